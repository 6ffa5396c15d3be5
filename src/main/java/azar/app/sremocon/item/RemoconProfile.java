/*
 * Remote-control layout profile read from a profile.xml, either from the app's assets when
 * built-in or from a directory on the file system. parse() runs a SAX parse with a
 * RemoconProfileParser that is given this object, then loads the icon. getView() parses fully if
 * needed, then builds a RemoconMainView whose size is the profile's width and height, scaled to
 * the window frame when Configuration.fitScreen is on. Identity combines the built-in flag with
 * the path.
 */
package azar.app.sremocon.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ImageView;

import az.and.Log;
import az.and.util.ContextUtil;

import azar.app.sremocon.Configuration;
import azar.app.sremocon.ResourceManager;
import azar.app.sremocon.Util;
import azar.app.sremocon.activity.AbstractActivity;
import azar.app.sremocon.view.RemoconMainView;
import azar.app.sremocon.view.RemoconPanel;
import azar.app.sremocon.viewinfo.ViewInfo;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RemoconProfile extends ViewInfo implements IItem {
	public String name;
	public boolean isBuiltIn = true;
	public String description;
	public String targetTask;
	public boolean isDefault = false;
	public String profilePath;
	public Bitmap icon;
	RemoconMainView remoconView = null;
	/**
	 * getView() parses again whenever this is false.
	 */
	public boolean parseComplete = false;
	public boolean isLandscape = false;
	public boolean isFullScreen = false;

	public RemoconProfile(String profilePath, boolean isBuiltIn) {
		super(0);
		this.profilePath = profilePath;
		this.isBuiltIn = isBuiltIn;
	}

	public RemoconMainView getView(RemoconPanel panel) {
		if (!this.parseComplete) {
			try {
				// A parse failure is reported through processError, but a view is still built from
				// whatever was parsed.
				this.parse(panel.getContext(), false);
			} catch (Exception e) {
				AbstractActivity.processError(panel.getContext(), Util.getFormatString("err_profile_parse", name), e);
			}
		}

		remoconView = new RemoconMainView(panel, this);

		float rateWidth = 1;
		float rateHeight = 1;

		if (Configuration.fitScreen) {
			// The panel's context must be an Activity for this cast to succeed.
			Activity activity = (Activity) panel.getContext();
			Rect frameRect = Util.getFrameRect(activity);

			// Example: a 720-pixel-wide frame and a profile width of 360 give rateWidth 2, so the
			// layout is 720 wide; the two axes scale separately, so the aspect ratio can change.
			rateWidth = (float) (frameRect.right - frameRect.left) / getWidth();
			rateHeight = (float) (frameRect.bottom - frameRect.top) / getHeight();
		}
		// Scaled sizes are truncated to whole pixels.
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams((int) (getWidth() * rateWidth), (int) (getHeight() * rateHeight));

		remoconView.setLayoutParams(param);

		return remoconView;
	}

	public String getDescription() {
		// Example: a built-in default profile at path p gives "IDp"; an external, non-default one
		// gives "ENp".
		return new StringBuilder().append(this.isBuiltIn ? "I" : "E").append(this.isDefault ? "D" : "N").append(profilePath).toString();
	}

	@Override
	public String getIdentity() {
		// The default flag is left out, so changing it does not change identity: "Ip" for
		// built-in, "Ep" for external.
		return new StringBuilder().append(this.isBuiltIn ? "I" : "E").append(profilePath).toString();
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setIcon(Context context, String iconPath) {
		// "@name" names a drawable resource, falling back to the drawable "icon" when none exists;
		// any other value is a file relative to the profile directory.
		if (iconPath.startsWith("@")) {
			int resId = ContextUtil.getDrawableId(context, iconPath.substring(1));
			
			// default icon
			if (resId == 0) resId = ContextUtil.getDrawableId(context, "icon");
			
			this.icon = BitmapFactory.decodeResource(context.getResources(), resId);
		} else {
			this.icon = BitmapFactory.decodeFile(this.profilePath + "/" + iconPath);
		}
	}

	public RemoconProfile parse(Context cxt, boolean lightlyParse) throws ParserConfigurationException, SAXException,
			FactoryConfigurationError, IOException {
		// lightlyParse is passed to the parser; the static parse passes true and parse2 passes
		// false.
		RemoconProfileParser parser = new RemoconProfileParser(cxt, this, lightlyParse);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The parser matches localName, which only a namespace-aware parser fills in.
		factory.setNamespaceAware(true);
		// profiles may come from outside; keep external entities out
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = factory.newSAXParser();
		// Built-in profiles open profilePath/profile.xml from assets; others are parsed from a
		// file URI built from the same relative name.
		if (isBuiltIn) {
			InputStream is = cxt.getAssets().open(this.profilePath + "/" + "profile.xml");

			saxParser.parse(is, parser);
		} else {
			saxParser.parse("file:///" + this.profilePath + "/" + "profile.xml", parser);
		}
		
		// Replaces icon with what ResourceManager returns for the icon path the parser found.
		icon = ResourceManager.getIcon(this.profilePath, parser.iconPath);
		
		Log.d("Remocon profile '" + name + "' [" + profilePath + "] parse complete.");

		return this;
	}

	public static RemoconProfile parse(Context cxt, String profilePath, boolean isBuiltIn) throws SAXException, IOException, ParserConfigurationException {
		return new RemoconProfile(profilePath, isBuiltIn).parse(cxt,true);
	}

	public static RemoconProfile parse2(Context cxt, String profilePath, boolean isBuiltIn) throws SAXException, IOException, ParserConfigurationException {
		return new RemoconProfile(profilePath, isBuiltIn).parse(cxt,false);
	}

	@Override
	public Bitmap getIcon() {
		return this.icon;
	}
	
	@Override
	public int getIconRes() {
		return 0;
	}

	@Override
	public String getTitle() {
		return this.name;
	}

	@Override
	public void bind(Attributes attrs) {
		super.bind(attrs);
		
		// Only the exact values "landscape" and "Y" turn these on; a missing attribute leaves them
		// false.
		isLandscape = "landscape".equals(attrs.getValue("orientation"));
		isFullScreen =  "Y".equals(attrs.getValue("fullscreen"));
		name = attrs.getValue("name");
		description = attrs.getValue("description");
	}
	
	@Override
	public void setIcon(ImageView iconView) {
		
	}
	
	@Override
	public boolean equals(IItem o) {
		
		// getIdentity() always builds a non-null string here, so only the argument needs a null
		// check.
		return o != null && this.getIdentity().equals(o.getIdentity());
	}
}

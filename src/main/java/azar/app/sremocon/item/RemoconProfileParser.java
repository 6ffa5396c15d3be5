/*
 * Builds a RemoconProfile's tree of view descriptions from a SAX stream of remote-control XML. The
 * root "remocon" element clears the profile's children, rebinds its attributes and takes its name.
 * With parseLightly set, only that root is read, so only the name, icon path and root attributes
 * are taken. Otherwise each control element becomes an info object. That object goes into the open
 * "keyboard" or "view" container if there is one, else straight to the profile, and "view"
 * containers go into an open "views" group. currentInfo tracks the element that a following "draw"
 * child decorates, and endElement closes containers and clears it.
 */
package azar.app.sremocon.item;

import android.content.Context;
import android.graphics.drawable.Drawable;

import azar.app.sremocon.Agency;
import azar.app.sremocon.drawable.shaped.ButtonDrawableFactory;
import azar.app.sremocon.viewinfo.AbsViewInfo;
import azar.app.sremocon.viewinfo.ButtonInfo;
import azar.app.sremocon.viewinfo.FileListInfo;
import azar.app.sremocon.viewinfo.MousePadInfo;
import azar.app.sremocon.viewinfo.NavigatorInfo;
import azar.app.sremocon.viewinfo.RemoteScreenViewInfo;
import azar.app.sremocon.viewinfo.RightTriangleButtonInfo;
import azar.app.sremocon.viewinfo.SubViewInfo;
import azar.app.sremocon.viewinfo.SwipePadInfo;
import azar.app.sremocon.viewinfo.ViewGroupInfo;
import azar.app.sremocon.viewinfo.ViewInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class RemoconProfileParser extends DefaultHandler {
	/**
	 * Filled in place when one is given; startElement creates one from path and isBuiltIn only
	 * when the constructor received null.
	 */
	RemoconProfile profile;
	Context context;
	String path;
	boolean isBuiltIn;
	
	ViewGroupInfo views = null;
	ViewInfo subView = null;
	/**
	 * Target of "draw" elements: the most recently opened element, reset to null at every end tag
	 * except that of a draw.
	 */
	AbsViewInfo currentInfo;
	
	Agency controller = Agency.getInstance();
	
	/**
	 * Raw "icon" attribute of the root element, read even when parsing lightly.
	 */
	public String iconPath = null;
	
	boolean parseLightly = false;

	public RemoconProfileParser(Context context, RemoconProfile profile, boolean parseLightly) {
		this.context = context;
		this.profile = profile;
		this.parseLightly = parseLightly;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (localName.equals("remocon")) {
			iconPath = attributes.getValue("icon");
			if(profile == null) profile = new RemoconProfile(path, isBuiltIn);
			// Clearing first means parsing into an already filled profile replaces its views
			// instead of appending duplicates.
			profile.getChildren().clear();
			profile.bind(attributes);
			currentInfo = profile;
			profile.name = attributes.getValue("name");			
		} else if (!parseLightly) {
			if (localName.equals("mousepad")) {
				MousePadInfo viewInfo = new MousePadInfo(profile, attributes);
				currentInfo = viewInfo;
				if (subView != null)
					subView.add(viewInfo);
				else
					profile.add(viewInfo);
			}
			if (localName.equals("swipepad")) {
				SwipePadInfo viewInfo = new SwipePadInfo(profile, attributes);
				currentInfo = viewInfo;
				if (subView != null)
					subView.add(viewInfo);
				else
					profile.add(viewInfo);
			}

			if (localName.equals("filelist")) {
				FileListInfo viewInfo = new FileListInfo(profile, attributes);
				currentInfo = viewInfo;
				if (subView != null)
					subView.add(viewInfo);
				else
					profile.add(viewInfo);
			} else if (localName.equals("keyboard")) {
				// A keyboard is a container like "view": the elements that follow, up to its end
				// tag, are added to it instead of to the profile.
				subView = new ViewInfo(profile, attributes, 6);
				currentInfo = subView;
				profile.add(subView);
			} else if (localName.equals("remotescreen")) {
				RemoteScreenViewInfo viewInfo = new RemoteScreenViewInfo(
						profile, attributes);
				currentInfo = viewInfo;
				if (subView != null)
					subView.add(viewInfo);
				else
					profile.add(viewInfo);
			} else if (localName.equals("draw")) {
				// A draw must come inside the element it decorates, before any other child closes,
				// because every end tag but a draw's sets currentInfo to null. For example, in
				// keyboard > button, draw, the draw finds null and is dropped.
				if (currentInfo != null) {
					Drawable drawable = makeDrawable(context, attributes);
					if (drawable != null)
						currentInfo.addDrawable(drawable);
				}
			} else if (localName.equals("button")) {
				ButtonInfo iBtn = new ButtonInfo(profile, attributes);
				currentInfo = iBtn;

				if (subView != null)
					subView.add(iBtn);
				else
					profile.add(iBtn);

			} else if (localName.equals("button_rt")) {
				RightTriangleButtonInfo iBtn = new RightTriangleButtonInfo(
						profile, attributes);
				currentInfo = iBtn;

				if (subView != null)
					subView.add(iBtn);
				else
					profile.add(iBtn);
			} else if (localName.equals("navigator")) {
				NavigatorInfo iBtn = new NavigatorInfo(profile, attributes);
				currentInfo = iBtn;
				if (subView != null)
					subView.add(iBtn);
				else
					profile.add(iBtn);
			} else if (localName.equals("views")) {
				views = new ViewGroupInfo(profile, attributes);
				currentInfo = views;
				profile.add(views);

			} else if (localName.equals("view")) {
				subView = new SubViewInfo(profile, attributes);
				currentInfo = subView;
				// A view outside any open "views" group is attached straight to the profile.
				if (views != null) {
					views.add(subView);
				} else {
					profile.add(subView);
				}
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		if(!parseLightly) {
			// Closing a container sends later elements back to the profile; a "view" closed inside
			// "views" leaves the group open for the next one.
			if (localName.equals("view") || localName.equals("keyboard")) {
				subView = null;
			}
	
			if (localName.equals("views")) {
				views = null;
			}
	
			if (!localName.equals("draw"))
				currentInfo = null;
		}
		super.endElement(uri, localName, qName);
	}
	

	/**
	 * Returns whatever the factory builds from the element's attributes; startElement skips a null
	 * result.
	 */
	public static Drawable makeDrawable(Context context, Attributes attrs) {
		return (Drawable) ButtonDrawableFactory.getDrawable(context, attrs);
	}
}

package azar.app.sremocon.viewinfo;

import android.view.View;
import android.view.View.OnClickListener;

import az.and.drawable.shaped.IShapedDrawable;

import azar.app.sremocon.Agency;
import azar.app.sremocon.Message;
import azar.app.sremocon.activity.AbstractActivity;
import azar.app.sremocon.func.Function;
import azar.app.sremocon.item.RemoconProfile;

import org.xml.sax.Attributes;

public class ButtonInfo extends AbsViewInfo implements OnClickListener {
  public Function func;
  public String text, style, confirm, icon;
  public int shape = IShapedDrawable.SHAPE_OVAL;

  /**
   * bind runs again here because the field initializers (shape = SHAPE_OVAL) ran after the first bind from
   * the super constructor and reset its value.
   */
  public ButtonInfo(RemoconProfile profile, Attributes attr) {
    super(profile, attr, TYPE_BUTTON);
    this.bind(attr);
  }

  public void bind(Attributes attributes) {
    super.bind(attributes);
    text = attributes.getValue("text");
    style = attributes.getValue("style");
    icon = attributes.getValue("icon");
    confirm = attributes.getValue("confirm");

    // Relative icon names are taken from the profile's folder. Names starting with '@' or '/' are
    // kept as they are.
    if (icon != null && icon.charAt(0) != '@' && icon.charAt(0) != '/') {//on sdcard
      // 현재 프로파일의 경로 + "/아이콘명"
      icon = this.profile.profilePath + "/" + icon;
    }

    // round is a rounded rect and circle an oval; any other value is a rect. If the attribute is
    // absent, the value stays an oval.
    String strShape = attributes.getValue("shape");
    if (strShape != null) {
      if (strShape.equals("round")) {
        this.shape = IShapedDrawable.SHAPE_ROUNDRECT;
      } else if (strShape.equals("circle")) {
        this.shape = IShapedDrawable.SHAPE_OVAL;
      } else {
        this.shape = IShapedDrawable.SHAPE_RECT;
      }
    }
    func = Function.getFunction(attributes.getValue("func"));
  }

  /**
   * An error from sending the function is reported to the user, not thrown.
   */
  public void onClick(View v) {
    try {
      if (func != null)
        Agency.getInstance().writeFunc(func);
    } catch (Message e) {
      AbstractActivity.processError(v.getContext(), e);
    }
  }
}

package azar.app.sremocon.viewinfo;

import android.view.View;
import android.view.View.OnClickListener;

import azar.app.sremocon.Agency;
import azar.app.sremocon.Message;
import azar.app.sremocon.activity.AbstractActivity;
import azar.app.sremocon.func.Function;
import azar.app.sremocon.item.RemoconProfile;

import org.xml.sax.Attributes;

public class ButtonInfo extends AbsViewInfo implements OnClickListener {
  public Function func;
  public String text, style, confirm, icon;
  public int shape = 2;

  /**
   * bind runs again here because the field initializers (shape = 2) ran after the first bind from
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

    // round is 1 and circle is 2; any other value is 0. If the attribute is absent, the value
    // stays at 2.
    String strShape = attributes.getValue("shape");
    if (strShape != null) {
      if (strShape.equals("round")) {
        this.shape = 1;
      } else if (strShape.equals("circle")) {
        this.shape = 2;
      } else {
        this.shape = 0;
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

/*
 * Button record that also carries four per-direction icon names. Unlike icon, these names are
 * stored as given and are not prefixed with the profile path.
 */
package azar.app.sremocon.viewinfo;

import azar.app.sremocon.item.RemoconProfile;

import org.xml.sax.Attributes;

public class NavigatorInfo extends ButtonInfo {

  public String iconLeft;
  public String iconRight;
  public String iconUp;
  public String iconDown;

  public NavigatorInfo(RemoconProfile profile, Attributes attr){
    super(profile, attr);
    // ButtonInfo always passes TYPE_BUTTON, so the type is replaced here.
    this.type = TYPE_NAVIGATOR;
    bind(attr);
  }

  @Override
  public void bind(Attributes attributes) {
    this.iconLeft = attributes.getValue("icon_left");
    this.iconRight = attributes.getValue("icon_right");
    this.iconUp= attributes.getValue("icon_up");
    this.iconDown = attributes.getValue("icon_down");
    super.bind(attributes);
  }

}

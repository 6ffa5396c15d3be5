/*
 * Layout record for a mouse pad element, holding only the common position, size and color.
 */
package azar.app.sremocon.viewinfo;

import azar.app.sremocon.item.RemoconProfile;

import org.xml.sax.Attributes;

public class MousePadInfo extends AbsViewInfo {

  public MousePadInfo(RemoconProfile profile, Attributes attr){
    super(profile, attr, TYPE_MOUSEPAD);
  }
}

/*
 * Layout record for a swipe pad element, holding only the common position, size and color.
 */
package azar.app.sremocon.viewinfo;

import azar.app.sremocon.item.RemoconProfile;

import org.xml.sax.Attributes;

public class SwipePadInfo extends AbsViewInfo {

  public SwipePadInfo(RemoconProfile profile, Attributes attr){
    super(profile, attr, TYPE_SWIPEPAD);
  }
}

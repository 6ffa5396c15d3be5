/*
 * View record marked TYPE_VIEWGROUP; its attributes are read the same way as a plain view's.
 */
package azar.app.sremocon.viewinfo;

import azar.app.sremocon.item.RemoconProfile;

import org.xml.sax.Attributes;

public class ViewGroupInfo extends ViewInfo {

  public ViewGroupInfo(RemoconProfile profile, Attributes attr){
    super(profile, attr, AbsViewInfo.TYPE_VIEWGROUP);
  }
}

/*
 * Layout record for a remote screen element, holding only the common position, size and color.
 */
package azar.app.sremocon.viewinfo;

import azar.app.sremocon.item.RemoconProfile;

import org.xml.sax.Attributes;

public class RemoteScreenViewInfo extends AbsViewInfo {

  public RemoteScreenViewInfo(RemoconProfile profile, Attributes attr){
    super(profile, attr, TYPE_REMOTESCREEN);
  }
}

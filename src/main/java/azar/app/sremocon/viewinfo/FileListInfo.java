/*
 * Layout record for a file list element, holding only the common position, size and color.
 */
package azar.app.sremocon.viewinfo;

import azar.app.sremocon.item.RemoconProfile;

import org.xml.sax.Attributes;

public class FileListInfo extends AbsViewInfo {

  public FileListInfo(RemoconProfile profile, Attributes attr){
    super(profile, attr, TYPE_FILELIST);
  }
}

/*
 * View record that also reads a title attribute.
 */
package azar.app.sremocon.viewinfo;

import azar.app.sremocon.item.RemoconProfile;

import org.xml.sax.Attributes;

public class SubViewInfo extends ViewInfo {

  public String title;

  public SubViewInfo(RemoconProfile profile, Attributes attr ){
    super(profile, attr, ViewInfo.TYPE_VIEW);
  }

  /**
   * This constructor skips bind, so title and the geometry are left unset.
   */
  public SubViewInfo(int type){
    super(type);
  }

  @Override
  public void bind(Attributes attributes) {
    super.bind(attributes);
    title = attributes.getValue("title");
  }
}

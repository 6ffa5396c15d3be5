/*
 * Container record that keeps its child records in insertion order and also reads a style
 * attribute. The children list is filled with add, and getChildren returns that same list, so
 * changes made through it affect this record.
 */
package azar.app.sremocon.viewinfo;

import azar.app.sremocon.item.RemoconProfile;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class ViewInfo extends AbsViewInfo{

  public String viewStyle;

  /**
   * This initializer runs after the super constructor's bind, which does not touch the list.
   */
  ArrayList<AbsViewInfo> children = new ArrayList<AbsViewInfo>();

  public ViewInfo(RemoconProfile profile, Attributes attr){
    this(profile, attr, TYPE_VIEW);
  }

  public ViewInfo(RemoconProfile profile, Attributes attr, int type){
    super(profile, attr, type);
  }

  /**
   * Builds a record without binding, so all geometry stays zero.
   */
  public ViewInfo(int type){
    super(type);
  }

  public void add(AbsViewInfo info){
    children.add(info);
  }

  public ArrayList<AbsViewInfo> getChildren(){
    return children;
  }

  public void bind(Attributes attr){
    super.bind(attr);
    this.viewStyle= attr.getValue("style");
  }
}

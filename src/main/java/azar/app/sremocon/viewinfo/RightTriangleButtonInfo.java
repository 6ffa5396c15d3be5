/*
 * Button record drawn as a right triangle, whose direction attribute picks which corner holds the
 * right angle.
 */
package azar.app.sremocon.viewinfo;

import azar.app.sremocon.drawable.shaped.RightTrianglePath;
import azar.app.sremocon.item.RemoconProfile;

import org.xml.sax.Attributes;

public class RightTriangleButtonInfo extends ButtonInfo {

  /**
   * One of RightTrianglePath's DIR_ values. Any other attribute value keeps the current direction.
   */
  public int direction = RightTrianglePath.DIR_LB;

  /**
   * The direction initializer runs after the super constructor's bind and resets direction to
   * DIR_LB, so bind runs again here to apply the attribute.
   */
  public RightTriangleButtonInfo(RemoconProfile profile, Attributes attr){
    super(profile, attr);
    // ButtonInfo always passes TYPE_BUTTON, so the type is replaced here.
    type = TYPE_BUTTONRIGHTTRIANGLE;
    bind(attr);
  }

  @Override
  public void bind(Attributes attributes) {
    super.bind(attributes);
   
    String dir = attributes.getValue("direction"); 
    // Calling equals on the literal keeps a missing attribute from throwing.
    if("LT".equals(dir)){
      direction = RightTrianglePath.DIR_LT;
    } else if("RT".equals(dir)){
      direction = RightTrianglePath.DIR_RT;
    } else if("LB".equals(dir)){
      direction = RightTrianglePath.DIR_LB;
    } else if("RB".equals(dir)){
      direction = RightTrianglePath.DIR_RB;
    }
  }
}

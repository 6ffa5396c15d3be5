package azar.app.sremocon.viewinfo;

import azar.app.sremocon.item.RemoconProfile;

import org.xml.sax.Attributes;

public class RightTriangleButtonInfo extends ButtonInfo {

  /**
   * 1=LT, 2=RT, 3=LB, 4=RB. Any other value keeps the current direction.
   */
  public int direction = 3;

  public RightTriangleButtonInfo(RemoconProfile profile, Attributes attr){
    super(profile, attr);
    type = TYPE_BUTTONRIGHTTRIANGLE;
    // Binds again because the direction initializer ran after the super constructor's bind and
    // reset it.
    bind(attr);
  }

  @Override
  public void bind(Attributes attributes) {
    super.bind(attributes);
   
    String dir = attributes.getValue("direction"); 
    if("LT".equals(dir)){
      direction = 1;
    } else if("RT".equals(dir)){
      direction = 2;
    } else if("LB".equals(dir)){
      direction = 3;
    } else if("RB".equals(dir)){
      direction = 4;
    }
  }
}

/*
 * Turns the attributes of one XML element into a configured IShapedDrawable. getDrawable picks the
 * drawable kind from the "func" value and reads that kind's attributes through the static parse
 * helpers. It then applies margin, shape and, for rounded rectangles, the corner radius.
 * parseShape maps shape names to the int codes that getDrawable later branches on, and parseColor
 * with toInt turns four hex digits into an ARGB int. The class keeps no state.
 */
package azar.app.sremocon.drawable.shaped;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import az.and.drawable.shaped.FillDrawable;
import az.and.drawable.shaped.GlossyDrawable;
import az.and.drawable.shaped.IShapedDrawable;
import az.and.drawable.shaped.ImageDrawable;
import az.and.drawable.shaped.TiledDrawable;
import az.and.drawable.shaped.border.BorderDrawable;
import az.and.drawable.shaped.border.GradientBorderDrawable;
import az.and.util.ContextUtil;

import azar.app.sremocon.Util;
import azar.app.sremocon.drawable.KeyboardDrawable;
import azar.app.sremocon.drawable.theme.MetallicButton;

import org.xml.sax.Attributes;

public class ButtonDrawableFactory {
    /**
     * Codes returned by parseShape for the cuttedRect* names. getDrawable sends these to a
     * CuttedRectPath instead of setShape, so they must not equal any IShapedDrawable SHAPE_*
     * value.
     */
    public static final int SHAPE_RIGHT_TRIANGLE_LT = 21;
    public static final int SHAPE_RIGHT_TRIANGLE_RT = 22;
    public static final int SHAPE_RIGHT_TRIANGLE_LB = 23;
    public static final int SHAPE_RIGHT_TRIANGLE_RB = 24;

    public static IShapedDrawable getDrawable(Context context, Attributes attributes){
        // "func" is required: when it is absent, func is null and the first equals call throws
        // NullPointerException. An unrecognized value leaves drawable null, and null is returned
        // without margin or shape being applied.
        final String func = attributes.getValue("func");

        final int margin = parseInt(attributes.getValue("margin"), 0);
        // A missing or unknown "shape" value yields SHAPE_RECT, a plain rectangle.
        final int shape = parseShape(attributes.getValue("shape"));

        IShapedDrawable drawable = null;
        if(func.equals("Fill")){

            final String img = attributes.getValue("image");

            // A named image takes precedence over "color". Without either attribute, parseColor
            // receives null and throws NullPointerException.
            if(img != null)
                drawable = new FillDrawable(context, ContextUtil.getDrawableId(context, img));
            else
                drawable = new FillDrawable(parseColor(attributes.getValue("color")));
        }else if(func.equals("Image")){
            // parseBitmap drops the first character of "image", so the value needs a prefix: '@'
            // before a resource name, or any other character before a file path.
            drawable = new ImageDrawable(parseBitmap(context, attributes.getValue("image")));
        }else if(func.equals("Tile")){
            drawable = new TiledDrawable(parseBitmap(context, attributes.getValue("image")));
        }else if(func.equals("Glossy")){
            String color1 = attributes.getValue("color1");
            String color2 = attributes.getValue("color2");
            // Both colors must be present to be used; if either is missing, the no-argument
            // GlossyDrawable is built and the other color is ignored.
            if(color1 == null || color2 == null)
                drawable = new GlossyDrawable();
            else
                drawable = new GlossyDrawable(
                        parseColor(color1)
                        , parseColor(color2));
        }else if(func.equals("GradientBorder")){
            int color1 = parseColor(attributes.getValue("color1"));
            int color2 = parseColor(attributes.getValue("color2"));
            GradientBorderDrawable border = new GradientBorderDrawable(color1, color2);
            // A missing or unparsable "border-width" gives width 1.
            border.setBorderWidth(parseInt(attributes.getValue("border-width"), 1));
            drawable = border;
        }else if(func.equals("Metallic")){
            drawable = new MetallicButton();
        }else if(func.equals("Keyboard")){
            KeyboardDrawable keyboard = new KeyboardDrawable();
            keyboard.txtLT = attributes.getValue("txt_lt");
            keyboard.txtRT = attributes.getValue("txt_rt");
            keyboard.txtLB = attributes.getValue("txt_lb");
            keyboard.txtRB = attributes.getValue("txt_rb");

            drawable = keyboard;
        }else if(func.equals("Border")){
            final String color = attributes.getValue("color");
            BorderDrawable border = null;
            // Without "color" no BorderDrawable is created, drawable stays null, and the method
            // returns null.
            if (color != null) {
                border = new BorderDrawable(parseColor(color));
            }

            if (border != null) {
                final String borderWidthStr = attributes.getValue("border-width");
                // Unlike GradientBorder, the width is set only when the attribute exists; a
                // present but unparsable value still sets 1.
                if (borderWidthStr != null) {
                    border.setBorderWidth(parseInt(borderWidthStr, 1));
                }
                drawable = border;
            }
        }

        if(drawable != null){
            drawable.setMargin(margin);
            // Cut-rectangle shapes install a custom path through setPathInfo. The simple shapes go
            // through setShape.
            if(shape == SHAPE_RIGHT_TRIANGLE_LT)
                drawable.setPathInfo(new CuttedRectPath( CuttedRectPath.DIR_LT));
            else if(shape == SHAPE_RIGHT_TRIANGLE_RT)
                drawable.setPathInfo(new CuttedRectPath( CuttedRectPath.DIR_RT));
            else if(shape == SHAPE_RIGHT_TRIANGLE_LB)
                drawable.setPathInfo(new CuttedRectPath( CuttedRectPath.DIR_LB));
            else if(shape == SHAPE_RIGHT_TRIANGLE_RB)
                drawable.setPathInfo(new CuttedRectPath( CuttedRectPath.DIR_RB));
            else
                drawable.setShape(shape);

            // "rounded" is read only for roundrect. When it is absent, setRounded is not called;
            // when it is unparsable, the radius becomes 4.
            if (shape == IShapedDrawable.SHAPE_ROUNDRECT) {
                final String roundedStr = attributes.getValue("rounded");
                if(roundedStr != null)
                    drawable.setRounded(parseInt(roundedStr, 4));
            }
        }
        return drawable;
    }

    /**
     * An empty bitmapParam throws StringIndexOutOfBoundsException at charAt(0).
     * BitmapFactory.decodeFile returns null when the file cannot be decoded.
     */
    public static Bitmap parseBitmap(Context context, String bitmapParam){
        if(bitmapParam.charAt(0) == '@')
            return Util.getBitmapResource(context, bitmapParam.substring(1));
        else
            return BitmapFactory.decodeFile(bitmapParam.substring(1));
    }

    public static int parseShape(String value){
        // The literals call equals, so a null value falls through to the rect default without an
        // exception; names are case-sensitive.
        int shape = IShapedDrawable.SHAPE_RECT;
        if("rect".equals(value))
            shape = IShapedDrawable.SHAPE_RECT;
        else if("roundrect".equals(value))
            shape = IShapedDrawable.SHAPE_ROUNDRECT;
        else if("oval".equals(value))
            shape = IShapedDrawable.SHAPE_OVAL;
        else if("cuttedRectLT".equals(value))
            shape = SHAPE_RIGHT_TRIANGLE_LT;
        else if("cuttedRectRT".equals(value))
            shape = SHAPE_RIGHT_TRIANGLE_RT;
        else if("cuttedRectLB".equals(value))
            shape = SHAPE_RIGHT_TRIANGLE_LB;
        else if("cuttedRectRB".equals(value))
            shape = SHAPE_RIGHT_TRIANGLE_RB;

        return shape;
    }

    /**
     * Returns defaultValue for null, empty, non-numeric or out-of-range text, all of which make
     * Integer.parseInt throw NumberFormatException.
     */
    public static int parseInt(String value, int defaultValue){
        try{
            return Integer.parseInt(value);

        }catch(NumberFormatException e){
            return defaultValue;
        }
    }

    /**
     * Reads exactly four hex digits in alpha, red, green, blue order, after an optional '#'. Extra
     * characters are ignored, and fewer than four throw StringIndexOutOfBoundsException. Example:
     * "#f80c" gives 0xff, 0x88, 0x00 and 0xcc, packed to 0xff8800cc.
     */
    public static int parseColor(String strColor){
        if(strColor.charAt(0) == '#')
            return parseColor(strColor.charAt(1), strColor.charAt(2), strColor.charAt(3), strColor.charAt(4));
        return parseColor(strColor.charAt(0), strColor.charAt(1), strColor.charAt(2), strColor.charAt(3));
    }
    public static int parseColor(char ct, char cr, char cg, char cb){
        int nt = toInt(ct);
        int nr = toInt(cr);
        int ng = toInt(cg);
        int nb = toInt(cb);

        // Each digit is already a full byte, so the 24, 16 and 8 shifts pack them as ARGB. An
        // alpha of 0xff makes the int negative, which is the usual ARGB encoding.
        return (nt << 24) | (nr << 16) | (ng << 8) | nb;
    }
    // expands a single hex digit to a full byte, e.g. 'f' or 'F' -> 0xff
    public static int toInt(char c){
        int n;
        // Characters outside 0-9, a-f and A-F return -1 rather than a byte.
        if(c >= '0' && c <= '9')
            n = c - '0';
        else if(c >= 'a' && c <= 'f')
            n = c + 10 - 'a';
        else if(c >= 'A' && c <= 'F')
            n = c + 10 - 'A';
        else
            return -1;

        // n shifted by 4 plus n is n times 17, which repeats the nibble: '8' gives 0x88 and '0'
        // gives 0.
        return (n << 4) + n;
    }

}

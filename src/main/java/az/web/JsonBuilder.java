/*
 * Serialises nested lists and hash maps into JavaScript object-literal text rather than strict
 * JSON. Strings are single-quoted and escaped, map keys are written without quotes, and any other
 * value uses its toString. The two toString overloads call each other to handle nesting.
 */
package az.web;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonBuilder {
	/**
	 * For example, a list holding the string a'b and the number 3 gives ['a\'b',3].
	 */
	public static String toString( List<Object> list ){
		StringBuffer strBuff = new StringBuffer();
		boolean isFirst = true;
		strBuff.append("[");
		for( Iterator<Object> iter=list.iterator(); iter.hasNext(); ){
			Object value = iter.next();
			
			if( isFirst ){
				isFirst = false;
				
			}else{
				strBuff.append( "," );
			}
			
			if( value instanceof String ){
				strBuff.append("'");
				// Backslashes are doubled first so that the escapes added afterwards are not
				// doubled again; a newline becomes a backslash followed by n, as in a map.
				strBuff.append( ((String)value).replaceAll("\\\\", "\\\\\\\\").replaceAll("\\n","\\\\n").replaceAll("'", "\\\\'") );
				strBuff.append("'");
			}else if( value instanceof Map ){
				// A nested Map must be a HashMap to pass this cast.
				strBuff.append( toString((HashMap<String,Object>)value) );
			}else if( value instanceof List ){
				strBuff.append( toString((List<Object>)value) );
			}else{
				strBuff.append(value.toString());
			}
		}
		strBuff.append( "]" );
		
		return strBuff.toString();
	}
	
	/**
	 * Keys come out in HashMap iteration order and are written as-is, with no quotes or escaping.
	 * For example, key name with the value x, newline, y gives {name:'x\ny'}, with the newline
	 * written as backslash and n.
	 */
	public static String toString( HashMap<String,Object> map ){
		StringBuffer strBuff = new StringBuffer();
		boolean isFirst = true;
		strBuff.append( "{" );
		for( Iterator<String> iter=map.keySet().iterator(); iter.hasNext(); ){
			if( isFirst ){
				isFirst = false;
			}else{
				strBuff.append( ",");
			}
			
			String key = iter.next();
			Object value = map.get(key);
			
			strBuff.append(key);
			strBuff.append(":");

			if( value == null ){
				strBuff.append( "null" );
			}else if( value instanceof String ){
				strBuff.append("'");
				// Unlike the list branch, carriage returns are removed here, so a CR LF pair
				// becomes the two characters backslash and n.
				strBuff.append( ((String)value).replaceAll("\\\\", "\\\\\\\\").replaceAll("\\r","").replaceAll("\\n","\\\\n").replaceAll("'", "\\\\'"));
				strBuff.append("'");
			}else if( value instanceof HashMap ){
				strBuff.append( toString((HashMap<String,Object>)value) );
			}else if( value instanceof List ){
				strBuff.append(toString((List<Object>)value));
			}else{
				strBuff.append(value.toString());
			}
		}
		strBuff.append( "}" );
		
		return strBuff.toString();
	}
}

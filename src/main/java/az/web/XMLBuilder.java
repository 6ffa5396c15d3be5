/*
 * Turns nested lists and hash maps into XML element fragments, with no root element or
 * declaration. Map entries become item, group or list elements whose name attribute is the key.
 * List elements become listitem, listgroup or listlist elements with an empty name. The two
 * overloads recurse into each other, and every element ends with a newline.
 */
package az.web;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XMLBuilder {
	public static String toString( List<Object> list ){
		StringBuffer strBuff = new StringBuffer();
		
		// For example, a list holding "a" and 5 gives <listitem name=""><![CDATA[a]]></listitem>
		// and <listitem name="">5</listitem>, each on its own line.
		for( Iterator<Object> iter=list.iterator(); iter.hasNext(); ){
			Object value = iter.next();
			
			if( value == null ){
				strBuff.append("<listitem name=\"");
				strBuff.append("\">");
				strBuff.append( "</listitem>\n" );
			}else if( value instanceof String ){
				strBuff.append("<listitem name=\"");
				strBuff.append("\"><![CDATA[");
				// A ]]> inside the text would close the CDATA section early, so it is split across
				// two sections: a]]>b becomes a]]]]><![CDATA[>b, which reads back as a]]>b.
				strBuff.append( ((String)value).replace("]]>", "]]]]><![CDATA[>") );
				strBuff.append( "]]></listitem>\n" );
			}else if( value instanceof Map ){
				strBuff.append("<listgroup name=\"");
				strBuff.append("\">\n");
				// A nested Map must be a HashMap to pass this cast.
				strBuff.append( toString((HashMap<String,Object>)value) );
				strBuff.append("</listgroup>\n");
			}else if( value instanceof List ){
				strBuff.append("<listlist name=\"");
				strBuff.append("\">\n");
				strBuff.append( toString((List<Object>)value) );
				strBuff.append("</listlist>\n");
			}else{
				strBuff.append("<listitem name=\"");
				strBuff.append("\">");
				// Non-string values are written from toString without CDATA or escaping.
				strBuff.append( value.toString() );
				strBuff.append( "</listitem>\n" );
			}
		}
		return strBuff.toString();
	}

	public static String toString( HashMap<String,Object> map ){
		StringBuffer strBuff = new StringBuffer();
		// Entries follow HashMap iteration order, and the key is placed in the name attribute
		// as-is.
		for( Iterator<String> iter=map.keySet().iterator(); iter.hasNext(); ){
			String key = iter.next();
			Object value = map.get(key);
			
			// A null value gives an empty item, while an empty string gives <item
			// name="k"><![CDATA[]]></item>, so a reader can tell the two apart.
			if( value == null ){
				strBuff.append("<item name=\"");
				strBuff.append(key);
				strBuff.append("\">");
				strBuff.append( "</item>\n" );
			}else if( value instanceof String ){
				strBuff.append("<item name=\"");
				strBuff.append(key);
				strBuff.append("\"><![CDATA[");
				strBuff.append( ((String)value).replace("]]>", "]]]]><![CDATA[>") );
				strBuff.append( "]]></item>\n" );
			}else if( value instanceof Map ){
				strBuff.append("<group name=\"");
				strBuff.append(key);
				strBuff.append("\">\n");
				strBuff.append( toString((HashMap<String,Object>)value) );
				strBuff.append("</group>\n");
			}else if( value instanceof List ){
				strBuff.append("<list name=\"");
				strBuff.append(key);
				strBuff.append("\">\n");
				strBuff.append( toString((List<Object>)value) );
				strBuff.append("</list>\n");
			}else{
				strBuff.append("<item name=\"");
				strBuff.append(key);
				strBuff.append("\">");
				strBuff.append( value.toString() );
				strBuff.append( "</item>\n" );
			}
		}
		
		return strBuff.toString();
	}
}

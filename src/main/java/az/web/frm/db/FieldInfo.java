/*
 * Describes one table column: its name, SQL type text, primary-key flag, default and
 * auto-increment settings. It renders itself as a field element for TableInfo.toXML.
 */
package az.web.frm.db;

public class FieldInfo {
	static final int TYPE_CHAR = 1;
	static final int TYPE_VARCHAR = 2;
	static final int TYPE_INT = 3;
	static final int TYPE_SMALLINT = 4;
	static final int TYPE_LONG = 5;
	static final int TYPE_FLOAT = 6;
	static final int TYPE_DOUBLE = 7;
	
	public String fieldName;

	/**
	 * Full SQL type text such as VARCHAR(20); the query builders test it against a CHAR pattern to
	 * decide on quoting.
	 */
	public String type;

	public int size;

	public boolean isPrimaryKey = false;
	public boolean autoInc = false;
	public int inclementStart = 1;
	public int inclementBy = 1;
	
	public String defaultValue;

	public FieldInfo() {
	}

	public String toXML() {
		String xml = "<field name=\""+fieldName+"\" type= \""+type+"\"";
		if(isPrimaryKey)
			xml += " primary=\"Y\"";
		// TableInfoParser reads back only name, type and primary, so default and auto-increment
		// attributes are written but not parsed.
		if(defaultValue!=null)
			xml += " default=\""+defaultValue+"\"";
		if(autoInc){
			xml += " auto-inclement=\"Y\"";
			xml += " inclement-start=\""+inclementStart+"\"";
			xml += " inclement-by=\""+inclementBy+"\"";
		}
		xml += " />";
		
		return xml;
	}
}

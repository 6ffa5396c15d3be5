/*
 * Models a table as an ordered column list, a name lookup map and optional primary keys. It
 * renders the table as a CREATE TABLE statement or as XML. The query builders use fieldMap for
 * quoting and fields for positional inserts.
 */
package az.web.frm.db;

import java.util.ArrayList;
import java.util.HashMap;

public class TableInfo {
	public String tableName;

	/**
	 * Kept in declaration order. A duplicate name appears twice here, while fieldMap keeps only
	 * the last one.
	 */
	public ArrayList<FieldInfo> fields = new ArrayList<FieldInfo>();
	public HashMap<String, FieldInfo> fieldMap = new HashMap<String, FieldInfo>();

	public ArrayList<FieldInfo> primaryKeys;

	public TableInfo() {
	}

	public void addField(FieldInfo fieldInfo) {
		// Key status comes from the argument, not from the field's isPrimaryKey flag.
		addField(fieldInfo, false);
	}

	public void addField(FieldInfo fieldInfo, boolean primaryKey) {
		fields.add(fieldInfo);
		fieldMap.put(fieldInfo.fieldName, fieldInfo);

		if (primaryKey) {
			// created on first use so tables without keys emit no PRIMARY KEY clause
			if (primaryKeys == null)
				primaryKeys = new ArrayList<FieldInfo>();
			primaryKeys.add(fieldInfo);
		}
	}
	
	public String getCreateQuery() {
		// Example: fields ID INT and NAME VARCHAR(10) with key ID give CREATE TABLE T (ID INT,
		// NAME VARCHAR(10), PRIMARY KEY(ID)), spread over lines with tabs.
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE " + tableName + " (");

		FieldInfo field;
		for (int i = 0; i < fields.size(); i++) {
			field = fields.get(i);
			if (i > 0)
				sb.append(",");

			sb.append("\n\t");
			sb.append(field.fieldName + " " + field.type);
		}

		if (primaryKeys != null) {
			sb.append(",\n\tPRIMARY KEY(");
			for (int i = 0; i < primaryKeys.size(); i++) {
				field = primaryKeys.get(i);
				if (i > 0)
					sb.append(", ");
				sb.append(field.fieldName);
			}
			sb.append(")");
		}
		sb.append("\n)");

		return sb.toString();
	}
	
	public String toXML(){
		StringBuffer sb = new StringBuffer();
		sb.append("<table name=\"");
		sb.append(tableName);
		sb.append("\">\n");
		
		for(int i=0;i<fields.size();i++){
			sb.append("\t");
			sb.append(fields.get(i).toXML());
			sb.append("\n");

		}
		sb.append("</table>\n");
		return sb.toString();
	}
}

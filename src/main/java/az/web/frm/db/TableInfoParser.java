/*
 * SAX handler that fills tableInfo from the table element's name and from each field element's
 * name, type and primary flag. The caller reads tableInfo after parsing.
 */
package az.web.frm.db;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class TableInfoParser extends DefaultHandler {
	TableInfo tableInfo = new TableInfo();

	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) {
		// A parser that is not namespace-aware leaves localName empty and gives the name as qName.
		if (localName == null || localName.length() == 0)
			localName = qName;
		if (localName.equals("table"))
			tableInfo.tableName = attributes.getValue("name");

		if (localName.equals("field")) {
			FieldInfo field = new FieldInfo();
			field.fieldName = attributes.getValue("name");
			field.type = attributes.getValue("type");
			// Only primary="Y" marks a key; any other value, or none, means not a key.
			field.isPrimaryKey = "Y".equals(attributes.getValue("primary"));
			tableInfo.addField(field, field.isPrimaryKey);
		}
	}
}

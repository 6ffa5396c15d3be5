/*
 * Has a no-argument parse method that returns null.
 */
package az.web.frm.db;

public class TableManager {
	public TableManager() {
	}

	public TableInfo parse() {
		return null;
	}
}

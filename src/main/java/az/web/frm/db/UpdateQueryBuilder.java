/*
 * Assembles an UPDATE statement as text from comma-separated column assignments and AND-joined
 * conditions. The typed set and where overloads format key=value and pass it to set(String) or
 * where(String). With a TableInfo, string values for CHAR-type columns are quoted with inner
 * quotes doubled.
 */
package az.web.frm.db;

public class UpdateQueryBuilder {

	public String target;

	public StringBuffer where;
	public StringBuffer keyValues;

	TableInfo tableInfo;
	/**
	 * Counts the assignments added through set(String); toString does not read it.
	 */
	int nValues = 0;

	public UpdateQueryBuilder(TableInfo tableInfo) {
		this.tableInfo = tableInfo;
		target = tableInfo.tableName;
	}
	
	public UpdateQueryBuilder(String target) {
		this.target = target;
	}

	public UpdateQueryBuilder setKey(String key) {
		// Adds key=? for a prepared statement, so setKey("A").setKey("B") gives SET A=?, B=?.
		return set(key+"=?");
	}

	public UpdateQueryBuilder set(String key, int val) {
		return set(key+"="+val);
	}

	public UpdateQueryBuilder set(String key, short val) {
		return set(key+"="+val);
	}

	public UpdateQueryBuilder set(String key, long val) {
		return set(key+"="+val);
	}

	public UpdateQueryBuilder set(String key, float val) {
		return set(key+"="+val);
	}

	public UpdateQueryBuilder set(String key, double val) {
		return set(key+"="+val);
	}

	public UpdateQueryBuilder set(String key, String val) {
		String sval = val;
		if (tableInfo != null) {
			// A key missing from fieldMap throws NullPointerException, and a null val is quoted as
			// 'null'.
			if (tableInfo.fieldMap.get(key).type.matches(".*CHAR(\\(.*\\))?"))
				sval = "'" + String.valueOf(val).replace("'", "''") + "'";
		}
		return set(key+"="+sval);
	}

	public UpdateQueryBuilder set(String key) {
		if (keyValues == null)
			keyValues = new StringBuffer();
		else
			keyValues.append(", ");
		keyValues.append(key);
		nValues++;
		return this;
	}

	public UpdateQueryBuilder where(String key, int value) {
		return where(key+"="+value);
	}

	public UpdateQueryBuilder where(String key, short value) {
		return where(key+"="+value);
	}

	public UpdateQueryBuilder where(String key, long value) {
		return where(key+"="+value);
	}

	public UpdateQueryBuilder where(String key, float value) {
		return where(key+"="+value);
	}

	public UpdateQueryBuilder where(String key, double value) {
		return where(key+"="+value);
	}

	public UpdateQueryBuilder where(String key, String value) {
		String sval = value;
		if (tableInfo != null) {
			if (tableInfo.fieldMap.get(key).type.matches(".*CHAR(\\(.*\\))?"))
				sval = "'" + String.valueOf(value).replace("'", "''") + "'";
		}
		return where(key+"="+sval);
	}

	public UpdateQueryBuilder whereKey(String key) {
		return where(key+"=?");
	}

	public UpdateQueryBuilder where(String key) {
		// Each condition after the first is prefixed with AND; there is no OR form.
		if (where == null)
			where = new StringBuffer();
		else
			where.append(" AND ");

		where.append(key);
		return this;
	}

	public String toString(){
		String q = "UPDATE "+target+" SET ";
		// Assignments come first, then WHERE if there are conditions. Example:
		// set("A",1).where("ID",2) on table T gives UPDATE T SET A=1 WHERE ID=2.
		q += keyValues;
		if (where != null)
			q += " WHERE "+where;
		return q;
	}
}

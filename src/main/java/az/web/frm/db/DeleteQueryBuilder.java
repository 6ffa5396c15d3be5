/*
 * Assembles a DELETE statement as text from a table name plus conditions joined by AND. With a
 * TableInfo, string values for CHAR-type columns are quoted; every other value is inserted as
 * given.
 */
package az.web.frm.db;

public class DeleteQueryBuilder {
	
	public String source;
	public StringBuffer where;
	TableInfo tableInfo;

	public DeleteQueryBuilder(TableInfo tableInfo) {
		this.tableInfo = tableInfo;
		source = tableInfo.tableName;
	}

	public DeleteQueryBuilder(String source) {
		from(source);
	}

	public DeleteQueryBuilder from(String source){
		this.source = source;
		return this;
	}
	
	public DeleteQueryBuilder where(String key, String value) {
		String sval = value;
		if(tableInfo!=null){
			// Matches types such as CHAR or VARCHAR(20), and a key missing from fieldMap throws
			// NullPointerException. Example: NAME with value O'Neil becomes NAME='O''Neil'.
			if(tableInfo.fieldMap.get(key).type.matches(".*CHAR(\\(.*\\))?"))
				sval = "'"+String.valueOf(value).replace("'", "''")+"'";
		}
		return where(key+"="+sval);
	}

	/**
	 * Adds a key=? placeholder for a prepared statement.
	 */
	public DeleteQueryBuilder whereKey(String key) {
		where(key+"=?");
		return this;
	}

	public DeleteQueryBuilder where(String key, int value) {
		return where(key+"="+value);
	}

	public DeleteQueryBuilder where(String key, short value) {
		return where(key+"="+value);
	}

	public DeleteQueryBuilder where(String key, long value) {
		return where(key+"="+value);
	}

	public DeleteQueryBuilder where(String key, float value) {
		return where(key+"="+value);
	}

	public DeleteQueryBuilder where(String key, double value) {
		return where(key+"="+value);
	}

	public DeleteQueryBuilder where(String key) {
		if(where==null)
			where = new StringBuffer();
		else
			where.append(" AND ");

		where.append(key);
		return this;
	}

	public String toString(){
		// Without any where call, the statement covers every row.
		String q = "DELETE FROM "+source;
		if(where!=null)
			q += " WHERE "+where;
		return q;
	}
}

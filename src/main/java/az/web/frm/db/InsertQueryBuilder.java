/*
 * Assembles an INSERT statement as text, with an optional column list in keys and the matching
 * value list in values. Each keyed insert call appends to both lists, while insertValue appends
 * only a value. nValues lets positional inserts find their column in TableInfo.fields.
 */
package az.web.frm.db;

public class InsertQueryBuilder {
	public String target;
	public StringBuffer keys;
	public StringBuffer values;
	
	TableInfo tableInfo;
	/**
	 * Counts every value appended so far, keyed or not; insert(String) uses it as the index of the
	 * next column.
	 */
	int nValues = 0;

	public InsertQueryBuilder(TableInfo tableInfo) {
		this.tableInfo = tableInfo;
		into(tableInfo.tableName);
		
	}

	public InsertQueryBuilder(String source) {
		into(source);
	}
	
	public InsertQueryBuilder into(String target){
		this.target = target;
		return this;
	}

	public InsertQueryBuilder insertKey(String key){
		if(keys==null)
			keys = new StringBuffer();
		else
			keys.append(",");
		keys.append(key);
		// Pairs the column with a ? placeholder for a prepared statement.
		insertValue("?");
		return this;
	}

	public InsertQueryBuilder insert(String key, int val){
		if(keys==null)
			keys = new StringBuffer();
		else
			keys.append(",");
		keys.append(key);
		return insertValue(String.valueOf(val));
	}

	public InsertQueryBuilder insert(String key, short val){
		if(keys==null)
			keys = new StringBuffer();
		else
			keys.append(",");
		keys.append(key);
		return insertValue(String.valueOf(val));
	}

	public InsertQueryBuilder insert(String key, long val){
		if(keys==null)
			keys = new StringBuffer();
		else
			keys.append(",");
		keys.append(key);
		return insertValue(String.valueOf(val));
	}

	public InsertQueryBuilder insert(String key, float val){
		if(keys==null)
			keys = new StringBuffer();
		else
			keys.append(",");
		keys.append(key);
		return insertValue(String.valueOf(val));
	}

	public InsertQueryBuilder insert(String key, double val){
		if(keys==null)
			keys = new StringBuffer();
		else
			keys.append(",");
		keys.append(key);
		return insertValue(String.valueOf(val));
	}

	public InsertQueryBuilder insert(String key, String val){
		if(keys==null)
			keys = new StringBuffer();
		else
			keys.append(",");
		keys.append(key);
		String sval = val;
		if(tableInfo!=null){
			// With a TableInfo, CHAR-type columns are quoted with inner quotes doubled, so
			// insert("NAME", "a'b") gives 'a''b'. The key must exist in fieldMap.
			if(tableInfo.fieldMap.get(key).type.matches(".*CHAR(\\(.*\\))?"))
				sval = "'"+String.valueOf(val).replace("'", "''")+"'";
		}
		return insertValue(sval);
	}

	public InsertQueryBuilder insert(String val){
		String sval = val;
		if(tableInfo!=null){
			// In the positional form, values must follow column order: the third value is checked
			// against fields.get(2). More values than fields throws IndexOutOfBoundsException.
			if(tableInfo.fields.get(nValues).type.matches(".*CHAR(\\(.*\\))?"))
				sval = "'"+String.valueOf(val).replace("'", "''")+"'";
		}
		return insertValue(sval);
	}

	public InsertQueryBuilder insertValue(String val){
		if(values==null)
			values = new StringBuffer();
		else
			values.append(",");
		values.append(val);
		nValues++;
		return this;
	}
	
	public String toString(){
		String q = "INSERT INTO "+target;
		// With no keys, the column list is omitted and the values are matched to the table's
		// columns in order.
		if(keys!=null)
			q+= " ("+keys+")";
		q+= " VALUES("+values+")";
		return q;
	}
}

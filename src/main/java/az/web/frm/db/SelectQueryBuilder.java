/*
 * Assembles a SELECT statement as text from a column list, a table name or nested query,
 * AND-joined conditions, and single GROUP BY and ORDER BY clauses. With a TableInfo, string values
 * for CHAR-type columns are quoted.
 */
package az.web.frm.db;

public class SelectQueryBuilder {
	
	public String select;
	public String source;
	public StringBuffer where;
	public String order;
	public String group;
	TableInfo tableInfo;

	public SelectQueryBuilder(TableInfo tableInfo) {
		this.tableInfo = tableInfo;
		source = tableInfo.tableName;
	}

	public SelectQueryBuilder(String source) {
		from(source);
	}

	public SelectQueryBuilder(SelectQueryBuilder source) {
		from(source);
	}
	
	public SelectQueryBuilder select(String str){
		// Columns accumulate, so select("A").select("B") gives SELECT A, B; with no call the query
		// selects *.
		if(select==null)
			select = str;
		else
			select = select+", "+str;
		return this;
	}
	
	public SelectQueryBuilder from(String source){
		this.source = source;
		return this;
	}
	
	public SelectQueryBuilder from(SelectQueryBuilder source){
		// The nested query is rendered at this point, so later changes to that builder are not
		// seen. Example: FROM (SELECT * FROM T).
		this.source = "("+source.toString()+")";
		return this;
	}
	
	public SelectQueryBuilder where(String key, int value) {
		return where(key+"="+value);
	}

	public SelectQueryBuilder where(String key, short value) {
		return where(key+"="+value);
	}

	public SelectQueryBuilder where(String key, long value) {
		return where(key+"="+value);
	}

	public SelectQueryBuilder where(String key, float value) {
		return where(key+"="+value);
	}

	public SelectQueryBuilder where(String key, double value) {
		return where(key+"="+value);
	}

	public SelectQueryBuilder where(String key, String value) {
		String sval = value;
		if(tableInfo!=null){
			// Quotes CHAR-type values with inner quotes doubled; a key missing from fieldMap
			// throws NullPointerException.
			if(tableInfo.fieldMap.get(key).type.matches(".*CHAR(\\(.*\\))?"))
				sval = "'"+String.valueOf(value).replace("'", "''")+"'";
		}
		return where(key+"="+sval);
	}

	public SelectQueryBuilder whereKey(String key) {
		where(key+"=?");
		return this;
	}

	public SelectQueryBuilder where(String key) {
		if(where==null)
			where = new StringBuffer();
		else
			where.append(" AND ");

		where.append(key);
		return this;
	}

	public SelectQueryBuilder orderBy(String order){
		// Replaces any earlier ORDER BY text, and groupBy behaves the same way.
		this.order = order;
		return this;
	}

	public SelectQueryBuilder groupBy(String group){
		this.group = group;
		return this;
	}

	public String toString(){
		// Clauses come out in the order WHERE, GROUP BY, ORDER BY, whatever order the calls were
		// made in.
		String q = "SELECT "+(select==null?"*":select)+" FROM "+source;
		if(where!=null)
			q += " WHERE "+where;
		if(group!=null)
			q+= " GROUP BY "+group;
		if(order!=null)
			q+= " ORDER BY "+order;
		return q;
	}
}

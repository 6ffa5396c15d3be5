/*
 * Collects the pieces of an SQL statement for one table: a select target, WHERE conditions, SET
 * assignments, and key and value lists for inserts. Each list is created on first use and keeps
 * its entries in call order.
 */
package az.db;

import java.util.ArrayList;

public class QueryBuilder {
	static final int TYPE_SELECT = 0x01;
	static final int TYPE_INSERT = 0x02;
	static final int TYPE_UPDATE = 0x03;
	static final int TYPE_DELETE = 0x04;

	String table;
	ArrayList<String> where;
	String target;
	ArrayList<String> setList;
	ArrayList<String> keys;
	ArrayList<String> values;

	public QueryBuilder(final String tableName) {
		this.table = tableName;
	}

	public void select(final String target) {
		this.target = target;
	}

	/**
	 * Raw conditions are stored unchanged, without quoting.
	 */
	public void where(final String where) {
		if (this.where == null) {
			this.where = new ArrayList<String>();
		}
		this.where.add(where);
	}

	public void where(final String key, final String value) {
		if (this.where == null) {
			this.where = new ArrayList<String>();
		}
		this.where.add(key + "=" + QueryBuilder.quote(value));
	}

	/**
	 * Doubles embedded single quotes and wraps the text in quotes, so O'Neil becomes 'O''Neil'. A
	 * null value becomes the bare keyword NULL, giving the condition key=NULL.
	 */
	private static String quote(final String value) {
		if (value == null) {
			return "NULL";
		}
		return "'" + value.replace("'", "''") + "'";
	}

	public void where(final String key, final int value) {
		if (this.where == null) {
			this.where = new ArrayList<String>();
		}
		this.where.add(key + "=" + value);
	}

	public void where(final String key, final float value) {
		if (this.where == null) {
			this.where = new ArrayList<String>();
		}
		// The number is appended with Java's default formatting, so 1.5f gives key=1.5, and very
		// small or very large floats use exponent form such as 1.0E-5.
		this.where.add(key + "=" + value);
	}

	public void keys(final String key) {
		if (this.keys == null) {
			this.keys = new ArrayList<String>();
		}
		this.keys.add(key);
	}

	public void values(final String value) {
		if (this.values == null) {
			this.values = new ArrayList<String>();
		}
		this.values.add(value);
	}

	public void set(final String set) {
		if (this.setList == null) {
			this.setList = new ArrayList<String>();
		}
		this.setList.add(set);
	}

	public void set(final String key, final int value) {
		if (this.setList == null) {
			this.setList = new ArrayList<String>();
		}
		this.setList.add(key + "=" + value);
	}

	public void set(final String key, final float value) {
		if (this.setList == null) {
			this.setList = new ArrayList<String>();
		}
		this.setList.add(key + "=" + value);
	}
}

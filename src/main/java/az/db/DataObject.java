/*
 * Runs SQL text on the default connection of ConnectionManager and maps result rows to objects by
 * reflection. The select helpers call the subclass's public constructor taking a ResultSet once
 * per row. insert, update and delete build statements around the name returned by getTableName.
 * Each helper opens its own connection and closes the result set, statement and connection in
 * finally.
 */
package az.db;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

// sub classes should implement 
// public <<sub class name>>(ResultSet rs)

abstract public class DataObject {

	public static String dbErrMsg = "DB처리오류";

	public static <T> ArrayList<T> querySelect(final String query, final Class<T> dataObjectClass)
			throws Exception {
		return DataObject.querySelect(query, 0, dataObjectClass);
	}

	public static <T> ArrayList<T> querySelect(final String query, final int maxRows, final Class<T> dataObjectClass)
			throws Exception {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// Looked up before any connection is taken, so a class without a public ResultSet
			// constructor fails with NoSuchMethodException and the database is never touched.
			final Constructor<T> constructor = dataObjectClass.getConstructor(ResultSet.class);
			con = ConnectionManager.getConnection();
			stmt = con.createStatement();
			// Zero or a negative maxRows sets no limit and returns every row; a value of 10 caps
			// the list at ten objects.
			if (maxRows > 0) {
				stmt.setFetchSize(maxRows);
				stmt.setMaxRows(maxRows);
			}
			rs = stmt.executeQuery(query);
			final ArrayList<T> list = new ArrayList<T>();
			while (rs.next()) {
				// The constructor sees rs on the current row and should not move the cursor
				// itself.
				list.add(constructor.newInstance(rs));
			}
			return list;
		} catch (final Exception e) {
			throw e;
		} finally {
			DataObject.close(rs);
			DataObject.close(stmt);
			DataObject.close(con);
		}
	}

	public static <T> T querySelectOne(final String query, final Class<T> dataObjectClass) throws Exception {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			final Constructor<T> constructor = dataObjectClass.getConstructor(ResultSet.class);
			con = ConnectionManager.getConnection();
			stmt = con.createStatement();
			stmt.setMaxRows(1);
			rs = stmt.executeQuery(query);
			// Only the first row is used, and no row returns null rather than throwing.
			if (rs.next()) {
				return constructor.newInstance(rs);
			} else {
				return null;
			}
		} catch (final Exception e) {
			throw e;
		} finally {
			DataObject.close(rs);
			DataObject.close(stmt);
			DataObject.close(con);
		}
	}

	public static void queryUpdate(final String query) throws Exception {
		Connection con = null;
		Statement stmt = null;

		try {
			con = ConnectionManager.getConnection();
			stmt = con.createStatement();
			stmt.executeUpdate(query);
		} catch (final Exception e) {
			throw e;
		} finally {
			DataObject.close(stmt);
			DataObject.close(con);
		}
	}

	public abstract String getTableName();

	public void insert(final String queryInsert) throws Exception {
		// queryInsert is appended right after the table name, so it must start with its own space,
		// e.g. " (a,b) VALUES (1,2)".
		final String queryStr = "INSERT INTO " + this.getTableName() + queryInsert;
		DataObject.query(queryStr);
	}

	public void update(final String queryUpdate, final String queryWhere) throws Exception {
		final String queryStr = "UPDATE " + this.getTableName() + " SET " + queryUpdate + " WHERE " + queryWhere;
		DataObject.query(queryStr);
	}

	public void delete(final String queryDelete) throws Exception {
		String queryStr = "DELETE FROM " + this.getTableName();
		// A null condition deletes every row of the table.
		if (queryDelete != null) {
			queryStr += " WHERE " + queryDelete;
		}
		DataObject.query(queryStr);
	}

	public static void query(final String query) throws Exception {
		Connection con = null;
		Statement stmt = null;
		try {
			con = ConnectionManager.getConnection();
			stmt = con.createStatement();
			stmt.executeUpdate(query);
		} catch (final Exception e) {
			throw e;
		} finally {
			DataObject.close(stmt);
			DataObject.close(con);
		}
	}

	/**
	 * Close failures are swallowed so that the remaining resources in a finally block still get
	 * closed.
	 */
	public static void close(final ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (final SQLException e) {
			}
		}
	}

	public static void close(final Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (final SQLException e) {
			}
		}
	}

	public static void close(final Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (final SQLException e) {
			}
		}
	}

}

/*
 * Makes a pooled connection that looks like an ordinary JDBC Connection to its users. Nearly every
 * method passes straight through to the real connection held in con, so statements, transactions
 * and metadata all belong to that connection. close is the exception: it gives this wrapper back
 * to its ConnectionPool through freeConnection, and the real connection stays open for the next
 * borrower. The pool can swap in a fresh real connection with repairConnection, and can read
 * timestamp to tell how long the current one has been in use.
 */
package az.db;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A pooled connection: every call goes to the real connection, and close gives this one back to
 * its pool instead of closing it. timestamp tells when the real connection was made.
 */
public class PoolingConnection implements Connection {
	/**
	 * The real driver connection that every call goes to; repairConnection may replace it while
	 * this wrapper lives on.
	 */
	Connection con;
	/**
	 * The pool that close returns this wrapper to.
	 */
	ConnectionPool pool;
	/**
	 * Milliseconds since the epoch when con was made or last replaced; borrowing and returning the
	 * wrapper leave it unchanged.
	 */
	long timestamp;

	/**
	 * Starts the age clock at construction, so a pool should wrap a connection as soon as it opens
	 * it.
	 */
	public PoolingConnection(Connection con, ConnectionPool pool) {
		this.con = con;
		this.pool = pool;
		this.timestamp = System.currentTimeMillis();
	}

	/**
	 * Puts a new real connection in place of a broken or old one.
	 */
	public void repairConnection(Connection con) {
		// Closing the old connection may fail when it is already broken; the error is dropped so
		// the replacement still happens.
		try {
			this.con.close();
		} catch (SQLException e) {
		}
		// Later calls reach only the new connection, and timestamp restarts so its age counts from
		// now.
		this.con = con;
		this.timestamp = System.currentTimeMillis();
	}

	/**
	 * Returns the wrapper instead of ending the session, so calling it twice hands the same object
	 * to the pool twice; close does not reset auto-commit, read-only, isolation, catalog or schema
	 * either.
	 */
	public void close() throws SQLException {
		pool.freeConnection(this);
	}

	/**
	 * Reports the real connection's state, so it can still be false after close has returned this
	 * wrapper to the pool.
	 */
	public boolean isClosed() throws SQLException {
		return con.isClosed();
	}

	/**
	 * Statements come from the real connection, so by JDBC rules their getConnection gives back
	 * that connection rather than this wrapper.
	 */
	public Statement createStatement() throws SQLException {
		return con.createStatement();
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return con.prepareStatement(sql);
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		return con.prepareCall(sql);
	}

	public String nativeSQL(String sql) throws SQLException {
		return con.nativeSQL(sql);
	}

	/**
	 * A change here stays on the real connection after close, so the next borrower inherits it
	 * unless the pool resets it.
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		con.setAutoCommit(autoCommit);
	}

	public boolean getAutoCommit() throws SQLException {
		return con.getAutoCommit();
	}

	public void commit() throws SQLException {
		con.commit();
	}

	public void rollback() throws SQLException {
		con.rollback();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return con.getMetaData();
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
		con.setReadOnly(readOnly);
	}

	public boolean isReadOnly() throws SQLException {
		return con.isReadOnly();
	}

	public void setCatalog(String catalog) throws SQLException {
		con.setCatalog(catalog);
	}

	public String getCatalog() throws SQLException {
		return con.getCatalog();
	}

	public void setTransactionIsolation(int level) throws SQLException {
		con.setTransactionIsolation(level);
	}

	public int getTransactionIsolation() throws SQLException {
		return con.getTransactionIsolation();
	}

	public SQLWarning getWarnings() throws SQLException {
		return con.getWarnings();
	}

	public void clearWarnings() throws SQLException {
		con.clearWarnings();
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		return con.createStatement(resultSetType, resultSetConcurrency);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return con.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return con.prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return con.getTypeMap();
	}

	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		con.setTypeMap(map);
	}

	public void setHoldability(int holdability) throws SQLException {
		con.setHoldability(holdability);
	}

	public int getHoldability() throws SQLException {
		return con.getHoldability();
	}

	public Savepoint setSavepoint() throws SQLException {
		return con.setSavepoint();
	}

	public Savepoint setSavepoint(String name) throws SQLException {
		return con.setSavepoint(name);
	}

	public void rollback(Savepoint savepoint) throws SQLException {
		con.rollback(savepoint);
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		con.releaseSavepoint(savepoint);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return con.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return con.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return con.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		return con.prepareStatement(sql, autoGeneratedKeys);
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		return con.prepareStatement(sql, columnIndexes);
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		return con.prepareStatement(sql, columnNames);
	}

	public Clob createClob() throws SQLException {
		return con.createClob();
	}

	public Blob createBlob() throws SQLException {
		return con.createBlob();
	}

	public NClob createNClob() throws SQLException {
		return con.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException {
		return con.createSQLXML();
	}

	/**
	 * Passes the timeout in seconds to the driver; a pool can use this to spot a dead connection
	 * to repair.
	 */
	public boolean isValid(int timeout) throws SQLException {
		return con.isValid(timeout);
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		con.setClientInfo(name, value);
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		con.setClientInfo(properties);
	}

	public String getClientInfo(String name) throws SQLException {
		return con.getClientInfo(name);
	}

	public Properties getClientInfo() throws SQLException {
		return con.getClientInfo();
	}

	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return con.createArrayOf(typeName, elements);
	}

	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		return con.createStruct(typeName, attributes);
	}

	public void setSchema(String schema) throws SQLException {
		con.setSchema(schema);
	}

	public String getSchema() throws SQLException {
		return con.getSchema();
	}

	/**
	 * Acts on the real connection directly and does not go through the pool as close does.
	 */
	public void abort(Executor executor) throws SQLException {
		con.abort(executor);
	}

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		con.setNetworkTimeout(executor, milliseconds);
	}

	public int getNetworkTimeout() throws SQLException {
		return con.getNetworkTimeout();
	}

	/**
	 * Unwrapping is answered by the real connection, so the result comes from the driver and not
	 * from this wrapper.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return con.unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return con.isWrapperFor(iface);
	}
}

/*
 * Pools JDBC connections for one driver, URL and account, wrapping each physical connection in a
 * PoolingConnection tied to this pool. pool holds the idle connections, and connections lists
 * every one created, up to maxConn. getConnection reuses an idle one, giving it a new physical
 * link when it is closed or older than connectionLifetime. Below the limit it creates a new one;
 * at the limit it waits for freeConnection to return one.
 */
package az.db;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

public class ConnectionPool implements IConnectionFactory {
	int waitTimeout = 10000; // 10sec  
	Properties prof = null;
	Driver driver = null;
	/**
	 * A value of zero or less turns off the age check.
	 */
	int connectionLifetime = 60; //sec

	String drv;
	String url;
	String user;
	String password;
	int maxConn;
	int minConn;
	int count;

	ArrayList<Connection> pool; // free connection
	ArrayList<Connection> connections; // all connections for information

	public ConnectionPool(final String drv, final String url, final String user, final String password, final int maxConn)
			throws Exception {
		this.drv = drv;
		this.url = url;
		this.user = user;
		this.password = password;
		this.maxConn = maxConn;

		this.count = 0;
		this.pool = new ArrayList<Connection>(maxConn);
		this.connections = new ArrayList<Connection>(maxConn);
		this.prof = new Properties();
		this.prof.put("user", user);
		this.prof.put("password", password);

		try {
			// Loading the class lets DriverManager find the driver. Any failure, such as an
			// unknown class name, is wrapped in the thrown exception.
			this.driver = (Driver) Class.forName(drv).newInstance();
		} catch (final Exception e) {
			throw new Exception("Creating database connectin pool failed", e);
		}
	}

	@Override
	public synchronized Connection getConnection() throws SQLException {
		Connection con = null;
		if (!this.isEmpty()) {
			con = this.getPooledConnection();
			try {
				if (con.isClosed()) {
					this.repairConnection((PoolingConnection) con);
				} else {
					final long currenttime = System.currentTimeMillis();
					final long checktime = ((PoolingConnection) con).timestamp;
					// Example: with a 60-second lifetime, a connection stamped 61000 ms ago
					// exceeds 60000 ms and gets a new physical connection.
					if (this.connectionLifetime > 0 && (currenttime - checktime) > (this.connectionLifetime * 1000)) {
						this.repairConnection((PoolingConnection) con);
					}
				}
			} catch (final SQLException e) {
				try {
					this.repairConnection((PoolingConnection) con);
				} catch (final SQLException e2) {
					// back to the pool, to be repaired by a later call
					this.pool.add(con);
					throw e2;
				}
			}
		} else if (this.connections.size() >= this.maxConn) {
			// At the limit the caller blocks on this pool's monitor until notifyAll in
			// freeConnection wakes it. The time since sTime is checked before each new wait, so
			// the caller gets DB-GETCONN-TIMEOUT once 10 seconds pass without an idle connection.
			final long sTime = System.currentTimeMillis();
			while (con == null) {
				if (this.isEmpty()) {
					try {
						// wait until a connection is freed or waitTimeout has elapsed
						final long cTime = System.currentTimeMillis();
						if (cTime - sTime >= this.waitTimeout) {
							throw new SQLException("DB-GETCONN-TIMEOUT");
						}
						this.wait(this.waitTimeout);
					} catch (final InterruptedException e) {
						final long cTime = System.currentTimeMillis();
						if (cTime - sTime >= this.waitTimeout) {
							throw new SQLException("DB-GETCONN-TIMEOUT");
						}
					}
				} else {
					con = this.getPooledConnection();
					try {
						if (con.isClosed()) {
							this.repairConnection((PoolingConnection) con);
						} else {
							break;
						}
					} catch (final SQLException e) {
						// drop the broken connection and keep waiting for another
						this.connections.remove(con);
						con = null;
					}

				}
			}
		} else {
			// This branch runs only when no connection is idle. The new connection is added to
			// both lists, then taken straight back out of the idle list, so it stays counted in
			// connections.
			con = this.createConnection();
			this.addConnection(con);
			con = this.getPooledConnection();
		}
		return con;
	}

	synchronized void freeConnection(final Connection con) {
		this.pool.add(con);
		this.notifyAll();
	}

	/**
	 * Takes the oldest idle connection, or null when none is idle.
	 */
	synchronized Connection getPooledConnection() {
		return this.pool.size() > 0 ? this.pool.remove(0) : null;
	}

	Connection createConnection() throws SQLException {
		final Connection con = DriverManager.getConnection(this.url, this.prof);
		System.out.println("  ## Creating new db connection.");
		return new PoolingConnection(con, this);
	}

	/**
	 * The same wrapper object receives a new physical connection, so its entry in connections
	 * still refers to it.
	 */
	void repairConnection(final PoolingConnection con) throws SQLException {
		final Connection ncon = DriverManager.getConnection(this.url, this.prof);
		con.repairConnection(ncon);
		System.out
				.println("  ## Repair a db connection.");
	}

	void addConnection(final Connection con) {
		this.pool.add(con);
		this.connections.add(con);
	}

	public boolean isEmpty() {
		return this.pool.size() == 0;
	}

	public synchronized void incCount(final boolean inc) {
		if (inc) {
			this.count++;
		} else {
			this.count--;
		}
	}

}

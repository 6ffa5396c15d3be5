/*
 * Keeps a static registry of named connection factories, either driver-based pools or JNDI
 * lookups, and hands out connections by name or from a default. The first factory registered by
 * either addJDBC form becomes the default and stays so. This holds even if its name is later
 * registered again with a different factory.
 */
package az.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;

public class ConnectionManager {

	static HashMap<String, IConnectionFactory> jdbcMap = new HashMap<String, IConnectionFactory>();
	static IConnectionFactory defaultConnectionFactory = null;
	static String defaultName = null;

	public static void init(final int mode, final String value) {
	}

	public static void shutdownDerby() {
		try {
			// The registry is emptied before the engine stops. Derby reports a completed engine
			// shutdown by throwing an SQLException, so the catch runs on success too.
			ConnectionManager.jdbcMap.clear();
			DriverManager.getConnection("jdbc:derby:;shutdown=true");
		} catch (final SQLException e) {
			System.out.println("Shutdown derby: " + e.getMessage());
		}
	}

	public static void addJDBC(final String name, final String drv, final String url, final String user, final String pswd)
			throws Exception {
		// An existing pool with the same driver, URL, user and password is kept, so repeated
		// registration opens no new pool. Any difference replaces it with a new pool of at most
		// 100 connections.
		IConnectionFactory cf = ConnectionManager.jdbcMap.get(name);
		if (cf != null && cf instanceof ConnectionPool) {
			final ConnectionPool cp = (ConnectionPool) cf;
			if (drv.equals(cp.drv) && url.equals(cp.url) && user.equals(cp.user) && pswd.equals(cp.password)) {
				return;
			}
		}
		cf = new ConnectionPool(drv, url, user, pswd, 100);
		if (ConnectionManager.defaultConnectionFactory == null) {
			ConnectionManager.defaultConnectionFactory = cf;
		}
		ConnectionManager.jdbcMap.put(name, cf);
	}

	public static void addJDBC(final String name) throws Exception {
		ConnectionManager.addJDBC(name, name);
	}

	public static void addJDBC(final String name, final String ctxName) throws Exception {
		IConnectionFactory cf = ConnectionManager.jdbcMap.get(name);
		// A new JNDI factory is made only when the name is unregistered, maps to a pool, or names
		// another context.
		if (cf == null || !(cf instanceof ConnectionFactoryForContext)
				|| !ctxName.equals(((ConnectionFactoryForContext) cf).ctxName)) {
			cf = new ConnectionFactoryForContext(ctxName);
			if (ConnectionManager.defaultConnectionFactory == null) {
				ConnectionManager.defaultConnectionFactory = cf;
			}
			ConnectionManager.jdbcMap.put(name, cf);
		}
	}

	public static Connection getConnection() throws Exception {
		Connection connection;
		// The default factory is used first. With no default factory and no defaultName, the call
		// throws.
		if (ConnectionManager.defaultConnectionFactory != null) {
			connection = ConnectionManager.defaultConnectionFactory.getConnection();
		} else if (ConnectionManager.defaultName != null) {
			connection = ConnectionManager.getConnection(ConnectionManager.defaultName);
		} else {
			throw new Exception("JDBC no default connection exists.");
		}
		return connection;
	}

	public static Connection getConnection(final String name) throws Exception {
		final IConnectionFactory cf = ConnectionManager.jdbcMap.get(name);
		if (cf == null) {
			throw new Exception("JDBC ['" + name + "'] does not exist.");
		} else {
			return cf.getConnection();
		}
	}

}

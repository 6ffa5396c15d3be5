/*
 * Obtains JDBC connections from a DataSource found through JNDI under java:comp/env, so the
 * container supplies them.
 */
package az.db;

import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class ConnectionFactoryForContext implements IConnectionFactory {
	/**
	 * Replaced by the constructor argument on every instance.
	 */
	String ctxName = "jdbc/stock";

	public ConnectionFactoryForContext(final String ctxName) {
		super();
		this.ctxName = ctxName;
	}

	@Override
	public Connection getConnection() throws Exception {
		return ConnectionFactoryForContext.getConnection(this.ctxName);
	}

	public static Connection getConnection(final String ctxName) throws Exception {
		// The lookup is repeated on each call, and nothing is cached between connections.
		final Context envCtx = (Context) new InitialContext().lookup("java:comp/env");
		final DataSource ds = (DataSource) envCtx.lookup(ctxName);
		return ds.getConnection();
	}
}

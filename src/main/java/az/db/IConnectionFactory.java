/*
 * Common source of connections for both pooled and JNDI-backed factories.
 */
package az.db;

import java.sql.Connection;

public interface IConnectionFactory {
	public Connection getConnection() throws Exception;
}

/*
 * Tests the az.db layer against in-memory Derby databases: ConnectionManager registers named
 * sources (direct JDBC, JNDI and the network driver), a PoolingConnection goes back to its pool
 * when closed, and DataObject maps rows onto subclasses such as Item. ConnectionManager keeps its
 * registry and default factory in static fields, so reset clears both before every test. Calls
 * that name no source, such as getConnection() and DataObject.queryUpdate, reach the source that
 * the test has just registered.
 */
package az.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.derby.jdbc.EmbeddedDataSource;
import org.junit.Before;
import org.junit.Test;

public class DbTest {

	/**
	 * Item supplies DataObject with a table name for insert, update and delete, and a ResultSet
	 * constructor that reads a row's id and name columns.
	 */
	public static class Item extends DataObject {
		public int id;
		public String name;

		/**
		 * Insert, update and delete need only the table name, so an empty Item is enough for them.
		 */
		public Item() {
		}

		public Item(ResultSet rs) throws SQLException {
			id = rs.getInt("id");
			name = rs.getString("name");
		}

		@Override
		public String getTableName() {
			return "item";
		}
	}

	@Before
	public void reset() {
		// These fields are static and outlive each test, so they are cleared here; otherwise an
		// earlier test's sources and default would still answer.
		ConnectionManager.jdbcMap.clear();
		ConnectionManager.defaultConnectionFactory = null;
	}

	@Test
	public void pooledConnectionGoesBackToThePoolOnClose() throws Exception {
		ConnectionManager.addJDBC("pool", "org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:memory:pool;create=true", "app", "app");
		Connection first = ConnectionManager.getConnection("pool");
		assertTrue(first instanceof PoolingConnection);
		first.createStatement().execute("VALUES 1");
		first.close();
		Connection second = ConnectionManager.getConnection();
		// Closing the wrapper returns it to the pool instead of closing it, so the next request
		// gets the identical object, still open.
		assertSame(first, second);
		assertTrue(!second.isClosed());

		((PoolingConnection) second).con.close();
		// Even though the wrapped connection was closed underneath it, the pool still hands out an
		// open connection.
		Connection repaired = ConnectionManager.getConnection("pool");
		assertTrue(!repaired.isClosed());
		repaired.close();
		try {
			// An unknown name fails with a message that names it.
			ConnectionManager.getConnection("missing");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("missing"));
		}

		// a repair that fails while the database is away keeps the pool's only slot
		ConnectionPool one = new ConnectionPool("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:memory:one;create=true", "app", "app", 1);
		// Keeps any wait for a free slot short when this one-slot pool is exhausted.
		one.waitTimeout = 100;
		Connection con = one.getConnection();
		((PoolingConnection) con).con.close();
		// This returns the only slot to the pool with a dead connection inside it.
		con.close();
		// Derby refuses an in-memory database name without create=true that does not exist, so
		// reopening the connection fails here.
		one.url = "jdbc:derby:memory:away";
		try {
			one.getConnection();
			fail();
		} catch (SQLException e) {
		}
		one.url = "jdbc:derby:memory:one";
		// With the URL restored, the single slot still serves an open connection, so the failed
		// reopen did not use it up.
		assertTrue(!one.getConnection().isClosed());
	}

	@Test
	public void rowsMapToObjects() throws Exception {
		ConnectionManager.addJDBC("rows", "org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:memory:rows;create=true", "app", "app");
		DataObject.queryUpdate("CREATE TABLE item (id INT, name VARCHAR(20))");
		Item item = new Item();
		// insert takes the text that follows the table name, starting with the column list.
		item.insert(" (id, name) VALUES (1, 'one')");
		item.insert(" (id, name) VALUES (2, 'two')");
		// The arguments are the SET part and the WHERE part: id 1 gets the name "uno".
		item.update("name='uno'", "id=1");
		ArrayList<Item> all = DataObject.querySelect("SELECT * FROM item ORDER BY id", Item.class);
		assertEquals(2, all.size());
		assertEquals("uno", all.get(0).name);
		// The extra argument 1 caps the result at one row.
		assertEquals(1, DataObject.querySelect("SELECT * FROM item ORDER BY id", 1, Item.class).size());
		item.delete("id=2");
		assertEquals("uno", DataObject.querySelectOne("SELECT * FROM item", Item.class).name);
		// A null condition deletes every row, and querySelectOne then returns null because there
		// is no row to map.
		item.delete(null);
		assertNull(DataObject.querySelectOne("SELECT * FROM item", Item.class));
	}

	@Test
	public void dataSourceFromJndi() throws Exception {
		// These properties select an in-memory JNDI context whose bindings are shared between
		// InitialContext instances, with "/" separating the parts of a name.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		System.setProperty("jndi.syntax.separator", "/");
		EmbeddedDataSource ds = new EmbeddedDataSource();
		ds.setDatabaseName("memory:jndi");
		ds.setCreateDatabase("create");
		InitialContext ic = new InitialContext();
		ic.createSubcontext("java:comp").createSubcontext("env").createSubcontext("jdbc").bind("shop", ds);
		// The source is bound under java:comp/env/jdbc/shop but registered as "jdbc/shop", so the
		// manager looks the name up under java:comp/env.
		ConnectionManager.addJDBC("shop", "jdbc/shop");
		Connection con = ConnectionManager.getConnection("shop");
		assertTrue(con.createStatement().executeQuery("VALUES 7").next());
		con.close();
	}

	@Test
	public void derbyNetworkServerServesTheClientDriver() throws Exception {
		// The network server is what the client driver's URL on a local port connects to.
		new DerbyServer().startup();
		try {
			ConnectionManager.addJDBC("net", "org.apache.derby.jdbc.ClientDriver",
					"jdbc:derby://localhost:4567/memory:net;create=true", "app", "app");
			Connection con = ConnectionManager.getConnection("net");
			ResultSet rs = con.createStatement().executeQuery("VALUES 42");
			rs.next();
			assertEquals(42, rs.getInt(1));
			con.close();
		} finally {
			// Both shutdowns run in finally, so a failed query cannot leave the server running for
			// later tests.
			DerbyServer.shutdown();
			ConnectionManager.shutdownDerby();
		}
		// shutdownDerby also empties the registry of sources.
		assertTrue(ConnectionManager.jdbcMap.isEmpty());
	}
}

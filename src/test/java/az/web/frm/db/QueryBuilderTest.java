/*
 * Checks the SQL text that the Create, Insert, Update, Select and Delete builders produce by
 * running it on an in-memory Derby database, and checks that a TableInfo written as XML parses
 * back into the same table. Both tests share the person table from table(), whose id column is its
 * primary key.
 */
package az.web.frm.db;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

/** The SQL that the builders make runs on Derby. */
public class QueryBuilderTest {

	static TableInfo table() {
		TableInfo t = new TableInfo();
		t.tableName = "person";
		FieldInfo id = new FieldInfo();
		id.fieldName = "id";
		id.type = "INT";
		FieldInfo name = new FieldInfo();
		name.fieldName = "name";
		name.type = "VARCHAR(20)";
		FieldInfo city = new FieldInfo();
		city.fieldName = "city";
		city.type = "CHAR(10)";
		// The primary-key flag is set before the field is added.
		id.isPrimaryKey = true;
		t.addField(id, true);
		t.addField(name);
		t.addField(city);
		return t;
	}

	@Test
	public void buildersRunOnTheDatabase() throws Exception {
		TableInfo t = table();
		Connection con = DriverManager.getConnection("jdbc:derby:memory:qb;create=true");
		con.createStatement().execute(t.getCreateQuery());
		// columns out of their table order, so each takes its type by its name
		con.createStatement().execute(new InsertQueryBuilder(t).insert("name", "O'Neil").insert("id", 1).insert("city", "Oslo").toString());
		con.createStatement().execute(new InsertQueryBuilder(t).insert("city", "Rome").insert("id", 2).insert("name", "Ann").toString());
		con.createStatement().execute(new UpdateQueryBuilder(t).set("city", "Bergen").where("id", 1).toString());

		ResultSet rs = con.createStatement().executeQuery(
				new SelectQueryBuilder(t).select("name").select("city").where("name", "O'Neil").toString());
		rs.next();
		assertEquals("O'Neil", rs.getString(1));
		// CHAR(10) pads the value with spaces, hence the trim.
		assertEquals("Bergen", rs.getString(2).trim());

		con.createStatement().execute(new DeleteQueryBuilder(t).where("id", 1).toString());
		// Built from a table name alone, the builder still takes an expression such as COUNT(*) as
		// its select.
		rs = con.createStatement().executeQuery(new SelectQueryBuilder("person").select("COUNT(*)").toString());
		rs.next();
		assertEquals(1, rs.getInt(1));
		// no condition, no WHERE: every row
		assertEquals(1, con.createStatement().executeUpdate(new UpdateQueryBuilder(t).set("city", "Paris").toString()));
		con.close();
	}

	@Test
	public void tableXmlParsesBack() throws Exception {
		TableInfo t = table();
		TableInfoParser parser = new TableInfoParser();
		// The SAX parser feeds toXML's output into TableInfoParser.
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(t.toXML().getBytes()), parser);
		assertEquals("person", parser.tableInfo.tableName);
		assertEquals(3, parser.tableInfo.fields.size());
		// An identical CREATE statement shows that names, types and the key survived the round
		// trip.
		assertEquals(t.getCreateQuery(), parser.tableInfo.getCreateQuery());
	}
}

/*
 * Starts one embedded Jetty on the loopback interface for the whole class, with ServiceControl at
 * /svc and the Echo servlet at /echo, and tests the HTTP clients against it. ServiceControl runs
 * the IService class named in the "service" parameter and returns its map as JSON or XML,
 * depending on serviceType. Echo reflects each request's method, header, query and body, so the
 * client tests can compare the exact request they sent. The server and its base URL are static,
 * set once in start and stopped in stop.
 */
package az.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import az.net.HttpClient;
import az.net.MultipartHttpRequest;
import az.web.frm.IService;
import az.web.frm.ServiceControl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/** The servlet, the JSON and XML replies, and the HTTP clients, in a Jetty on 127.0.0.1. */
public class WebTest {
	static Server server;
	static String base;

	/**
	 * The values "a\nb" and "it's" check that replies escape a newline and a quote; the "fail"
	 * parameter makes the service throw.
	 */
	public static class Greeting implements IService {
		public HashMap<String, Object> service(HttpServletRequest req) throws Exception {
			if (req.getParameter("fail") != null) throw new IllegalStateException("asked to fail");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("hello", req.getParameter("name"));
			List<Object> lines = new ArrayList<Object>(Arrays.asList((Object) "a\nb", "it's"));
			map.put("lines", lines);
			return map;
		}
	}

	/** Answers a request with its method, a header and its body. */
	public static class Echo extends HttpServlet {
		/**
		 * This counter is static and counts every hit, so a test can check how many requests a
		 * single call made.
		 */
		static int requests;

		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			requests++;
			byte[] body = req.getInputStream().readAllBytes();
			// A missing header or query prints as "null", which the expected strings rely on.
			resp.getWriter().print(req.getMethod() + "|" + req.getHeader("X-Test") + "|" + req.getQueryString() + "|" + new String(body));
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		server = new Server();
		// The connector is given no port, so Jetty binds a free one and getLocalPort reports it.
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new ServiceControl()), "/svc");
		context.addServlet(new ServletHolder(new Echo()), "/echo");
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + connector.getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	static String svc(String query) {
		// Callers pass further parameters starting with "&".
		return base + "/svc?service=" + Greeting.class.getName() + query;
	}

	@Test
	public void serviceRepliesJson() throws Exception {
		az.web.frm.JSONClient client = new az.web.frm.JSONClient(svc("&serviceType=json&name=Kim"));
		client.commit();
		// "0000" is the code a successful call returns; a throwing service gives "5000" and an
		// unknown class gives "4000".
		assertEquals("0000", client.getResponseCode());
		assertEquals("Kim", client.jsonObj.getString("hello"));
		JSONArray lines = client.jsonObj.getJSONArray("lines");
		assertEquals("a\nb", lines.getString(0));
		assertEquals("it's", lines.getString(1));

		client = new az.web.frm.JSONClient(svc("&serviceType=json&fail=1"));
		client.commit();
		assertEquals("5000", client.getResponseCode());
		client = new az.web.frm.JSONClient(base + "/svc?service=no.such.Service&serviceType=json");
		client.commit();
		assertEquals("4000", client.getResponseCode());

		// the reply is in the charset that it names
		HttpClient http = new HttpClient(svc("&serviceType=json&name=" + URLEncoder.encode("서울", "UTF-8")));
		// The client is set to EUC-KR, yet the UTF-8 Korean text still reads back correctly.
		http.enc = "EUC-KR";
		// The JSON reply writes its keys without quotes and its strings in single quotes.
		assertTrue(http.getResult().contains("hello:'서울'"));
	}

	@Test
	public void serviceRepliesXmlThatParsesBack() throws Exception {
		String xml = HttpClient.getHttpResult(svc("&serviceType=xml&name=Kim"), null);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(("<reply>" + xml + "</reply>").getBytes()));
		org.w3c.dom.Element list = (org.w3c.dom.Element) doc.getElementsByTagName("list").item(0);
		org.w3c.dom.NodeList items = list.getElementsByTagName("listitem");
		assertEquals(2, items.getLength());
		assertEquals("a\nb", items.item(0).getTextContent());
		assertEquals("it's", items.item(1).getTextContent());
		// nothing but the items inside the list
		assertEquals("a\nbit's", list.getTextContent().replace("\n\n", "").trim().replace("b\n", "b"));
	}

	@Test
	public void httpClientGetPostHeadersAndFiles() throws Exception {
		HttpClient client = new HttpClient(base + "/echo");
		client.setHeader("X-Test", "h1");
		client.setData("a", "1");
		client.setEncodedData("b", "x y", "UTF-8");
		// Setting data makes the request a POST; setEncodedData URL-encodes its value, so "x y"
		// arrives as "x+y".
		assertEquals("POST|h1|null|a=1&b=x+y", client.getResult());
		// With null data, getHttpResult sends a GET.
		assertEquals("GET|null|q=1|", HttpClient.getHttpResult(base + "/echo?q=1", null));
		InputStream is = HttpClient.getHttpInputStream(base + "/echo?q=2", null);
		assertEquals("GET|null|q=2|", new String(is.readAllBytes()));
		File dir = Files.createTempDirectory("http").toFile();
		int before = Echo.requests;
		// Passing "p=1" as data makes this a POST; the missing "sub" folder is created and the
		// reply body is written to x.txt.
		File saved = HttpClient.saveToFile(base + "/echo?q=3", "p=1", dir.getPath() + "/sub", "x.txt");
		assertEquals("POST|null|q=3|p=1", new String(Files.readAllBytes(saved.toPath())));
		assertEquals("one request a download", before + 1, Echo.requests);
		try {
			// A 404 from the server surfaces as an exception whose message holds the status.
			HttpClient.getHttpResult(base + "/nothing", null);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("404"));
		}
	}

	@Test
	public void multipartUploadCarriesFieldsAndFiles() throws Exception {
		File file = File.createTempFile("upload", ".txt");
		Files.write(file.toPath(), "file body".getBytes());
		MultipartHttpRequest req = new MultipartHttpRequest(base + "/echo");
		req.addParameter("title", "hello");
		// The file part carries the full path as its filename.
		req.addFile("doc", file);
		String reply = new String(req.send().readAllBytes());
		assertTrue(reply, reply.startsWith("POST|"));
		// A field is the part header, a blank line and the value, each line ending in CRLF.
		assertTrue(reply, reply.contains("name=\"title\"\r\n\r\nhello\r\n"));
		assertTrue(reply, reply.contains("filename=\"" + file.getPath() + "\""));
		assertTrue(reply, reply.contains("file body"));
		// The body closes with the boundary followed by "--".
		assertTrue(reply, reply.trim().endsWith("-----------------------------7d115d2a20060c--"));
	}
}

package c2dm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the push service's two addresses (not part of the app): on this machine, /auth
 * takes an account login and answers a token in the form "Auth=...", or 403 with
 * "Error=BadAuthentication"; /send takes a message for a registration id with that token in its
 * "Authorization: GoogleLogin auth=" header, keeps it and answers "id=...", or 401 for a token it
 * did not give. Point az.net.C2DMS.AuthURL and SendURL at it.
 */
public class C2dmServer {
	final String email, password;
	final List<String> tokens = new ArrayList<String>();
	public final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
	HttpServer server;

	public C2dmServer(String email, String password) {
		this.email = email;
		this.password = password;
	}

	/** Starts on 127.0.0.1 and returns the base address. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/auth", this::auth);
		server.createContext("/send", this::send);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Runs on its own: java stubs/c2dm/C2dmServer.java EMAIL PASSWORD; prints its base address. */
	public static void main(String[] args) throws IOException {
		System.out.println(new C2dmServer(args[0], args[1]).start());
	}

	public void stop() {
		server.stop(0);
	}

	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	static void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] b = body.getBytes("UTF-8");
		ex.sendResponseHeaders(code, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	void auth(HttpExchange ex) throws IOException {
		Map<String, String> f = form(ex);
		if (email.equals(f.get("Email")) && password.equals(f.get("Passwd")) && "ac2dm".equals(f.get("service"))) {
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			reply(ex, 200, "SID=s\nLSID=l\nAuth=" + token + "\n");
		} else {
			reply(ex, 403, "Error=BadAuthentication\n");
		}
	}

	void send(HttpExchange ex) throws IOException {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !tokens.contains(auth.replace("GoogleLogin auth=", ""))) {
			reply(ex, 401, "Unauthorized");
			return;
		}
		Map<String, String> f = form(ex);
		if (f.get("registration_id") == null || f.get("registration_id").isEmpty()) {
			reply(ex, 200, "Error=MissingRegistration");
			return;
		}
		// Any non-empty registration id is accepted and kept, never delivered; C2DM answers
		// Error=InvalidRegistration for an id it does not know.
		messages.add(f);
		reply(ex, 200, "id=0:" + messages.size());
	}
}

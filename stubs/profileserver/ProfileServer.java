package profileserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the profile download server (not part of the app): serves on this machine the
 * JSON list that the app's profile manager reads, {"profiles": [{name, downloadUrl, icon}]}, one
 * entry a sub-folder of the folder it is given, and each folder as a zip whose entries lie under
 * the folder's name, with a plain PNG icon.
 *
 * Run: java stubs/profileserver/ProfileServer.java FOLDER [PORT]
 */
public class ProfileServer {
	final File folder;
	HttpServer server;

	public ProfileServer(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws IOException {
		ProfileServer s = new ProfileServer(new File(args[0]));
		int port = s.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("profile list at http://127.0.0.1:" + port + "/profiles.json");
	}

	/** Starts on 127.0.0.1 and returns the port (0 picks a free one). */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		byte[] body;
		String type;
		File[] dirs = folder.listFiles(File::isDirectory);
		if (path.equals("profiles.json")) {
			StringBuilder sb = new StringBuilder("{\"profiles\":[");
			for (int i = 0; dirs != null && i < dirs.length; i++) {
				String name = dirs[i].getName();
				sb.append(i > 0 ? "," : "").append("{\"name\":\"").append(name).append("\",\"downloadUrl\":\"")
						.append(base).append(name).append(".zip\",\"icon\":\"").append(base).append(name).append(".png\"}");
			}
			body = sb.append("]}").toString().getBytes("UTF-8");
			type = "application/json";
		} else if (path.endsWith(".zip") && new File(folder, strip(path)).isDirectory()) {
			body = zip(new File(folder, strip(path)));
			type = "application/zip";
		} else if (path.endsWith(".png") && new File(folder, strip(path)).isDirectory()) {
			BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0x7a3fb0));
			g.fillRect(0, 0, 32, 32);
			g.dispose();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ImageIO.write(img, "png", bos);
			body = bos.toByteArray();
			type = "image/png";
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		System.out.println("[profiles] GET /" + path);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	static String strip(String path) {
		return path.substring(0, path.length() - 4);
	}

	static byte[] zip(File dir) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		for (File f : dir.listFiles()) {
			if (!f.isFile()) continue;
			zos.putNextEntry(new ZipEntry(dir.getName() + "/" + f.getName()));
			zos.write(Files.readAllBytes(f.toPath()));
			zos.closeEntry();
		}
		zos.close();
		return bos.toByteArray();
	}
}

package pchost;

import az.sec.Crypto;
import az.sec.CryptoUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the program that runs on the PC (not part of the app): a plain Java program that
 * speaks the app's protocol on this machine. It answers the scan probe, checks the login
 * handshake against its own user id and password, and serves every command of the app's func
 * package on a virtual PC: a screen with a cursor and windows, typed keys, mouse buttons, power
 * and monitor state, and the files of a real folder shown as drive C:\. It renders its screen to
 * a JPEG for the capture and takes the wake-on-LAN packet. Each command is printed.
 *
 * Run: java -cp target/classes stubs/pchost/PcHost.java [name uid password folder]
 */
public class PcHost {
	public final String name;
	final String uid;
	final String password;
	final File root;
	public int controlPort = 2014;
	public int scanPort = 2015;
	public int phoneScanPort = 8901;
	public int wakePort = 6;
	public final byte[] mac;

	public static final int SCREEN_W = 1024, SCREEN_H = 768;

	/** What the phone did, for a person watching the log and for tests. */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	public int cursorX = SCREEN_W / 2, cursorY = SCREEN_H / 2;
	public boolean buttonDown;
	public int clicks;
	public String power = "on";
	public boolean monitorOn = true;
	public final List<Window> windows = new ArrayList<Window>();

	ServerSocket server;
	DatagramSocket scanSocket;
	DatagramSocket wakeSocket;
	volatile boolean running;

	public static class Window {
		public final String title, className;
		public final byte[] hWnd;
		public String state = "normal";
		final Color color;

		Window(String title, String className, int handle, Color color) {
			this.title = title;
			this.className = className;
			this.hWnd = new byte[] {(byte) handle, (byte) (handle >> 8), (byte) (handle >> 16), (byte) (handle >> 24)};
			this.color = color;
		}
	}

	public PcHost(String name, String uid, String password, File root) {
		this.name = name;
		this.uid = uid;
		this.password = password;
		this.root = root;
		int h = name.hashCode();
		this.mac = new byte[] {2, 0, (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h};
		windows.add(new Window("Notepad", "Notepad", 0x1001, new Color(0x4a78c2)));
		windows.add(new Window("Media Player", "WMPlayerApp", 0x1002, new Color(0x3a9a5b)));
		windows.add(new Window("Explorer", "CabinetWClass", 0x1003, new Color(0xc2854a)));
	}

	public static void main(String[] args) throws Exception {
		String name = args.length > 0 ? args[0] : "STANDIN-PC";
		String uid = args.length > 1 ? args[1] : "user";
		String password = args.length > 2 ? args[2] : "secret";
		File folder = new File(args.length > 3 ? args[3] : ".");
		PcHost host = new PcHost(name, uid, password, folder);
		host.start();
		System.out.println(name + " serves " + folder.getAbsolutePath() + " as C:\\ on port " + host.controlPort
				+ " (user " + uid + ")");
		Thread.currentThread().join();
	}

	void print(String line) {
		log.add(line);
		System.out.println("[pc] " + line);
	}

	public void start() throws IOException {
		running = true;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(controlPort));
		scanSocket = new DatagramSocket(null);
		scanSocket.setReuseAddress(true);
		scanSocket.bind(new InetSocketAddress(scanPort));
		wakeSocket = new DatagramSocket(null);
		wakeSocket.setReuseAddress(true);
		wakeSocket.bind(new InetSocketAddress(wakePort));
		thread("accept", new Runnable() {
			public void run() {
				while (running) {
					try {
						final Socket sock = server.accept();
						thread("client", new Runnable() {
							public void run() {
								serve(sock);
							}
						});
					} catch (IOException e) {
						return;
					}
				}
			}
		});
		thread("scan", new Runnable() {
			public void run() {
				listenUdp(scanSocket, true);
			}
		});
		thread("wake", new Runnable() {
			public void run() {
				listenUdp(wakeSocket, false);
			}
		});
	}

	public void stop() {
		running = false;
		try {
			server.close();
		} catch (IOException e) {
		}
		scanSocket.close();
		wakeSocket.close();
	}

	static void thread(String name, Runnable r) {
		Thread t = new Thread(r, "pchost-" + name);
		t.setDaemon(true);
		t.start();
	}

	void listenUdp(DatagramSocket socket, boolean scan) {
		byte[] buff = new byte[256];
		while (running) {
			DatagramPacket packet = new DatagramPacket(buff, buff.length);
			try {
				socket.receive(packet);
			} catch (IOException e) {
				return;
			}
			byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
			if (scan) {
				if (data.length == 2 && data[0] == 1 && data[1] == 1) answerScan(packet.getAddress());
			} else if (isMagicPacket(data)) {
				power = "on";
				print("wake-on-LAN packet: power on");
			}
		}
	}

	boolean isMagicPacket(byte[] data) {
		if (data.length != 6 + 16 * mac.length) return false;
		for (int i = 0; i < 6; i++) if (data[i] != (byte) 0xFF) return false;
		for (int i = 0; i < 16; i++)
			if (!Arrays.equals(mac, Arrays.copyOfRange(data, 6 + i * 6, 12 + i * 6))) return false;
		return true;
	}

	/** Connects back to the phone's scan port with MAC, control port, name and icon. */
	void answerScan(InetAddress phone) {
		try {
			Socket sock = new Socket(phone, phoneScanPort);
			OutputStream os = new BufferedOutputStream(sock.getOutputStream());
			os.write(mac);
			writeInt(os, controlPort);
			writeString(os, name);
			BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = icon.createGraphics();
			g.setColor(new Color(0x2a6fb0));
			g.fillRect(0, 0, 48, 48);
			g.dispose();
			byte[] png = encode(icon, "png");
			writeInt(os, png.length);
			os.write(png);
			os.flush();
			sock.close();
			print("scan: answered " + phone.getHostAddress() + ":" + phoneScanPort);
		} catch (IOException e) {
			print("scan: no phone listening at " + phone.getHostAddress() + ":" + phoneScanPort);
		}
	}

	void serve(Socket sock) {
		try {
			InputStream is = new BufferedInputStream(sock.getInputStream());
			OutputStream os = new BufferedOutputStream(sock.getOutputStream());
			if (!login(is, os)) {
				sock.close();
				return;
			}
			while (running) {
				int type = is.read();
				if (type < 0) break;
				int option = is.read();
				if (!command((char) type, (char) option, is, os)) break;
				os.flush();
			}
		} catch (IOException e) {
			// the phone went away
		} catch (Exception e) {
			print("error: " + e);
		} finally {
			try {
				sock.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The handshake of the app's Agency.verify, version 2: the user id with its block encrypted
	 * under the encoded password, then a nonce that the phone encrypts with the password.
	 */
	boolean login(InputStream is, OutputStream os) throws Exception {
		int version = readShort(is);
		byte[] uidBytes = readN(is, readShort(is));
		byte[] uidBlock = readN(is, readShort(is));
		byte[] encodedPassword = new Crypto().encrypt(CryptoUtil.toBytes(password, 16), CryptoUtil.toBytes("default_key", 16));
		byte[] key = Arrays.copyOf(encodedPassword, 16);
		byte[] expectedUid = Arrays.copyOf(new Crypto().encrypt(CryptoUtil.toBytes(uid, 16), key), 16);
		boolean ok = Arrays.equals(CryptoUtil.toBytes(uid, 16), uidBytes) && Arrays.equals(expectedUid, uidBlock);
		if (version > 1) {
			byte[] nonce = CryptoUtil.generateKey(16);
			writeShort(os, 2);
			writeShort(os, nonce.length);
			os.write(nonce);
			os.flush();
			byte[] answer = readN(is, readShort(is));
			byte[] expected = new Crypto().encrypt(key, nonce);
			ok &= Arrays.equals(Arrays.copyOf(expected, answer.length), answer) && answer.length > 0;
		} else {
			writeShort(os, 1);
		}
		if (ok) {
			os.write(0);
			print("login: " + uid + " accepted");
		} else {
			os.write(1);
			writeString(os, "Unknown user or wrong password");
			print("login: refused");
		}
		os.flush();
		return ok;
	}

	boolean command(char type, char option, InputStream is, OutputStream os) throws IOException {
		switch (type) {
		case 'K':
			if (option == 'N') {
				String key = readString(is);
				print("key " + key);
			} else {
				int flags = is.read();
				int key = readShort(is);
				print("key press vk=" + key + modifiers(flags));
			}
			os.write(0);
			return true;
		case 'M':
			mouse(option, is);
			os.write(0);
			return true;
		case 'T':
			if (option == 'L') {
				writeShort(os, windows.size());
				for (Window w : windows) {
					writeString(os, w.title);
					writeString(os, w.className);
					os.write(w.hWnd);
					byte[] icon = encode(solid(16, 16, w.color), "png");
					writeInt(os, icon.length);
					os.write(icon);
				}
				print("task list: " + windows.size() + " windows");
			} else {
				byte[] hWnd = readN(is, 4);
				os.write(window(option, hWnd) ? 0 : 1);
			}
			return true;
		case 'F':
			files(option, is, os);
			return true;
		case 'P':
			power = option == 'L' ? "logged off" : option == 'S' ? "suspended" : option == 'H' ? "hibernated" : "off";
			print("power: " + power);
			os.write(0);
			return true;
		case 'V':
			// No command or wake packet sets monitorOn back to true, so the screen stays black
			// from here on, where on Windows mouse or key input wakes a switched-off display.
			monitorOn = false;
			print("monitor: off");
			os.write(0);
			return true;
		case 'S':
			if (option == 'S') {
				writeShort(os, SCREEN_W);
				writeShort(os, SCREEN_H);
				print("screen size " + SCREEN_W + "x" + SCREEN_H);
			} else {
				int left = readShort(is), top = readShort(is), width = readShort(is), height = readShort(is);
				int captW = readShort(is), captH = readShort(is);
				int quality = is.read(), mode = is.read();
				byte[] jpeg = encode(capture(left, top, width, height, captW, captH), "jpg");
				writeInt(os, jpeg.length);
				os.write(jpeg);
				print("capture " + width + "x" + height + "+" + left + "+" + top + " as " + captW + "x" + captH
						+ " q" + quality + " m" + mode + ": " + jpeg.length + " bytes");
			}
			return true;
		case '$':
			String text = readString(is);
			writeString(os, text);
			print("test " + text);
			return true;
		default:
			print("unknown command " + type + option);
			return false;
		}
	}

	static String modifiers(int flags) {
		String[] names = {"shift", "ctrl", "alt", "win", "fn"};
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.length; i++) if ((flags & (1 << i)) != 0) sb.append(" +").append(names[i]);
		return sb.toString();
	}

	void mouse(char option, InputStream is) throws IOException {
		if (option == 'M' || option == 'A') {
			int x = readShort(is), y = readShort(is);
			if (option == 'M') {
				x += cursorX;
				y += cursorY;
			}
			cursorX = Math.max(0, Math.min(SCREEN_W - 1, x));
			cursorY = Math.max(0, Math.min(SCREEN_H - 1, y));
			print("mouse " + (option == 'M' ? "move" : "move to") + " -> " + cursorX + "," + cursorY);
		} else if (option == 'D') {
			buttonDown = true;
			print("mouse down at " + cursorX + "," + cursorY);
		} else if (option == 'U') {
			buttonDown = false;
			print("mouse up at " + cursorX + "," + cursorY);
		} else {
			clicks++;
			print("mouse click at " + cursorX + "," + cursorY);
		}
	}

	boolean window(char option, byte[] hWnd) {
		for (Window w : windows) {
			if (Arrays.equals(w.hWnd, hWnd)) {
				if (option == 'S') {
					windows.remove(w);
					windows.add(w);
					if (w.state.equals("minimized")) w.state = "normal";
				} else {
					w.state = option == 'N' ? "minimized" : option == 'X' ? "maximized" : "normal";
				}
				print("window " + w.title + ": " + (option == 'S' ? "switched to" : w.state));
				return true;
			}
		}
		print("window: no such handle");
		return false;
	}

	/** C:\ is the root folder; a path outside it, or not a folder, answers -1. */
	void files(char option, InputStream is, OutputStream os) throws IOException {
		if (option == 'D') {
			// Only drive C:, mapped to the root folder, is reported, where Windows would list each
			// of its drives under its own letter.
			writeShort(os, 1);
			os.write('L');
			writeString(os, "C:\\");
			print("drives: C:\\");
		} else if (option == 'L') {
			String path = readString(is);
			File dir = toFile(path);
			File[] list = dir == null ? null : dir.listFiles();
			if (list == null) {
				writeShort(os, -1);
				print("list " + path + ": no such folder");
				return;
			}
			Arrays.sort(list);
			boolean isRoot = dir.getCanonicalFile().equals(root.getCanonicalFile());
			writeShort(os, list.length + (isRoot ? 0 : 1));
			if (!isRoot) {
				os.write('D');
				writeString(os, "..");
			}
			for (File f : list) {
				os.write(f.isDirectory() ? 'D' : 'F');
				writeString(os, f.getName());
			}
			print("list " + path + ": " + list.length + " entries");
		} else {
			String path = readString(is);
			File f = toFile(path);
			boolean ok = f != null && f.isFile();
			os.write(ok ? 0 : 1);
			print((ok ? "run " : "run failed, no such file: ") + path);
		}
	}

	File toFile(String path) throws IOException {
		if (path == null || !path.toUpperCase().startsWith("C:")) return null;
		String rest = path.substring(2).replace('\\', '/');
		File f = new File(root, rest).getCanonicalFile();
		return f.getPath().startsWith(root.getCanonicalPath()) ? f : null;
	}

	/** The virtual screen: a desktop, its windows in stacking order and the cursor. */
	public BufferedImage render() {
		BufferedImage img = new BufferedImage(SCREEN_W, SCREEN_H, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(monitorOn ? new Color(0x1d5a7a) : Color.BLACK);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		if (monitorOn) {
			int i = 0;
			for (Window w : windows) {
				i++;
				if (w.state.equals("minimized")) continue;
				int x = 60 * i, y = 50 * i, width = 520, height = 360;
				if (w.state.equals("maximized")) {
					x = 0;
					y = 0;
					width = SCREEN_W;
					height = SCREEN_H - 40;
				}
				g.setColor(w.color);
				g.fillRect(x, y, width, height);
				g.setColor(Color.WHITE);
				g.fillRect(x + 4, y + 28, width - 8, height - 32);
				g.drawString(w.title, x + 8, y + 19);
			}
			g.setColor(new Color(0x202020));
			g.fillRect(0, SCREEN_H - 40, SCREEN_W, 40);
			g.setColor(buttonDown ? Color.RED : Color.YELLOW);
			g.fillPolygon(new int[] {cursorX, cursorX + 14, cursorX + 5}, new int[] {cursorY, cursorY + 10, cursorY + 16}, 3);
		}
		g.dispose();
		return img;
	}

	BufferedImage capture(int left, int top, int width, int height, int captW, int captH) {
		BufferedImage screen = render();
		width = Math.max(1, Math.min(width, SCREEN_W - left));
		height = Math.max(1, Math.min(height, SCREEN_H - top));
		BufferedImage out = new BufferedImage(Math.max(1, captW), Math.max(1, captH), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.drawImage(screen.getSubimage(left, top, width, height), 0, 0, out.getWidth(), out.getHeight(), null);
		g.dispose();
		return out;
	}

	static BufferedImage solid(int w, int h, Color color) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.dispose();
		return img;
	}

	static byte[] encode(BufferedImage img, String format) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, format, bos);
		return bos.toByteArray();
	}

	// The app's wire format: little-endian shorts and ints, strings as a u16 length and bytes.
	static void writeShort(OutputStream os, int v) throws IOException {
		os.write(v & 0xFF);
		os.write((v >>> 8) & 0xFF);
	}

	static void writeInt(OutputStream os, int v) throws IOException {
		writeShort(os, v);
		writeShort(os, v >>> 16);
	}

	static void writeString(OutputStream os, String s) throws IOException {
		byte[] b = s.getBytes();
		writeShort(os, b.length);
		os.write(b);
	}

	static short readShort(InputStream is) throws IOException {
		int lo = is.read(), hi = is.read();
		if ((lo | hi) < 0) throw new EOFException();
		return (short) ((hi << 8) | lo);
	}

	static byte[] readN(InputStream is, int n) throws IOException {
		byte[] b = new byte[Math.max(0, n)];
		int read = 0;
		while (read < b.length) {
			int r = is.read(b, read, b.length - read);
			if (r < 0) throw new EOFException();
			read += r;
		}
		return b;
	}

	static String readString(InputStream is) throws IOException {
		return new String(readN(is, readShort(is)));
	}
}

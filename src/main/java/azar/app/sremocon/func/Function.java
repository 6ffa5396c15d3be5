package azar.app.sremocon.func;

import azar.app.sremocon.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A command for the host: a type byte and an option byte, then the command's own payload.
 * send writes it, flushes and returns the result code that receive reads back.
 */
public abstract class Function {
	public char type;
	public char option;

	public Function(char type, char option) {
		this.type = type;
		this.option = option;
	}

	public void writeFunction(OutputStream os) throws IOException {
		// OutputStream.write(int) sends only the low 8 bits, so type and option must be
		// single-byte characters.
		os.write(type);
		os.write(option);
	}

	public void writeString(OutputStream os, String str) throws IOException {
		StreamUtil.writeString(os, str);
	}

	public String readString(InputStream is) throws IOException {
		return StreamUtil.readString(is);
	}

	public abstract int send(OutputStream os, InputStream is) throws IOException;

	public abstract int receive(InputStream is) throws IOException;

	/**
	 * Turns a profile's func attribute into a new function, or null for null or an unknown one.
	 * The syntax is kind:argument, the arguments of a mouse move separated by commas:
	 * key:LEFT (a key by name), vk:65 (a virtual-key press), mouse:click, mouse:down, mouse:up,
	 * mouse:move,10,-5, mouse:moveto,100,200, power:logoff, power:suspend, power:hibernates,
	 * power:off, monitor:off.
	 */
	public static Function getFunction(String funcStr) {
		if (funcStr == null) return null;
		// Splits at the first colon, so the argument may itself contain colons.
		int idx = funcStr.indexOf(':');
		if (idx < 0) return null;
		// The kind is matched in any case: "Mouse:click" works like "mouse:click".
		String kind = funcStr.substring(0, idx).trim().toLowerCase();
		String arg = funcStr.substring(idx + 1).trim();
		String[] args = arg.split(",");
		try {
			if (kind.equals("key")) {
				// The key name is upper-cased: "key:left" gives KeyFunc("LEFT"). An empty name
				// gives null.
				return arg.length() == 0 ? null : new KeyFunc(arg.toUpperCase());
			} else if (kind.equals("vk")) {
				// "vk:65" gives KeyPress(65). A non-number is caught below and gives null.
				return new KeyPress(Integer.parseInt(arg));
			} else if (kind.equals("mouse")) {
				String op = args[0].trim().toLowerCase();
				if (op.equals("click")) return new MouseFunc().click();
				if (op.equals("down")) return new MouseFunc().down();
				if (op.equals("up")) return new MouseFunc().up();
				// Needs exactly two numbers: "mouse:move,10" gives null, and "mouse:move,10,-5"
				// moves by 10 and -5.
				if (op.equals("move") && args.length == 3)
					return new MouseFunc().move(Integer.parseInt(args[1].trim()), Integer.parseInt(args[2].trim()));
				if (op.equals("moveto") && args.length == 3)
					return new MouseFunc().moveTo(Integer.parseInt(args[1].trim()), Integer.parseInt(args[2].trim()));
			} else if (kind.equals("power")) {
				// The whole argument is compared, in any case: "power:OFF" powers off.
				String op = arg.toLowerCase();
				if (op.equals("logoff")) return new Power().logOff();
				if (op.equals("suspend")) return new Power().suspend();
				if (op.equals("hibernates")) return new Power().hibernates();
				if (op.equals("off")) return new Power().powerOff();
			} else if (kind.equals("monitor")) {
				if (arg.equalsIgnoreCase("off")) return new Monitor().screenOff();
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return null;
	}
}

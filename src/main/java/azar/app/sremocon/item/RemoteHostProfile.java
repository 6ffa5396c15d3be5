/*
 * Holds one remote PC's connection details and turns them to and from a single comma-separated
 * line; it can also fill them from a host's announcement read off a socket. getDescription writes
 * the line and parse reads it back. escape and unescape keep commas, pipes and percent signs
 * inside name, uid and icon path from splitting it. read takes the MAC address, port, name and an
 * optional icon from the stream, saving the icon where getIcon later finds it. setPassword keeps
 * the encrypted form that the line stores.
 */
package azar.app.sremocon.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import az.and.Log;
import az.sec.Crypto;
import az.sec.CryptoUtil;

import azar.app.sremocon.Configuration;
import azar.app.sremocon.StreamUtil;
import azar.app.sremocon.Util;
import azar.app.sremocon.activity.AbstractActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RemoteHostProfile extends Item {
	public static final int MAC_ADDR_LEN = 6;
	public boolean isDefault;
	/**
	 * Null unless a full six-byte address is known; getDescription then leaves the last field
	 * empty.
	 */
	public byte[] macAddr = null;
	public String addr;
	public int port;
	public String password;
	public String encodedPassword;
	public String uid;
	public String iconPath;
	static final String FIELD_DELIM = ",";
	static final int DEFAULT_ICON_SIZE = 128;
	
	/** The plain password is not kept: its field stays empty beside the encoded one. */
	public String getDescription() {
		// Field order matches parse: flag, address, port, name, uid, an empty password slot,
		// encoded password, icon path and, only for a six-byte MAC, its hex string.
		return macAddr != null && macAddr.length == MAC_ADDR_LEN ?
				 (isDefault ? "D" : "N") + FIELD_DELIM + addr + FIELD_DELIM + port + FIELD_DELIM + escape(name) + FIELD_DELIM + escape(uid) + FIELD_DELIM + FIELD_DELIM + encodedPassword + FIELD_DELIM + escape(iconPath) + FIELD_DELIM + Util.bytesToHexStr(macAddr) :
					(isDefault ? "D" : "N") + FIELD_DELIM + addr + FIELD_DELIM + port + FIELD_DELIM + escape(name) + FIELD_DELIM + escape(uid) + FIELD_DELIM + FIELD_DELIM + encodedPassword + FIELD_DELIM + escape(iconPath) + FIELD_DELIM;		
	}
	
	/** A field may hold the delimiters of the saved hosts: "%", "," and "|" go as %25, %2C and %7C. */
	static String escape(String field) {
		// Percent goes first so the escapes it adds are not escaped again; e.g. "50%,x" becomes
		// "50%25%2Cx".
		return field == null ? null : field.replace("%", "%25").replace(FIELD_DELIM, "%2C").replace("|", "%7C");
	}
	
	static String unescape(String field) {
		// Reverses escape with %25 last, so a literal "%2C" saved as "%252C" comes back as "%2C"
		// rather than a comma.
		return field.replace("%2C", FIELD_DELIM).replace("%7C", "|").replace("%25", "%");
	}
	
	public String getIdentity() {
		return name;
	}
	
	public void setMacAddr(byte[] mac) {
		// Any other length, null included, clears the stored address.
		macAddr = (mac == null || mac.length != MAC_ADDR_LEN) ? null : mac;
	}
	
	public void setMacAddr(String macStr) {
		setMacAddr(Util.hexStrToBytes(macStr));
	}
	
	public Bitmap getIcon() {
		// Fallbacks in order: the icon already set, the file at iconPath, then the bundled "pc"
		// image.
		Bitmap icon = super.getIcon();
		if(icon == null) {
			if(iconPath != null)
			icon = BitmapFactory.decodeFile(iconPath);
			if(icon == null) 
				icon = Util.getBitmapResource(AbstractActivity.getAppContext(), "pc");
		}
		return icon;
	}
	
	public static RemoteHostProfile parse(String hostDescription) {
		RemoteHostProfile host = new RemoteHostProfile();
		// String.split drops trailing empty strings, so a line ending in the empty MAC field
		// yields eight fields and the MAC branch is skipped; fewer than eight makes the result
		// null.
		String[] fields = hostDescription.split(FIELD_DELIM);
		if(fields.length < 8) {
			host = null;
		} else {
			// The flag is read from the first character of the whole line, that is, field 0.
			host.isDefault = hostDescription.charAt(0) == 'D';
			host.addr = fields[1];
			// A non-numeric port throws NumberFormatException out of parse.
			host.port = Integer.parseInt(fields[2]);
			host.name = unescape(fields[3]);
			host.uid = unescape(fields[4]);
			host.password = fields[5];
			host.encodedPassword = fields[6];
			host.iconPath = unescape(fields[7]);
			
			if(fields.length > 8) {
				String macAddrStr = fields[8];
				host.macAddr = Util.hexStrToBytes(macAddrStr);
			}
		}
		return host;
	}
	
	/**
	 * Expects, in order: six MAC bytes, the port as an int, the name, the icon size as an int,
	 * then that many icon bytes.
	 */
	public void read(Socket sock) throws IOException {
		InputStream is = sock.getInputStream();
		byte[] mac = new byte[MAC_ADDR_LEN];
		is.read(mac, 0, MAC_ADDR_LEN);
		Log.t("PC MAC addr : " + Util.bytesToHexStr(mac));
		setMacAddr(mac);
		
		port = StreamUtil.readInt(is);
		Log.t("PC communication port : " + port);

		name = StreamUtil.readString(is);
		Log.t("PC name : " + name);
		
		int iconSize = StreamUtil.readInt(is);		
		Log.t("PC icon size: " + iconSize);
		
		// The address is the socket's peer, not a value sent in the stream.
		this.addr = sock.getInetAddress().getHostName();
		
		if (iconSize > 0) {
			// The icon goes to one fixed file name under the external path, whose directory is
			// created if needed.
			iconPath = Configuration.getExtFilePath("_pcicon.img");
			File dir = new File(Configuration.getExtPath(null));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			int totalRead = 0;
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			// Reads in chunks of at most 8192 bytes, never past iconSize, so bytes after the icon
			// stay in the stream; an early end leaves a partial buffer that may fail to decode.
			while (totalRead < iconSize) {
				int read = is.read(chunk, 0, Math.min(chunk.length,
						iconSize - totalRead));
				// stream ended before the whole icon arrived
				if (read < 0)
					break;
				buffer.write(chunk, 0, read);
				totalRead += read;
			}
			byte[] icon = buffer.toByteArray();

			Bitmap image = BitmapFactory.decodeByteArray(icon, 0,
					icon.length);

			if (image != null) {
				// Only images wider or taller than 128 pixels are shrunk; smaller ones are saved
				// as they are.
				if (image.getWidth() > DEFAULT_ICON_SIZE
						|| image.getHeight() > DEFAULT_ICON_SIZE) {
					image = Util.resizeBitmap(image, DEFAULT_ICON_SIZE,
							DEFAULT_ICON_SIZE, true);
				}
				Util.saveBitmap(image, Bitmap.CompressFormat.PNG, 80, iconPath);
			}
		}
		// Closing a socket's input stream also closes the socket.
		is.close();
	}
	
	public void setPassword(String passwordStr) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
		Crypto crypt = new Crypto();

		this.password = passwordStr;
		// Password and key are each turned into 16 bytes by CryptoUtil before encryption, and the
		// cipher text is stored as hex, while password keeps the plain text in memory.
		this.encodedPassword = Util.bytesToHexStr(crypt.encrypt(CryptoUtil.toBytes(passwordStr, 16), CryptoUtil.toBytes(Configuration.DEFAULT_KEY, 16)));
		
	}
}

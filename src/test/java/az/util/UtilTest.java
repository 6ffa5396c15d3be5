/*
 * Covers the hex and field-parsing helpers in Util, the file output of Logger, and NetworkUtil's
 * choice of a local address.
 */
package az.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.Test;

public class UtilTest {

	@Test
	public void hexRoundTripsAndSkipsSeparators() {
		byte[] mac = {0x00, (byte) 0xab, 0x10, (byte) 0xff, 0x7f, (byte) 0x80};
		// Each byte becomes two lowercase hex digits with no separator, and leading zeros are kept
		// ("00").
		assertEquals("00ab10ff7f80", Util.bytesToHexStr(mac));
		assertArrayEquals(mac, Util.hexStrToBytes("00ab10ff7f80"));
		// Colons are skipped and uppercase digits are accepted.
		assertArrayEquals(mac, Util.hexStrToBytes("00:AB:10:FF:7F:80"));
		// The given byte is placed between the bytes, not after the last one.
		assertEquals("00-ab", Util.bytesToHexStr(new byte[] {0, (byte) 0xab}, (byte) '-'));
		// The value runs from "id=" up to "&" or, as here, to the end of the text.
		assertEquals("42", Util.getFieldData("id=", "&", "a=1&id=42"));
		// When the start text is missing, the result is null.
		assertNull(Util.getFieldData("x=", "&", "a=1"));
		// This form takes the name, the assignment character and the separator.
		assertEquals("42", Util.getFieldData("id", "=", "&", "a=1&id=42"));
		// With the wrong assignment character the field is not found and the result is null.
		assertNull(Util.getFieldData("id", ":", "&", "id=42"));
	}

	@Test
	public void fileLoggerWritesTaggedLinesAndTraces() throws Exception {
		File dir = Files.createTempDirectory("log").toFile();
		// setLogFile sets the static Logger.logger, which is reset to null in finally so later
		// tests do not write to this file.
		Logger.setLogFile(dir.getPath(), "app.log");
		try {
			Logger.log("TAG", "started");
			Logger.log("oops", new IllegalStateException("broken"));
			Logger.logger.flush();
			String text = new String(Files.readAllBytes(new File(dir, "app.log").toPath()));
			// Each line is the tag, a tab and the message; a throwable is logged under the tag
			// "LOG" with its message, followed by its stack trace.
			assertTrue(text, text.startsWith("TAG\tstarted\nLOG\toops\n"));
			assertTrue(text, text.contains("IllegalStateException: broken"));
		} finally {
			Logger.logger = null;
		}
	}

	@Test
	public void localAddressIsNeitherLoopbackNorLinkLocal() throws Exception {
		// The result may be null when no address qualifies; an IPv6 scope suffix after "%" is cut
		// off before parsing.
		String addr = NetworkUtil.getLocalAddress();
		if (addr != null) {
			InetAddress a = InetAddress.getByName(addr.replaceAll("%.*", ""));
			assertFalse(a.isLoopbackAddress());
			assertFalse(a.isLinkLocalAddress());
		}
	}
}

package az.sec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class CryptoTest {

	/** The handshake's use: a 16-byte block under a 16-byte AES key, and back. */
	@Test
	public void aesKeyFromCryptoUtilEncryptsAndDecryptsBack() throws Exception {
		byte[] key = CryptoUtil.toBytes("default_key", 16);
		byte[] plain = CryptoUtil.toBytes("secret", 16);
		byte[] encoded = new Crypto().encrypt(plain, key);
		assertEquals(32, encoded.length);
		assertFalse(Arrays.equals(plain, Arrays.copyOf(encoded, 16)));
		assertArrayEquals(plain, new Crypto().decrypt(encoded, key));
	}
}

/*
 * Checks that Crypto and Encryptor decrypt their own output back to the plaintext, for every
 * SecuritySpec algorithm and block mode, with keys from a password, from CryptoUtil or drawn by
 * the object itself. Each assertion message is the transformation string, so a failure names the
 * pair that broke.
 */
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
		// Both values are made 16 bytes long, the size of an AES-128 key and of one AES block.
		byte[] key = CryptoUtil.toBytes("default_key", 16);
		byte[] plain = CryptoUtil.toBytes("secret", 16);
		byte[] encoded = new Crypto().encrypt(plain, key);
		// A 16-byte input comes out as 32 bytes, and its first 16 bytes differ from the plaintext.
		assertEquals(32, encoded.length);
		assertFalse(Arrays.equals(plain, Arrays.copyOf(encoded, 16)));
		assertArrayEquals(plain, new Crypto().decrypt(encoded, key));
	}

	/** Every algorithm in every mode, with a given key and with a drawn one. */
	@Test
	public void everyAlgorithmAndModeDecryptsBack() throws Exception {
		// Sixteen bytes is a whole number of blocks for both AES (16) and DES (8).
		byte[] plain = "Sixteen byte msg".getBytes();
		for (int alg : new int[] {SecuritySpec.AES, SecuritySpec.DES, SecuritySpec.DESEDE, SecuritySpec.TRIPLE_DES}) {
			for (int mode : new int[] {SecuritySpec.BEMODE_ECB, SecuritySpec.BEMODE_CBC, SecuritySpec.BEMODE_OFB, SecuritySpec.BEMODE_CFB}) {
				String what = SecuritySpec.getTransformation(alg, mode);
				Crypto crypto = new Crypto(alg, mode, "pass");
				// The first result is decrypted only after a second encryption, so decrypting must
				// not depend on the object's latest state.
				byte[] first = crypto.encrypt(plain);
				byte[] encoded = crypto.encrypt(plain);
				assertFalse(what, Arrays.equals(plain, encoded));
				// with the key alone, in another object too, every message
				assertArrayEquals(what, plain, crypto.decrypt(first));
				// A fresh object built from the same password decrypts the message, so the
				// password and the message are all that decryption needs.
				assertArrayEquals(what, plain, new Crypto(alg, mode, "pass").decrypt(encoded));

				// Without a password, the object draws its own key and has to keep it to decrypt.
				Crypto drawn = new Crypto(alg, mode);
				assertArrayEquals(what, plain, drawn.decrypt(drawn.encrypt(plain)));
			}
		}
	}

	@Test
	public void encryptorMatchesCrypto() throws Exception {
		byte[] key = CryptoUtil.generateKey(16);
		// Encryptor's output must decrypt in Crypto with the same key, in ECB and in CBC alike.
		byte[] encoded = new Encryptor(SecuritySpec.AES, SecuritySpec.BEMODE_ECB, key).encrypt("data".getBytes());
		assertArrayEquals("data".getBytes(), new Crypto(SecuritySpec.AES, SecuritySpec.BEMODE_ECB, key).decrypt(encoded));
		encoded = new Encryptor(SecuritySpec.AES, SecuritySpec.BEMODE_CBC, key).encrypt("data".getBytes());
		assertArrayEquals("data".getBytes(), new Crypto(SecuritySpec.AES, SecuritySpec.BEMODE_CBC, key).decrypt(encoded));
	}
}

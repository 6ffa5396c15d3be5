/*
 * Encrypts byte arrays with one stored key and an encrypt-only Cipher. setKey builds the key,
 * either from given bytes or freshly generated, and then a new Cipher from the current algorithm
 * and beMode fields. Later changes to those fields therefore count only after the next setKey.
 * Output comes from encryptWithIv, which puts the IV in front of the ciphertext in CBC, OFB and
 * CFB.
 */
package az.sec;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Encryptor  extends SecuritySpec {
	/** block暗号のモード */
	public int beMode = BEMODE_ECB;
	/** block暗号のアルゴリズム */
	public int algorithm = AES;
	
	/** Key */
	Key key = null;

	/** Cipher */
	Cipher cipher;
	
	/** Constructor */
	public Encryptor(int algorithm, int beMode) {
		this.beMode = beMode;
		this.algorithm = algorithm;
	}

	/** Constructor */
	public Encryptor(int algorithm, int beMode, byte[] key)
			throws	InvalidKeyException,
					NoSuchAlgorithmException,
					InvalidKeySpecException,
					NoSuchPaddingException {
		this.beMode = beMode;
		this.algorithm = algorithm;
		setKey(key);
	}

	/**
	 * Keyをセットします
	 */
	public void setKey(byte[] key) throws	InvalidKeyException,
											NoSuchAlgorithmException,
											InvalidKeySpecException,
											NoSuchPaddingException {
		
		if (key == null) {
			this.key = makeKey(algorithm);
		} else {
			this.key = makeKey(algorithm, key);
		}
		// Calling init without parameters lets the cipher draw a random IV in CBC, OFB and CFB.
		cipher = Cipher.getInstance(getTransformation(algorithm, beMode));
		cipher.init(Cipher.ENCRYPT_MODE, this.key);
	}

	/** 暗号化 */
	public byte[] encrypt(byte[] data) throws	InvalidKeyException,
											NoSuchAlgorithmException,
											InvalidKeySpecException,
											NoSuchPaddingException,
											IllegalBlockSizeException,
											BadPaddingException {
		if (key == null) {
			// With no key yet, a random one is generated, and the fresh init in setKey already
			// gives a new IV.
			setKey(null);
		} else if (beMode != BEMODE_ECB) {
			// A new IV for each message.
			cipher.init(Cipher.ENCRYPT_MODE, this.key);
		}
		return encryptWithIv(cipher, data);
	}
	
	/** 暗号化 */
	public byte[] encrypt(byte[] data, byte[] key) throws	InvalidKeyException,
											NoSuchAlgorithmException,
											InvalidKeySpecException,
											NoSuchPaddingException,
											IllegalBlockSizeException,
											BadPaddingException {
		// setKey rebuilds and re-inits the Cipher on each call, so every message gets its own IV;
		// a null key here generates a random one.
		setKey(key);
		return encryptWithIv(cipher, data);
	}

}

package az.sec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

/** 暗号化・復号を行うユーティリティです */
public class Crypto extends SecuritySpec {
	/** block暗号のモード */
	public int beMode = BEMODE_ECB;
	/** block暗号のアルゴリズム */
	public int algorithm = AES;
	
	/**
	 * Stays null until a setKey call or the first encrypt or decrypt, which then generates a
	 * random key.
	 */
	Key key = null;
	
	/** Constructor */
	public Crypto() {
		this(AES, BEMODE_ECB);
	}
	
	/** Constructor */
	public Crypto(int algorithm, int beMode) {
		this.algorithm = algorithm;
		this.beMode = beMode;
	}
	
	/**
	 * Constructor
	 * @param key key string. Automatic generation, if key is null
	 */
	public Crypto(int algorithm, int beMode, String key)
		throws	InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			NoSuchPaddingException {
		this.beMode = beMode;
		this.algorithm = algorithm;
		setKey(key);
	}
	
	/**
	 * Constructor
	 * @param key bytes of new key. Padded with zeros to 16, 24 or 32 bytes if needed
	 */
	public Crypto(int algorithm, int beMode, byte[] key)
		throws	InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			NoSuchPaddingException {
		this.beMode = beMode;
		this.algorithm = algorithm;
		setKey(key);
	}
	
	Cipher encCipher;
	Cipher decCipher;

	/**
	 * generate new key.
	 * 
	 * @param key bytes of new key. Automatic generation, if key is null
	 */
	public void setKey(String key)
		throws	InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			NoSuchPaddingException {
		if (key == null) {
			setKey();
		} else {
			// String.getBytes() uses the platform default charset, so the same string can give
			// different key bytes on differently configured JVMs.
			setKey(key.getBytes());
		}
	}
	
	/** generate new key. */
	public void setKey()
		throws	InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			NoSuchPaddingException {
		// 鍵の変更に合わせてCipherを作り直す
		encCipher = null;
		decCipher = null;
		key = makeKey(algorithm);
	}
	
	/**
	 * generate new key.
	 * 
	 * @param key bytes of new key. Automatic generation, if key is null
	 */
	public void setKey(byte[] key)
		throws	InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			NoSuchPaddingException {
		// 鍵の変更に合わせてCipherを作り直す
		encCipher = null;
		decCipher = null;
		// A null key is replaced by a random one, which is never handed back to the caller.
		if (key == null) {
			this.key = makeKey(algorithm);
			
		} else if (key.length == CryptoUtil.LENGTH_16 || key.length == CryptoUtil.LENGTH_24 || key.length == CryptoUtil.LENGTH_32) {
			this.key = makeKey(algorithm, key);
			
		} else {
			// 16, 24, 32 bytesのいずれかになるよう0で埋める
			byte[] dummy;
			// Example: 10 bytes go to 16, 20 to 24, and 40 to 32.
			if (key.length < CryptoUtil.LENGTH_16) {
				dummy = new byte[CryptoUtil.LENGTH_16];
			} else if (key.length < CryptoUtil.LENGTH_24) {
				dummy = new byte[CryptoUtil.LENGTH_24];
			} else {
				dummy = new byte[CryptoUtil.LENGTH_32];
			}
			Arrays.fill(dummy, (byte)0x0);
			
			// Copies the smaller of the two lengths, so only keys over 32 bytes lose their tail.
			System.arraycopy(key, 0, dummy, 0, (key.length > dummy.length) ? dummy.length: key.length);
			this.key = makeKey(algorithm, dummy);
		}
	}

	/**
	 * encrypte data.
	 * This method uses a key, which was created by default.
	 */
	public byte[] encrypt(String data)
		throws	InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			NoSuchPaddingException,
			IllegalBlockSizeException,
			BadPaddingException {
		return encrypt(data.getBytes());
	}
	
	/**
	 * encrypte data.
	 * This method uses a key, which was created by default.
	 */
	public byte[] encrypt(byte[] data)
		throws	InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			NoSuchPaddingException,
			IllegalBlockSizeException,
			BadPaddingException {
		return encrypt(data, (byte[])null);
	}
	
	/**
	 * encrypte data.
	 * 
	 * @param key encryption key.
	 */
	public byte[] encrypt(String data, String key)
		throws	InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			NoSuchPaddingException,
			IllegalBlockSizeException,
			BadPaddingException {
		return encrypt(data.getBytes(), key.getBytes());
	}
	
	/**
	 * encrypte data.
	 * 
	 * @param key encryption key. If key is null, then a key, which was created by default.
	 */
	public byte[] encrypt(String data, byte[] key)
		throws	InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			NoSuchPaddingException,
			IllegalBlockSizeException,
			BadPaddingException {
		return encrypt(data.getBytes(), key);
	}
	
	/**
	 * encrypte data.
	 * 
	 * @param key encryption key.
	 */
	public byte[] encrypt(byte[] data, String key)
		throws	InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			NoSuchPaddingException,
			IllegalBlockSizeException,
			BadPaddingException {
		return encrypt(data, key.getBytes());
	}
	
	/**
	 * encrypte data.
	 * 
	 * @param key encryption key. If key is null, then a key, which was created by default.
	 */
	public byte[] encrypt(byte[] data, byte[] key)
		throws	InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			NoSuchPaddingException,
			IllegalBlockSizeException,
			BadPaddingException {

		// A given key replaces the instance key and stays in use for later calls without one. With
		// neither, a random key is made.
		if (key != null) {
			setKey(key);
		} else if (this.key == null) {
			setKey();
		}
		
		// CBC, OFB and CFB draw a new IV for each message.
		if (encCipher == null || beMode != BEMODE_ECB) {
			// Without an IV, init lets the provider pick a random IV in CBC, OFB and CFB. In ECB
			// this cipher is reused until setKey clears it.
			encCipher = Cipher.getInstance(getTransformation(algorithm, beMode));
			encCipher.init(Cipher.ENCRYPT_MODE, this.key);
		}
		
		// Non-ECB output is the IV followed by the ciphertext. Example: AES/CBC on 20 bytes gives
		// 16 IV bytes plus 32 padded bytes, 48 in all.
		return encryptWithIv(encCipher, data);
	}
	
	/**
	 * decrypte data.
	 * This method uses a key, which was created by default.
	 */
	public byte[] decrypt(String data)
		throws	InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			NoSuchPaddingException,
			IllegalBlockSizeException,
			BadPaddingException {
		// The ciphertext bytes come from the default charset, so they must match what encrypt
		// returned.
		return decrypt(data.getBytes());
	}
	
	/**
	 * Decrypte data.
	 * This method uses a key, which was created by default.
	 */
	public byte[] decrypt(byte[] data)
		throws	InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			NoSuchPaddingException,
			IllegalBlockSizeException,
			BadPaddingException {
		return decrypt(data, (byte[])null);
	}
	
	/**
	 * Decrypte data.
	 * 
	 * @param key encryption key.
	 */
	public byte[] decrypt(byte[] data, String key)
		throws	InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			NoSuchPaddingException,
			IllegalBlockSizeException,
			BadPaddingException {
		return decrypt(data, key.getBytes());
	}
	
	/**
	 * Decrypte data.
	 * 
	 * @param key encryption key. If key is null, then a key, which was created by default.
	 */
	public byte[] decrypt(byte[] data, byte[] key)
		throws	InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			NoSuchPaddingException,
			IllegalBlockSizeException,
			BadPaddingException {

		if (key != null) {
			setKey(key);
		} else if (this.key == null) {
			setKey();
		}
		
		if (beMode != BEMODE_ECB) {
			// The IV stands in front of the ciphertext.
			decCipher = Cipher.getInstance(getTransformation(algorithm, beMode));
			// The IV length equals the block size: 16 for AES, 8 for DES and DESede. Shorter data
			// makes IvParameterSpec throw IllegalArgumentException.
			int n = decCipher.getBlockSize();
			try {
				decCipher.init(Cipher.DECRYPT_MODE, this.key, new IvParameterSpec(data, 0, n));
			} catch (InvalidAlgorithmParameterException e) {
				// Wrapped so the method keeps the same checked exceptions as the ECB path.
				throw new InvalidKeyException("IV not accepted", e);
			}
			// Only the bytes after the IV are decrypted. OFB and CFB use NoPadding, so the
			// plaintext is as long as that rest.
			return decCipher.doFinal(data, n, data.length - n);
		}
		// The ECB cipher is built once per key. doFinal resets it, so it can serve the next call.
		if (decCipher== null) {
			decCipher = Cipher.getInstance(getTransformation(algorithm, beMode));
			decCipher.init(Cipher.DECRYPT_MODE, this.key);
		}
		
		// With PKCS5Padding, a wrong key or altered data usually shows up as BadPaddingException.
		return decCipher.doFinal(data);
	}
}

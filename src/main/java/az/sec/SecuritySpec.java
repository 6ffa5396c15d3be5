/*
 * Turns the integer algorithm, mode and padding constants into JCE names and joins them into
 * transformation strings. It also builds keys from raw bytes or generates them, and encrypts while
 * keeping the IV with the output. The subclasses Crypto and Encryptor call getTransformation and
 * makeKey before Cipher.init, then pass the initialised cipher to encryptWithIv. Crypto's decrypt
 * reads the first block of its input back as the IV.
 */
package az.sec;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

/** 暗号化をサポートするクラスです */
public class SecuritySpec {
	/** block暗号のアルゴリズム */
	public static final int AES = 0;
	/** block暗号のアルゴリズム */
	public static final int DES = 1;
	/** block暗号のアルゴリズム */
	public static final int DESEDE = 2;
	/** block暗号のアルゴリズム */
	public static final int TRIPLE_DES = 3;
	
	/** block暗号のモード */
	public static final int BEMODE_ECB = 0;
	/** block暗号のモード */
	public static final int BEMODE_CBC = 1;
	/** block暗号のモード */
	public static final int BEMODE_OFB = 2;
	/** block暗号のモード */
	public static final int BEMODE_CFB = 3;
	
	/** block暗号のパディング */
	public static final int PADDING_NONE = 0;
	/** block暗号のパディング */
	public static final int PADDING_PKCS5 = 1;

	/** 暗号モード用文字列を取得 */
	public static String BEModeStr(int BEMode) {
		String transformation;
		
		// Unknown modes give null, which the concatenation in getTransformation turns into the
		// text null.
		switch (BEMode) {
			// Electronic CodeBook
			case BEMODE_ECB:
				transformation = "ECB";
				break;
				
			// Cipher Block Chaining
			case BEMODE_CBC:
				transformation = "CBC";
				break;
				
			// Output FeedBack
			case BEMODE_OFB:
				transformation = "OFB";
				break;
				
			// Cipher FeedBack
			case BEMODE_CFB:
				transformation = "CFB";
				break;
			
			default:
				transformation = null;
				break;
		}
		
		return transformation;
	}
	
	/** 暗号アルゴリズム用文字列を取得 */
	public static String algorithmStr(int algorithm) {
		String alg;
		
		switch (algorithm) {
			case AES:
				alg = "AES"; break;

			case DES:
				alg = "DES"; break;

			case DESEDE:
				alg = "DESede"; break;

			case TRIPLE_DES:
				alg = "TripleDES"; break;

			default:
				alg = null; break;
		}

		return alg;
	}
	
	/** 暗号アルゴリズムに追加するpadding用文字列を取得 */
	public static String paddingStr(int padding) {
		String pad;
		
		switch (padding) {
			case PADDING_NONE:  pad = "NoPadding"; break;
			case PADDING_PKCS5: pad = "PKCS5Padding"; break;
			default:				pad = null; break;
		}

		return pad;
	}

	/** 新しい鍵を作ります */
	public static Key makeKey(int algorithm)
			throws NoSuchAlgorithmException {

		// The key size is the provider's default for the algorithm.
		KeyGenerator keyGen = KeyGenerator.getInstance(algorithmStr(algorithm));
		SecretKey key = keyGen.generateKey();

		return key;
	}
	
	/**
	 * 新しい鍵を作ります
	 * @param keyBytes 鍵のbytes
	 */
	public static Key makeKey(int algorithm, byte[] keyBytes)
			throws	NoSuchAlgorithmException,
					InvalidKeyException,
					InvalidKeySpecException { 
		Key key;

		// DES goes through DESKeySpec, which uses the first 8 bytes and rejects fewer. The default
		// branch wraps the bytes as they are, so an AES key length is checked only at Cipher.init.
		switch (algorithm) {
			case DES:
				DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithmStr(algorithm));
				key = keyFactory.generateSecret(desKeySpec);
				break;
	
			case DESEDE:
			case TRIPLE_DES:
				// A 16-byte key is two-key triple DES: its first 8 bytes serve again as the third key.
				if (keyBytes.length < CryptoUtil.LENGTH_24) {
					byte[] k = Arrays.copyOf(keyBytes, CryptoUtil.LENGTH_24);
					System.arraycopy(keyBytes, 0, k, keyBytes.length, CryptoUtil.LENGTH_24 - keyBytes.length);
					keyBytes = k;
				}
				DESedeKeySpec desedeKeySpec = new DESedeKeySpec(keyBytes);
				SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithmStr(algorithm));
				key = factory.generateSecret(desedeKeySpec);
				break;
	
			default:
				key = new SecretKeySpec(keyBytes, algorithmStr(algorithm));
				break;
		}
		
		return key;
	}
	
	/** Encrypts data; in CBC, OFB and CFB the IV that the cipher drew stands in front of the ciphertext. */
	static byte[] encryptWithIv(Cipher cipher, byte[] data)
			throws	IllegalBlockSizeException,
					BadPaddingException {
		// The IV is read before doFinal; ECB has none, so getIV gives null and the ciphertext
		// comes back alone.
		byte[] iv = cipher.getIV();
		byte[] encoded = cipher.doFinal(data);
		if (iv == null)
			return encoded;
		// Example: a 16-byte IV and 32 bytes of ciphertext give 48 bytes, with the IV at 0 to 15
		// and the ciphertext from 16.
		byte[] all = Arrays.copyOf(iv, iv.length + encoded.length);
		System.arraycopy(encoded, 0, all, iv.length, encoded.length);
		return all;
	}

	/**
	 * アルゴリズム名、モード、パディングを "/" で並べた文字列を返します。
	 * OFB, CFB モードは NoPadding、それ以外は PKCS5Padding を使います。
	 */
	public static String getTransformation(int algorithm, int BEMode) {
		String trans;
		
		// OFB falls through to CFB, so both get NoPadding, since those modes need no whole blocks;
		// ECB, CBC and any other value get PKCS5Padding. Example: AES with BEMODE_CBC gives
		// AES/CBC/PKCS5Padding, and DES with BEMODE_OFB gives DES/OFB/NoPadding.
		switch (BEMode) {
			case BEMODE_OFB:
				// pass through
				
			case BEMODE_CFB:
				trans = algorithmStr(algorithm) + "/" + BEModeStr(BEMode) + "/" + paddingStr(PADDING_NONE);
				break;
			
			default:
				trans = algorithmStr(algorithm) + "/" + BEModeStr(BEMode) + "/" + paddingStr(PADDING_PKCS5);
				break;
		}
		
		return trans;
	}
}

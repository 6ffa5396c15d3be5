package az.sec;

import java.security.SecureRandom;

/** 暗号関連ユーティリティクラスです。 */
public class CryptoUtil {
	/** 秘密鍵のbytes数 : 16 */
	public static final int LENGTH_16 = 16;
	/** 秘密鍵のbytes数 : 24 */
	public static final int LENGTH_24 = 24;
	/** 秘密鍵のbytes数 : 32 */
	public static final int LENGTH_32 = 32;

	/**
	 * 文字列のbytesを取得します。
	 * @param str 変換する文字列
	 * @param length 変換するbytes数
	 * @return 変換されたbytes
	 */
	public static byte[] toBytes(String str, int length) {
		byte[] ret = new byte[length];
		byte[] tmp = str.getBytes();
		for (int i = 0; i < length; i++) {
			// Missing bytes become 0 and extra bytes are dropped: "ab" with length 4 gives 'a',
			// 'b', 0, 0. A multibyte character may be cut.
			ret[i] = (tmp.length > i) ? tmp[i]: 0;
		}
		
		return ret;
	}

	/**
	 * bytes配列のkeyを作成します。 ※ 全bytesを ASCII code 48〜126 の文字にします <br />
	 * @param length keyのbytes数
	 */
	public static byte[] generateKey(int length) {
		byte[] data = new byte[length];
		SecureRandom random = new SecureRandom();
		
		for (int i = 0; i < length; i++) {
			// nextInt(79) yields 0 to 78, so bytes lie in 48 to 126, about 6.3 bits of randomness
			// each.
			data[i] = (byte)(random.nextInt(79) + 48);
		}
		return data;
	}
}

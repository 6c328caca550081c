/*
 * Turns a string into Base64 ciphertext in one static call: encrypt builds the key through
 * toAesKey, runs the cipher, and swallows any exception after printing it.
 */
package setting.update;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding加密，密钥为key的UTF-8字节补零或截取到16字节，结果为Base64(无换行)
 */
public class CryptoUtil {

	/**
	 * 加密字符串, 失败时返回原字符串
	 */
	public static String encrypt(String key, String strIn) {
		String strEn = strIn;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, toAesKey(key.getBytes("UTF-8")));
			strEn = Base64.encodeToString(cipher.doFinal(strIn.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strEn;
	}

	private static Key toAesKey(byte[] src) {
		byte[] buffer = new byte[16];
		// Copies at most 16 bytes: a 20-byte key keeps bytes 0 to 15, and a 9-byte key leaves
		// bytes 9 to 15 at zero.
		for (int i = 0; i < src.length && i < buffer.length; i++) {
			buffer[i] = src[i];
		}
		return new SecretKeySpec(buffer, "AES");
	}
}

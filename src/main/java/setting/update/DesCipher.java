/*
 * Converts strings to and from lower-case hex DES ciphertext under one fixed key. encrypt turns
 * the string's default-charset bytes into ciphertext and then into hex. decrypt parses the hex,
 * decrypts it and rebuilds a string. On any failure, both print the exception and return their
 * argument unchanged.
 */
package setting.update;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
	/**
	 * 解密16进制的字符串为字符串, 失败时返回原字符串
	 */
	public static String decrypt(String strIn) {
		String strDe = strIn;
		try {
			strDe = new String(decryptBytes(hexToBytes(strIn)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return strDe;
	}
	
	/**
	 * 解密数据
	 * 
	 * @param src 由16进制字符串转换得到的密文字节数组
	 * @throws Exception
	 */
	private static byte[] decryptBytes(byte[] src)
			throws Exception {
		// The bare "DES" transformation uses the provider's default mode and padding; encryptBytes
		// uses the same key and transformation, so the two reverse each other.
		Key key = toDesKey("YOUR_KEY".getBytes());
		// Create the cipher
		Cipher cipher = Cipher.getInstance("DES");
		// Initialize the cipher for decryption
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(src);
		
	}
	
	/**
	 * 加密字符串, 失败时返回原字符串
	 */
	public static String encrypt(String strIn) {
		String strEn = strIn;
		try {
			strEn = bytesToHex(encryptBytes(strIn.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return strEn;
	}
	
	/**
	 * 加密数据
	 * 
	 * @param src 数据源
	 * @throws Exception
	 */
	private static byte[] encryptBytes(byte[] src)
			throws Exception {
		Key key = toDesKey("YOUR_KEY".getBytes());
		
		// Create the cipher
		Cipher cipher = Cipher.getInstance("DES");
		
		// Initialize the cipher for encryption
		cipher.init(Cipher.ENCRYPT_MODE, key);
		
		return cipher.doFinal(src);
		
	}
	
	private static Key toDesKey(byte[] src) throws Exception {
		byte[] buffer = new byte[8];
		// Copies at most 8 bytes: a shorter source leaves the remaining bytes zero, and a longer
		// one is cut at 8.
		for (int i = 0; i < src.length && i < buffer.length; i++) {
			buffer[i] = src[i];
		}
		return new SecretKeySpec(buffer, "DES");
	}
	
	private static byte[] hexToBytes(String strHex) throws Exception {
		
		byte[] bytes = strHex.getBytes();
		int nLength = bytes.length;
		byte[] retBytes = new byte[nLength / 2];
		
		// Takes two characters per byte, and parseInt accepts either case, e.g. "0aFF" gives 0x0a
		// and (byte)255 = -1; an odd length makes the last new String throw, which decrypt
		// catches.
		for (int i = 0; i < nLength; i += 2) {
			
			String strTemp = new String(bytes, i, 2);
			
			retBytes[i / 2] = (byte) Integer.parseInt(strTemp, 16);
			
		}
		
		return retBytes;
		
	}
	
	/**
	 * 将byte数组转换为16进制对应的字符串
	 * 
	 * @param byteArray byte数组
	 * @throws Exception
	 */
	private static String bytesToHex(byte[] byteArray) throws Exception {
		int anInt = byteArray.length;
		StringBuffer stringBuffer = new StringBuffer(anInt * 2);
		for (int i = 0; i < anInt; i++) {
			int nValue = byteArray[i];
			// Maps a signed byte into 0..255, e.g. -1 becomes 255 and prints "ff"; a value below
			// 16 such as 10 gets a leading "0", giving "0a", so every byte yields two characters.
			while (nValue < 0) {
				nValue += 256;
			}
			if (nValue < 16) {
				stringBuffer.append("0");
			}
			stringBuffer.append(Integer.toString(nValue, 16));
		}
		
		return stringBuffer.toString();
	}

}

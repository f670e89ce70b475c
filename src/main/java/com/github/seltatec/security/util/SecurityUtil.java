/*
 * Wraps AES encryption and decryption from EncryptionUtil so callers pass only the text, with the
 * secret key and salt always read from the static SecurityPropertiesCounfig fields at call time.
 */
package com.github.seltatec.security.util;

import com.github.seltatec.security.config.SecurityPropertiesCounfig;
import com.github.seltatec.tool.EncryptionUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SecurityUtil {
	private static final Logger log = LogManager.getLogger(SecurityUtil.class);
	/**
	 * 通过AES加密算法，加密铭文
	 */
	public static String encryptAES(String plainString) {
		return EncryptionUtil.AESEncryption.encryptAES(plainString, SecurityPropertiesCounfig.secretKey, SecurityPropertiesCounfig.salt);
	}
	/**
	 * 通过AES解密算法，解密得到铭文
	 */
	public static String decryptAES(String cipherString) {

		// Reads the same key and salt fields as encryptAES, so changing them between the two calls
		// passes different parameters to decryption.
		return EncryptionUtil.AESEncryption.decryptAES(cipherString, SecurityPropertiesCounfig.secretKey, SecurityPropertiesCounfig.salt);
	}

}

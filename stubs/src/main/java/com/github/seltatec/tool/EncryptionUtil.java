// Stand-in for the maker's other library: AES with a key derived from key and salt, as Base64 text.
package com.github.seltatec.tool;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtil {

    public static class AESEncryption {
        private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
        private static final int IV_LENGTH = 16;
        private static final SecureRandom RANDOM = new SecureRandom();

        /**
         * The cipher text is the random IV followed by the encrypted bytes, in Base64.
         */
        public static String encryptAES(String plain, String key, String salt) {
            try {
                byte[] iv = new byte[IV_LENGTH];
                RANDOM.nextBytes(iv);
                byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, salt, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
                return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array());
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("AES encryption failed", e);
            }
        }

        public static String decryptAES(String cipherText, String key, String salt) {
            try {
                byte[] bytes = Base64.getDecoder().decode(cipherText);
                Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, salt, Arrays.copyOf(bytes, IV_LENGTH));
                return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                throw new IllegalArgumentException("AES decryption failed", e);
            }
        }

        private static Cipher cipher(int mode, String key, String salt, byte[] iv) throws GeneralSecurityException {
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest((key + salt).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            return cipher;
        }
    }
}

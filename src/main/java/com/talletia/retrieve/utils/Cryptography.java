/*
 * Encrypts and decrypts text with AES-CBC and PKCS5 padding, giving Base64 output. encrypt draws a
 * fresh random 16-byte vector per call and returns "base64(vector):base64(ciphertext)". decrypt
 * accepts that form and also a bare Base64 ciphertext, which it decrypts with the fixed IV_SPEC
 * vector. Both methods take a 16-character key.
 */
package com.talletia.retrieve.utils;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class Cryptography {
    private static final String AES = "AES";

    private static final String CIPHER_MOD = "AES/CBC/PKCS5Padding";

    /**
     * The fixed vector of texts stored in the earlier form; a text stored now keeps its own vector
     * in front of it, as "vector:text".
     */
    private static final String IV_SPEC = "0102030405060708";

    private static final String IV_SEPARATOR = ":";

    private static final String ASCII = "ASCII";

    public static String encrypt(String content, String sKey) throws Exception {
        String sResult = null;
        // A null key, or one that is not 16 characters long, only prints a message and yields
        // null; a null content throws NullPointerException.
        if (sKey == null) {
            System.out.print("Key为空null");

        } else if (sKey.length() != 16) {
            System.out.print("Key长度不是16位");
        } else {
            byte[] raw = sKey.getBytes(Charset.defaultCharset());
            SecretKeySpec skeySpec = new SecretKeySpec(raw, AES);
            Cipher cipher = Cipher.getInstance(CIPHER_MOD);// "算法/模式/补码方式"
            byte[] ivBytes = new byte[16];
            new SecureRandom().nextBytes(ivBytes);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);// 使用CBC模式，每次加密用一个新的向量iv
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(content.getBytes(Charset.defaultCharset()));
            Base64 base64 = new Base64();
            byte[] encodeStr = base64.encode(encrypted);
            // The colon never appears in Base64 output, so decrypt can split on it unambiguously.
            sResult = new String(base64.encode(ivBytes), Charset.defaultCharset()) + IV_SEPARATOR
                    + new String(encodeStr, Charset.defaultCharset());
        }
        return sResult;
    }

    /**
     * Any failure, including a bad key, malformed Base64 or a padding error, is logged and returns
     * null instead of throwing.
     */
    public static String decrypt(String content, String key) throws Exception {
        String sResult = null;
        try {
            if ((key != null) && (key.length() == 16)) {
                // 判断Key是否为16位
                byte[] raw = key.getBytes(ASCII);
                SecretKeySpec skeySpec = new SecretKeySpec(raw, AES);
                Cipher cipher = Cipher.getInstance(CIPHER_MOD);
                Base64 base64 = new Base64();
                // "A:B" gives two parts, so A is decoded as the vector and B as the ciphertext. A
                // text with no colon gives one part, so the fixed vector is used and the whole
                // text is the ciphertext.
                String[] parts = content.split(IV_SEPARATOR);
                IvParameterSpec iv = new IvParameterSpec(parts.length == 2
                        ? base64.decode(parts[0].getBytes(Charset.defaultCharset()))
                        : IV_SPEC.getBytes(Charset.defaultCharset()));
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                byte[] encrypted = base64.decode(parts[parts.length - 1].getBytes(Charset.defaultCharset()));
                byte[] original = cipher.doFinal(encrypted);
                sResult = new String(original, Charset.defaultCharset());
            } else {
                LogHelper.i("key is not correct.");
                return null;
            }
        } catch (Exception ex) {
            LogHelper.i(ex.getMessage());
            return null;
        }
        return sResult;
    }
}

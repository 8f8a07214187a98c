/*
 * Decrypts a Base64 string laid out as a 16-byte IV followed by AES-CBC ciphertext with PKCS5
 * padding, using the key string's UTF-8 bytes as the AES key. The result carries the IV as
 * uppercase hex and the plaintext, or, on any failure, nulls and the exception message. toString
 * returns the plaintext, so for a failed result it returns null.
 */
package com.zendalor.company.core;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    protected String iv;
    protected String plaintext;
    protected String error;

    private AesDecryptor() {
    }

    private AesDecryptor(String iv, String plaintext, String error) {
        this.iv = iv;
        this.plaintext = plaintext;
        this.error = error;
    }

    public static AesDecryptor decrypt(String key, String source) {
        try {
            // Accepts 16, 24 and 32, the AES-128, -192 and -256 key sizes. A null key throws here
            // and lands in the catch.
            boolean validKey = key.length() == 16 || key.length() == 24 || key.length() == 32;
            if (!validKey) {
                throw new Exception("");
            }
            byte[] encrypted = Base64.decode(source, Base64.DEFAULT);
            // Decoded data shorter than 16 bytes makes this constructor throw, which also lands in
            // the catch.
            IvParameterSpec iv = new IvParameterSpec(encrypted, 0, 16);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            // Decrypts everything after the IV; new String decodes with the platform default
            // charset.
            String plaintext = new String(cipher.doFinal(encrypted, 16, encrypted.length - 16));
            return new AesDecryptor(toHex(iv.getIV()), plaintext, null);
        } catch (Throwable e) {
            e.printStackTrace();
            return new AesDecryptor(null, null, e.getMessage());
        }
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 255 turns the signed byte into 0..255; for example, byte -1 becomes
            // 255, which gives "F" then "F".
            int value = bytes[j] & 255;
            chars[j * 2] = HEX_DIGITS[value >>> 4];
            chars[j * 2 + 1] = HEX_DIGITS[value & 15];
        }
        return new String(chars);
    }

    @Override
    public String toString() {
        return this.plaintext;
    }
}

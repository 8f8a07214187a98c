/*
 * Checks AesDecryptor.decrypt against an encryption done in the test itself: AES/CBC/PKCS5Padding
 * with a random 16-byte IV written ahead of the ciphertext, all base64-encoded. It covers round
 * trips with 32- and 16-character keys, and two bad inputs whose results must have a null
 * toString. Robolectric supplies android.util.Base64 on the JVM.
 */
package com.zendalor.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.zendalor.company.core.AesDecryptor;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The decryption the config and encoded feeds go through. */
@RunWith(RobolectricTestRunner.class)
public class AesDecryptorTest {
    /**
     * 32 ASCII characters give a 32-byte AES key. Its first 16 characters give a 16-byte key for
     * the second round trip.
     */
    private static final String KEY = "0123456789abcdef0123456789abcdef";

    /**
     * The output layout is IV followed by ciphertext, so decrypt must take the first 16 decoded
     * bytes as the IV. A fresh IV each call makes two encryptions of the same text differ.
     */
    private static String encrypt(String key, String plain) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return Base64.encodeToString(out, Base64.DEFAULT);
    }

    @Test
    public void roundTripGivesThePlainText() throws Exception {
        String plain = "{\"show_content\":\"1\",\"domain\":\"http://127.0.0.1:1/\"}";
        assertEquals(plain, AesDecryptor.decrypt(KEY, encrypt(KEY, plain)).toString());
        // Both AES key sizes used here must decrypt to the same plain text.
        assertEquals(plain, AesDecryptor.decrypt(KEY.substring(0, 16), encrypt(KEY.substring(0, 16), plain)).toString());
    }

    @Test
    public void wrongKeyLengthOrInputShorterThanTheIvGivesAnError() throws Exception {
        String key15 = KEY.substring(0, 15);
        // 15 bytes is not a valid AES key length.
        assertNull(AesDecryptor.decrypt(key15, encrypt(KEY.substring(0, 16), "plain")).toString());
        // Ten decoded bytes are fewer than the 16 the IV needs.
        assertNull(AesDecryptor.decrypt(KEY, Base64.encodeToString(new byte[10], Base64.DEFAULT)).toString());
    }
}

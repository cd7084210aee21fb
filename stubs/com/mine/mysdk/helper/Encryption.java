// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
// AES/CBC/PKCS5Padding with a 128-bit key derived by PBKDF2WithHmacSHA1 from the key and salt;
// the cipher text is Base64 (NO_WRAP). Same key, salt and IV decrypt in any instance.
package com.mine.mysdk.helper;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int ITERATIONS = 1000;

    private final String key;
    private final String salt;
    private final byte[] iv;

    private Encryption(String key, String salt, byte[] iv) {
        this.key = key;
        this.salt = salt;
        this.iv = iv == null ? null : iv.clone();
    }

    public static Encryption getDefault(String key, String salt, byte[] iv) {
        return new Encryption(key, salt, iv);
    }

    /** Base64 cipher text, or null on any failure (null text, bad IV, ...). */
    public String encryptOrNull(String text) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The plain text, or null on any failure (null or damaged input, wrong key, ...). */
    public String decryptOrNull(String base64) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(base64, Base64.NO_WRAP));
            return new String(out, UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    private Cipher cipher(int mode) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] derived = factory.generateSecret(
                new PBEKeySpec(key.toCharArray(), salt.getBytes(UTF8), ITERATIONS, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(derived, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}

package com.jy365.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the login field x: AES/ECB/PKCS5Padding with a fixed 16-byte key, Base64 without line
 * breaks. The server decrypts it with the same key.
 */
public class Operator {
    private static final String KEY = "jy365OperatorKey";
    private static Operator instance;

    private Operator() {
    }

    public static synchronized Operator getInstance() {
        if (instance == null) {
            instance = new Operator();
        }
        return instance;
    }

    public String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key string's UTF-8 bytes are used directly. Its 16 bytes select AES-128.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        // NO_WRAP keeps the Base64 on one line, so it can be sent as a single form value.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}

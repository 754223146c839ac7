/*
 * Encrypts account text for the server: the UTF-8 bytes are AES-encrypted in ECB mode with PKCS5
 * padding under a fixed key built once from a string, then Base64-encoded.
 */
package com.evderen.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密发往服务器的账号信息（acp）：AES 加密后再 Base64，服务器用同一密钥解开
 */
public final class Encryptor {

    private static final byte[] KEY = "EvderenToutiao16".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // NO_WRAP keeps the Base64 output on one line with no trailing newline.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any cipher failure is rethrown unchecked, so callers never receive null or a partial
            // result.
            throw new IllegalStateException(e);
        }
    }
}

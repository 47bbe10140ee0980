/*
 * Turns a string into its SHA-1 digest written as hex text.
 */
package com.valretix.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public class EncryptUtil {

    /**
     * SHA-1 of the UTF-8 bytes, as 40 lower-case hex digits.
     */
    public static String encryptSHA1ToString(String data) {
        try {
            // A null data argument throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest(data.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255, so byte -1 prints "ff". %02x pads, so
                // 10 prints "0a". 20 digest bytes make 40 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform ships SHA-1.
            throw new IllegalStateException(e);
        }
    }
}

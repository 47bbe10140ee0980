/*
 * Offers a decode entry point taking a key and cipher text that never returns a value: every call
 * ends in an UnsupportedOperationException.
 */
package com.valretix.commom.security;

/**
 * DES 解密
 */
public class Des {

    /**
     * The encrypted channel file is the code hiding its own resource, so no decoder is shipped:
     * this refuses by throwing, and the caller logs it and goes on with the plain channel files.
     */
    public static String decode(String key, String cipherText) {
        throw new UnsupportedOperationException("encrypted channel files are not decoded");
    }
}

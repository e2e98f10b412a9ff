/*
 * Forwards to android.util.Base64.decode unchanged, so flags take that class's constants.
 */
package com.manage.managesdk.utils;

/**
 * Base64 decoding for the embedded images, handed on to Android's own decoder.
 */
public class Base64 {

    public static byte[] decode(String encoded, int flags) {
        return android.util.Base64.decode(encoded, flags);
    }
}

/*
 * Decodes Base64 text with Android's DEFAULT flags; malformed input throws
 * IllegalArgumentException.
 */
package com.evderen.common.util;

import android.util.Base64;

/**
 * 解码服务器下发的 Base64 地址
 */
public final class Base64Decoder {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}

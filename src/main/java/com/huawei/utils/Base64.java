package com.huawei.utils;

import java.io.UnsupportedEncodingException;

/**
 * Base64 text of bytes and back, without line breaks.
 */
public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * @return the decoded bytes read as UTF-8 text
     */
    public static String decode(String data) throws UnsupportedEncodingException {
        return new String(android.util.Base64.decode(data, android.util.Base64.NO_WRAP), "UTF-8");
    }
}

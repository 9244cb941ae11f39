/*
 * Decodes Base64 text to UTF-8 strings or raw bytes, returning null instead of throwing when the
 * input is malformed.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public abstract class Base64Util {

    public static String decodeBase64(String str) {
        return decodeToString(str.getBytes());
    }

    public static String decodeToString(byte[] bytes) {
        try {
            // A null from the byte decoder makes the String constructor throw, which also ends in
            // null here.
            return new String(decodeBase64Bytes(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decodeBase64Bytes(byte[] bytes) {
        try {
            // Malformed input throws and becomes a null return.
            return Base64.decode(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

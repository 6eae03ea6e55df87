/*
 * Decodes a Base64 string into bytes using Android's NO_WRAP flag.
 */
package app.common;

import android.util.Base64;

public class Base64Util {
    public static byte[] decodeBase64(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }
}

package app.util;

import android.util.Base64;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;

/**
 * 杂项小工具：
 * <ul>
 *   <li>{@link #decodeBase64(String)} —— Base64 字符串 → 二进制字节</li>
 *   <li>{@link #parseDouble(String)} —— 字符串转 double（空 / "null" → 0.0）</li>
 *   <li>{@link #logException(Exception)} —— 计算异常堆栈字符串（结果未使用）</li>
 *   <li>{@link #isJsonArrayEmpty(JSONArray)} —— JSONArray 空判（null 或长度 0 视为空）</li>
 *   <li>{@link #isListEmpty(List)} —— List 空判（null 或 size 0 视为空）</li>
 * </ul>
 */
public class CommonUtils {

    /** Base64 字符串解码为字节数组（Base64.NO_WRAP） */
    public static byte[] decodeBase64(String base64) {
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    /** JSONArray 空判（null 或长度 0 视为空） */
    public static boolean isJsonArrayEmpty(JSONArray jsonArray) {
        return jsonArray == null || jsonArray.length() <= 0;
    }

    /** List 空判（null 或 size 0 视为空） */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.size() <= 0;
    }

    /**
     * 把异常堆栈转为字符串（仅计算，本方法不打印也不返回）。
     */
    public static void logException(Exception exception) {
        Log.getStackTraceString(exception);
    }

    /** String 空判：null，"null"，长度 0 视为空 */
    public static boolean isStringEmpty(String str) {
        return str == null || str.equals("null") || str.length() <= 0;
    }

    /**
     * 字符串转 double：
     * - null / "null" / 长度 0 → 返回 0.0；
     * - 其他 → 走 {@link Double#valueOf(String)}，非数字串会抛出异常（调用方应自行预判）。
     */
    public static double parseDouble(String str) {
        if (isStringEmpty(str)) {
            return 0;
        }
        return Double.valueOf(str);
    }

    public static void logError(Exception exception) { logException(exception); }
}

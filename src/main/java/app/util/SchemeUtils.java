/*
 * Turns a JSON object of month keys to day arrays into calendar markers. The markers go into a
 * caller-supplied map keyed by each Calendar's toString(). Both add methods walk the keys, skip
 * values that are not arrays, and read the key as month and each element as day. Each marker is
 * built through createScheme with one fixed color and the given year.
 */
package app.util;

import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.Calendar;

import java.util.Map;

/**
 * 日历标记：根据 JSONObject 构造日历上的标记。
 *
 * <p>JSON 格式：
 * <pre>{"1":["1","4","13"],"2":["3"],"3":["10","11"]}</pre>
 * 表示 1 月的 1/4/13、2 月的 3、3 月的 10/11 日各加一个标记。
 */
public class SchemeUtils {

    /**
     * 整表加标记。
     *
     * @param schemeMap 存放标记的目标集合
     * @param json      标记信息
     * @param year      当前年
     */
    public static void addAllSchemes(Map<String, Calendar> schemeMap, JSONObject json, int year) {
        for (String key : json.keySet()) {
            if (!(json.get(key) instanceof JSONArray)) {
                continue;
            }
            JSONArray array = (JSONArray) json.get(key);
            for (int i = 0; i < array.size(); i++) {
                // Keys and elements must be integer strings. A non-numeric one throws
                // NumberFormatException out of the loop, and markers already added stay in the
                // map.
                Calendar calendar = createScheme(year, Integer.parseInt(key), Integer.parseInt(array.getString(i)));
                // Markers with equal toString() values replace each other, so a repeated day in
                // the JSON leaves a single entry.
                schemeMap.put(calendar.toString(), calendar);
            }
        }
    }

    /**
     * 只给指定月份加标记。
     */
    public static void addSchemesForMonth(Map<String, Calendar> schemeMap, JSONObject json, int year, int targetMonth) {
        for (String key : json.keySet()) {
            // The instanceof test runs first, so a non-array value under a non-numeric key is
            // skipped before parseInt. An array under a non-numeric key still throws.
            if (!(json.get(key) instanceof JSONArray) || Integer.parseInt(key) != targetMonth) {
                continue; // 仅在月份匹配时再解析数组
            }
            JSONArray array = (JSONArray) json.get(key);
            for (int i = 0; i < array.size(); i++) {
                Calendar calendar = createScheme(year, Integer.parseInt(key), Integer.parseInt(array.getString(i)));
                schemeMap.put(calendar.toString(), calendar);
            }
        }
    }

    /**
     * 构造指定日期的标记，标记颜色为 #008577。
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return 标记好的标记对象
     */
    public static Calendar createScheme(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // Every marker gets the same color, parsed again on each call.
        calendar.setSchemeColor(Color.parseColor("#008577"));
        return calendar;
    }

}

/*
 * Turns a JSON object that maps month keys to arrays of day numbers into colored calendar-view
 * scheme entries for a given year and puts them into a map. Keys and array items are parsed as
 * integers, so a non-numeric one throws NumberFormatException, and values that are not arrays are
 * skipped. For example, {"3":["5","12"]} adds two entries, for month 3 days 5 and 12.
 * addAllSchemes takes every month, and addSchemesForMonth takes only the one asked for.
 */
package app.common;

import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.Calendar;

import java.util.Map;

public class CalendarMarkUtil {

    public static void addAllSchemes(Map<String, Calendar> schemeMap, JSONObject fina, int year) {
        for (String date : fina.keySet()) {
            if (fina.get(date) instanceof JSONArray) {
                JSONArray days = (JSONArray) fina.get(date);
                for (int i = 0; i < days.size(); i++) {
                    // The map key is the toString() of a second, identical scheme, so a day listed
                    // twice just replaces its entry.
                    Calendar calendar = createScheme(year, Integer.parseInt(date), Integer.parseInt(days.getString(i)));
                    schemeMap.put(createScheme(year, Integer.parseInt(date), Integer.parseInt(days.getString(i))).toString(), calendar);
                }
            }
        }
    }

    public static void addSchemesForMonth(Map<String, Calendar> schemeMap, JSONObject fina, int
            year, int month) {
        for (String date : fina.keySet()) {
            if (fina.get(date) instanceof JSONArray) {
                if (Integer.parseInt(date) == month) {
                    JSONArray days = (JSONArray) fina.get(date);
                    for (int i = 0; i < days.size(); i++) {
                        Calendar calendar = createScheme(year, Integer.parseInt(date),
                                Integer.parseInt(days.getString(i)));
                        schemeMap.put(createScheme(year, Integer.parseInt(date), Integer.parseInt(days.getString(i))).toString(), calendar);
                    }
                }
            }
        }
    }

    /**
     * Every scheme gets the same fixed color, "#008577".
     */
    public static Calendar createScheme(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(Color.parseColor("#008577"));
        return calendar;
    }

}

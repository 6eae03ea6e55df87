/*
 * Keeps a list of records in preferences as one JSON array string under "remember" and
 * "remember_c". save replaces each stored record with the same key, or appends the new one.
 * findByKey returns the first match. clearAll writes an empty string, which the other two methods
 * treat as nothing stored. Every call parses the whole array, and save writes it all back.
 */
package app.calc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import app.prefs.SpHelper;

import java.util.ArrayList;
import java.util.List;

public class RememberStore {
    // 存储的JSON键名为 a..i，不可改
    @JSONField(name = "a")
    public String key;
    @JSONField(name = "b")
    public String label;
    @JSONField(name = "c")
    public String unit;
    @JSONField(name = "d")
    public String detail;
    @JSONField(name = "e")
    public String extraOne;
    @JSONField(name = "f")
    public String extraTwo;
    @JSONField(name = "g")
    public String extraThree;
    @JSONField(name = "h")
    public String extraFour;
    @JSONField(name = "i")
    public String extraFive;

    public static void save(RememberStore bean) {
        try {
            String data = SpHelper.getString("remember", "remember_c");
            // Null or empty covers both a first save and the state after clearAll, so a new
            // one-element array is written.
            if (data == null || data.equals("")) { //存为array
                List<RememberStore> list = new ArrayList<>();
                list.add(bean);
                SpHelper.putString("remember", "remember_c", JSON.toJSONString(list));
                return;
            }
            List<RememberStore> list = JSON.parseArray(data, RememberStore.class);

            boolean found = false;
            // The loop does not stop at the first match, so every record sharing the key is
            // replaced.
            for (int i = 0; i < list.size(); i++) {
                RememberStore item = list.get(i);
                if (item.key.equals(bean.key)) {
                    list.set(i, bean);
                    found = true;
                }
            }
            if (!found) {
                list.add(bean);
            }

            SpHelper.putString("remember", "remember_c", JSON.toJSONString(list));
        } catch (Exception e) {
            // A parse failure ends here before anything is written, leaving the stored string as
            // it was.
            e.printStackTrace();
        }

    }

    public static RememberStore findByKey(String key) {
        try {
            String data = SpHelper.getString("remember", "remember_c");
            if (data == null || data.equals("")) return null;
            List<RememberStore> list = JSON.parseArray(data, RememberStore.class);

            for (int i = 0; i < list.size(); i++) {
                RememberStore item = list.get(i);
                if (item.key.equals(key)) {
                    return item;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null means nothing is stored, no key matched, or the data failed to parse.
        return null;
    }

    public static void clearAll() {
        SpHelper.putString("remember", "remember_c", "");
    }

}

package app.calc;

import com.alibaba.fastjson.JSON;

import app.util.prefs.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class RememberStore {
    // 字段名即为存储的JSON键名，不可改名
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;

    public static void save(RememberStore bean) {
        try {
            String data = SpUtils.getString("remember", "remember_c");
            if (data == null || data.equals("")) { //存为array
                List<RememberStore> list = new ArrayList<>();
                list.add(bean);
                SpUtils.putString("remember", "remember_c", JSON.toJSONString(list));
                return;
            }
            List<RememberStore> list = JSON.parseArray(data, RememberStore.class);

            boolean found = false;
            for (int i = 0; i < list.size(); i++) {
                RememberStore item = list.get(i);
                if (item.a.equals(bean.a)) {
                    list.set(i, bean);
                    found = true;
                }
            }
            if (!found) {
                list.add(bean);
            }

            SpUtils.putString("remember", "remember_c", JSON.toJSONString(list));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static RememberStore findByKey(String key) {
        try {
            String data = SpUtils.getString("remember", "remember_c");
            if (data == null || data.equals("")) return null;
            List<RememberStore> list = JSON.parseArray(data, RememberStore.class);

            for (int i = 0; i < list.size(); i++) {
                RememberStore item = list.get(i);
                if (item.a.equals(key)) {
                    return item;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void clearAll() {
        SpUtils.putString("remember", "remember_c", "");
    }

}

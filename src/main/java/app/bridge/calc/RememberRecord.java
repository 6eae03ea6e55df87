/*
 * Persists RememberRecord entries as one fastjson array string under key "remember_c" in the
 * "remember" store through SpHelper, matched by recordKey. Each save reads and parses the whole
 * list, replaces or appends, and writes it all back; lookups parse it again and scan for the key;
 * clearing writes an empty string, which both methods treat as no records.
 */
package app.bridge.calc;

import com.alibaba.fastjson.JSON;

import app.prefs.SpHelper;

import java.util.ArrayList;
import java.util.List;

public class RememberRecord {
    public String recordKey;
    public String recordName;
    public String recordValue;
    public String recordTime;
    public String recordExtraA;
    public String recordExtraB;
    public String recordExtraC;
    public String recordNote;
    public String recordUnit;

    public static void clearRemembered(){
        SpHelper.putString("remember", "remember_c", "");
    }

    public static RememberRecord findRemembered(String findKey){
        try {
            String json = SpHelper.getString("remember", "remember_c");
            if (json != null && !json.equals("")) {
                List<RememberRecord> records = JSON.parseArray(json, RememberRecord.class);
                for (int i = 0; i < records.size(); i++) {
                    RememberRecord fr = records.get(i);
                    if (fr.recordKey.equals(findKey)) {
                        return fr;
                    }
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }
    public static void saveRemembered(RememberRecord record){
        try {
            String json = SpHelper.getString("remember", "remember_c");
            if(json != null && !json.equals("")){
                List<RememberRecord> records = JSON.parseArray(json, RememberRecord.class);
                boolean replaced = false;
                for (int i = 0; i < records.size(); i++) {
                    RememberRecord fr = records.get(i);
                    // The loop does not stop at a match, so every entry with this key is
                    // overwritten by the record.
                    if(fr.recordKey.equals(record.recordKey)){
                        records.set(i, record);
                        replaced = true;
                    }
                }
                if(!replaced){
                    records.add(record);
                }
                SpHelper.putString("remember", "remember_c", JSON.toJSONString(records));
            } else {
                // A missing or empty store starts a new one-element list.
                List<RememberRecord> records = new ArrayList<>();
                records.add(record);
                SpHelper.putString("remember", "remember_c", JSON.toJSONString(records));
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
}

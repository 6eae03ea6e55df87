/*
 * Keeps the signed-in Person as a JSON string in shared preferences and the trial count time as a
 * long, posting EventBus notices when the user changes. Reads return null when nothing is stored
 * or parsing fails. Logging out calls the server first and clears local data only on success or an
 * expired session. Several alias methods forward to the same getters and setters.
 */
package app.user;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.valroro.qljsq.bean.MessageEvent;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.event.LoginEvent;

import app.config.AppState;
import app.util.CommonUtils;
import app.util.DeviceIdUtils;
import app.util.SyncHttp;
import app.util.ToastUtil;
import app.util.UpdateHelper;
import app.prefs.SpHelper;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

public class UserStore {

    // 从本地保存中读取 Person 对象
    public static Person getPerson() {
        try {
            // 从SP中读取出来的是用户对象的json字符串
            String json = SpHelper.getString("person", "person_data");
            // An empty string is what logout and clearPerson write, so it means no user.
            if (null == json || json.equals("")){
                return null;
            }
            Person person = JSON.parseObject(json, Person.class);

            // 本地数据没有状态的值则赋值0
            if (person.getState()==null){
                // A missing state becomes 0 so callers can read it without a null check.
                person.setState(0) ;
            }

            return person;

        }catch(Exception e){
            CommonUtils.logException(e);
        }
        return null;
    }

    public static boolean logout(){
        // When offline, nothing is sent and the local user stays, so the caller gets false.
        if(!NetworkUtils.isConnected()){
            return false;
        }

        try {
            JSONObject response = SyncHttp.postSync("http://server.example:8210/api/app/auth/logout", null);
            // A 401 whose message contains 过期 also clears the local user and posts LoginEvent(1),
            // just like a 200.
            if (response.getInt("code") == 200 || (response.getInt("code") == 401 && response.getString("msg").contains("过期"))) {
                // 设置空字符串，用户为空
                SpHelper.putString("person", "person_data", "");
                // 登录信息变化通知事件
                EventBus.getDefault().post(new LoginEvent(1));
                return true;
            }else{
                // Any other code shows the server message and keeps the local user.
                ToastUtil.showToast(response.getString("msg"));
                return false;
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
            return false;
        }
    }

    public static void clearPerson(){
        // 设置空字符串，用户为空
        SpHelper.putString("person", "person_data", "");
        //保存用户状态变化通知
        EventBus.getDefault().post(new LoginEvent(1));
    }

    /**
     * The trial count time lives under its own preference name, separate from the user JSON.
     */
    public static void setCountTime(long countTime) {
        SpHelper.putLong("limit", "count_time", countTime);
    }
    public static long getCountTime() { return SpHelper.getLong("limit", "count_time"); }

    @SuppressLint("MissingPermission")
    public static void savePerson(Person person) {
        // State 3 is forced only when a config exists, that config is in review, and
        // AppState.isLoaded is set.
        if (UpdateHelper.getConfig() != null && UpdateHelper.getConfig().isReview() && AppState.isLoaded){
            person.setState(3);
        }
        // 更新Macid
        person.setMacId(DeviceIdUtils.cachedDeviceId);

        // 转成json保存
        SpHelper.putString("person", "person_data", JSON.toJSONString(person));
        //保存用户状态变化通知
        EventBus.getDefault().post(new MessageEvent("LOGIN_UPDATE"));
    }


    public static Person getUser() { return getPerson(); }

    public static Person getCurrentUser() { return getPerson(); }

    public static Person getCacheUser() { return getPerson(); }

    public static void clearLogin() { clearPerson(); }

    /** The credit is the trial time left (ms), stored as the count time. */
    public static long getCredit() { return getCountTime(); }

    public static long getTrialTime() { return getCountTime(); }

    public static void saveTrialTime(long time) { setCountTime(time); }

}

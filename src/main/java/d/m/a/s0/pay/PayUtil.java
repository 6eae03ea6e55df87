/*
 * Starts Alipay and WeChat payments and fetches a user's trial and membership time windows. aliPay
 * runs the blocking PayTask.payV2 call on a new thread and hands the result map back through the
 * caller's Handler. weChatPay builds a PayReq from server-supplied fields and sends it through the
 * WeChat SDK. fetchTryTimes posts the stored token to the server, turns six time strings into
 * epoch milliseconds and reports them through the static TimeCallback, which must be set before a
 * response arrives.
 */
package d.m.a.s0.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.TimeBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import app.util.AppLogger;
import app.user.UserStore;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付相关的工具类
 */
public class PayUtil {
    /**
     * Static, so setCallback on any instance replaces the one callback that every fetch reports
     * to.
     */
    public static TimeCallback callback;
    public static TimeCallback getCallback() {
        return callback;
    }

    /**
     *  阿里支付
     */
    public static void aliPay(final Activity activity, final String payInfo, final Handler handler){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo,true);
                // The message always has what 1 and carries the result map, which may be null, so
                // the handler must check obj before reading it.
                Message msg=new Message();
                msg.what=1;
                if(result==null){
                    AppLogger.logError("==>PayUtil","支付宝payV2返回结果为null");
                }else {
                    AppLogger.logDebug("==>PayUtil","支付宝payV2结果: "+result.toString());
                }
                msg.obj=result;
                // Sending through the handler delivers the result on the thread that owns the
                // handler's looper rather than on this payment thread.
                handler.sendMessage(msg);
            }
        };
        // payV2 blocks until the user finishes paying, so it must stay off the main thread; a
        // fresh thread is started for each payment.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    public static void weChatPay(Context context,String partnerId,String prepayId,String nonceStr,
                                 String timeStamp,String sign) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context,null);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = partnerId;
        request.prepayId= prepayId;
        request.nonceStr= nonceStr;
        request.timeStamp= timeStamp;
        // packageValue is the fixed value WeChat app payments use; sign is passed through as
        // given, so the other fields must be exactly the values it was computed over.
        request.packageValue = "Sign=WXPay";
        request.sign= sign;
        request.extData= "app data";
        api.sendReq(request);
    }

    /**
     * 获取体验及会员的起止时间
     */
    public void fetchTryTimes(Context context){
        Person person= UserStore.getPerson();
        // Without a stored user or token there is nothing to send as the token header, so no
        // request is made and the callback never fires.
        if(person==null||person.getToken()==null) return;
        final TimeBean timeBean=new TimeBean();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", person.getToken());
        client.post(context, "http://calc-server.example:8210/calc/app/person/gettime", null,
                null,new JsonHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try{
                            // A response with any other code leaves the callback uncalled.
                            if(response.getInt("code")==200){
                                JSONObject data=response.getJSONObject("data");
                                // Times are parsed as yyyy-MM-dd HH:mm:ss in the device's default
                                // time zone, and each becomes epoch milliseconds.
                                SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                        Locale.CHINA);
                                // A JSON null reads back from getString as the text null, and that
                                // case stores 0. A missing key or an unparsable value throws into
                                // the catch below, so the callback is skipped for the whole
                                // response.
                                if(data.getString("tryStartTime")==null||
                                        data.getString("tryStartTime").equals("null")){
                                    timeBean.setTryStartTime(0);
                                }else {
                                    timeBean.setTryStartTime(format.parse(data.getString("tryStartTime")).getTime());
                                }
                                if(data.getString("tryEndTime")==null||
                                        data.getString("tryEndTime").equals("null")){
                                    timeBean.setTryEndTime(0);
                                }else {
                                    timeBean.setTryEndTime(format.parse(data.getString("tryEndTime")).getTime());
                                }
                                // The server's goldVip fields fill the bean's plain vip start and
                                // end times.
                                if(data.getString("goldVipStartTime")==null||
                                        data.getString("goldVipStartTime").equals("null")){
                                    timeBean.setVipStartTime(0);
                                }else {
                                    timeBean.setVipStartTime(format.parse(data.getString("goldVipStartTime")).getTime());
                                }
                                if(data.getString("goldVipEndTime")==null||
                                        data.getString("goldVipEndTime").equals("null")){
                                    timeBean.setVipEndTime(0);
                                }else {
                                    timeBean.setVipEndTime(format.parse(data.getString("goldVipEndTime")).getTime());
                                }
                                if(data.getString("versionTryEndTime")==null||
                                        data.getString("versionTryEndTime").equals("null")){
                                    timeBean.setVersionTryEndTime(0);
                                }else {
                                    timeBean.setVersionTryEndTime(format.parse(data.getString("versionTryEndTime")).getTime());
                                }
                                if(data.getString("versionLimitEndTime")==null||
                                        data.getString("versionLimitEndTime").equals("null")){
                                    timeBean.setVersionLimitEndTime(0);
                                }else {
                                    timeBean.setVersionLimitEndTime(format.parse(data.getString("versionLimitEndTime")).getTime());
                                }
                                getCallback().onTimeLoaded(timeBean);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Writes the static field, so the last callback set from any instance wins.
     */
    public void setCallback(TimeCallback callback) {
        this.callback = callback;
    }

    public interface TimeCallback{
        void onTimeLoaded(TimeBean bean);
    }
}

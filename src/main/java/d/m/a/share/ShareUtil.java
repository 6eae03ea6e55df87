/*
 * Shares a text recommendation to a WeChat chat. shareToWeChat first asks the server for the
 * download link, then builds the message around that link. It sends the message through the WeChat
 * SDK with a transaction id made unique by appendTimestamp.
 */
package d.m.a.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valroro.qljsq.app.App;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.HttpHelper;

/**
 * 分享工具类
 */
public class ShareUtil {

    static {
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:

                        break;
                }
            }
        };
    }

    //在share token后面加上时间戳，保证每次都唯一
    public static String appendTimestamp(String shareToken){
        // A null token yields just the current milliseconds; otherwise the milliseconds are
        // appended, so text becomes text followed by digits, such as text1700000000000.
        if(shareToken==null)return String.valueOf(System.currentTimeMillis());
        return shareToken+System.currentTimeMillis();
    }

    //微信分享
    public static void shareToWeChat(final Context context){
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",false);
        // The request uses the app-wide context while api uses the caller's context; the message
        // is sent only after the link arrives in the callback.
        new HttpHelper().postJsonSilently(App.getAppContext(), "http://calc-server.example:8210/calc/app/sys/downloadurl", null,
                for_download_url -> {
                    //初始化一个WXTextObject对象，填写分享的文本内容
                    WXTextObject textObj = new WXTextObject();
                    textObj.text= "推荐一款桥架弯头计算器App软件，一键计算自动出桥架划线切割动态图，可以精确计算各种桥架弯头，工地地下室无网络使用简单方便快捷，下载地址："
                            +for_download_url;
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = textObj;
                    msg.description = "推荐一款桥架弯头计算器App软件，一键计算自动出桥架划线切割动态图，可以精确计算各种桥架弯头，工地地下室无网络使用简单方便快捷，下载地址："
                            +for_download_url;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    //transaction字段用于唯一标识一个请求，需满足不同请求其 transaction 字段不同
                    req.transaction = appendTimestamp("text");
                    req.message = msg;
                    // WXSceneSession sends to a single chat rather than to the timeline or
                    // favourites.
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    //调用api接口标准，发送数据到微信
                    api.sendReq(req);
                });
    }
}

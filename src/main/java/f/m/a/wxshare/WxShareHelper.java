/*
 * Fetches a download link from the server and sends it, inside a fixed text, as a WeChat text
 * message to a chat through IWXAPI.
 */
package f.m.a.wxshare;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valroro.qljsq.app.App;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.ApiClient;

public class WxShareHelper {

    static {
        // Runs at class load. A Handler built with no Looper argument binds to the loading
        // thread's Looper, so the class must first be used on a thread that has one.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
            }
        };
    }

    /**
     * Null gives just the milliseconds; otherwise they are appended, e.g. "text" at 1000 ms gives
     * "text1000".
     */
    public static String appendTimestamp(String contents){
        if(contents==null){
            return String.valueOf(System.currentTimeMillis());
        }
        return  contents + System.currentTimeMillis();
    }

    public static void shareDownloadLink(Context app)
    {
        final IWXAPI api = WXAPIFactory.createWXAPI(app,  "YOUR_WECHAT_APP_ID", false);

        // Posts a null body without a token; the json value the callback receives is appended to
        // both the text and the description.
        new ApiClient().postJsonNoToken(App.getContext(), "https://www.share-server.example/api/app/sys/downloadurl", null, json -> {

            WXTextObject textObj = new WXTextObject();
            textObj.text = "推荐一款桥架弯头计算器App软件，一键计算自动出桥架划线切割动态图，可以精确计算各种桥架弯头，工地地下室无网络使用简单方便快捷，下载地址：" + json;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = "推荐一款桥架弯头计算器App软件，一键计算自动出桥架划线切割动态图，可以精确计算各种桥架弯头，工地地下室无网络使用简单方便快捷，下载地址：" + json;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The time-based suffix makes the transaction id differ between shares made at
            // different milliseconds.
            req.transaction = appendTimestamp("text");
            req.message = msg;
            // WXSceneSession sends the message to a chat session.
            req.scene = SendMessageToWX.Req.WXSceneSession;

            api.sendReq(req);
        });
    }

}

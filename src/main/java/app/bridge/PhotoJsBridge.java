/*
 * Gives WebView JavaScript a showPhoto call that opens the passed URL through PhotoA.startWithUrl
 * with the stored context.
 */
package app.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.valroro.qljsq.photo.PhotoA;

public class PhotoJsBridge {
    public Context context;

    public PhotoJsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void showPhoto(String url) {
        PhotoA.startWithUrl(context, url);
    }
}

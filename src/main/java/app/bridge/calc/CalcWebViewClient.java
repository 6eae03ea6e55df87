/*
 * Keeps link navigation inside this WebView: the requested URL is loaded into the same view, and
 * returning true tells WebView the load is handled.
 */
package app.bridge.calc;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CalcWebViewClient extends WebViewClient {
    public final Activity activity;

    public CalcWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);//加载新的url
        return true;
    }
}

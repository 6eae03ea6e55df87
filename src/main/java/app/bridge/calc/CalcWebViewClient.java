package app.bridge.calc;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

public class CalcWebViewClient extends WebViewClient {
    public final CalculateFangChengPinActivity activity;

    public CalcWebViewClient(CalculateFangChengPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link opens inside this same WebView; returning true keeps the system from handling
        // it.
        view.loadUrl(url);//加载新的url
        return true;
    }
}

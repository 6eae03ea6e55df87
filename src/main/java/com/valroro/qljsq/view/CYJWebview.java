package com.valroro.qljsq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView of the classic calculator's model pages (served by the app's local server). The pages are
 * script-driven, and their screen sets only the clients, so the view turns scripts and DOM storage on.
 */
public class CYJWebview extends WebView {

    public CYJWebview(Context context) {
        this(context, null);
    }

    public CYJWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}

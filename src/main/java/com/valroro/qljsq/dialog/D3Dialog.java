/*
 * Shows a modal dialog whose title, message, button labels, cancelability and callback come from
 * public fields that must be set before the fragment builds its dialog. onCreateDialog inflates
 * the layout, bindViews copies those fields into the views and hides any button whose label is
 * null, and setListeners then routes the two text buttons to the callback and the close icon to
 * dismiss. The embedded com.tencent.smtt WebView is configured afterwards on a posted runnable,
 * with JavaScript enabled, a bridge object exposed, and every link kept inside the same view.
 */
package com.valroro.qljsq.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.bridge.PhotoJsBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressLint("ValidFragment")
public class D3Dialog extends DialogFragment {

    /**
     * These fields are read once, when onCreateDialog runs bindViews, so later assignments do not
     * reach an already built dialog; callback is the exception, because the click listeners read
     * it at click time.
     */
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public boolean cancelable;
    public ActionCallback callback;

    /**
     * Filled by bindViews; all stay null until onCreateDialog has run.
     */
    public TextView titleView, messageView;
    public TextView positiveButton, negativeButton;
    public WebView webView;
    public ImageView closeButton;

    /**
     * Receives taps on the two text buttons; neither path dismisses the dialog, so the implementer
     * decides whether to close it.
     */
    public interface ActionCallback {
        void onConfirm();
        void onCancel();
    }

    public final void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        messageView = view.findViewById(R.id.tv_message);
        positiveButton = view.findViewById(R.id.tv_positive);
        negativeButton = view.findViewById(R.id.tv_negative);
        webView = view.findViewById(R.id.wb_content);
        closeButton = view.findViewById(R.id.close);

        titleView.setText(title);
        messageView.setText(message);

        // A null label hides the button entirely, while an empty string still shows it with no
        // text.
        if (positiveText == null) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
        }

        if (negativeText == null) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
        }

        // When false, back presses and outside touches leave the dialog open, so only the close
        // icon or code calling dismiss closes it.
        setCancelable(cancelable);

        // WebView setup is deferred until the view has been attached
        positiveButton.post(new Runnable() {
            @Override
            public void run() {
                initWebView();
            }
        });
    }

    /**
     * Must run after bindViews, because it attaches listeners to the views that method looks up.
     */
    public final void setListeners() {
        positiveButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm();
            }
        });

        negativeButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancel();
            }
        });

        // Only the close icon dismisses here; the two text buttons leave closing to the callback.
        closeButton.setOnClickListener(view -> dismiss());

    }

    /**
     * Runs on the UI thread through the runnable posted in bindViews and expects webView to be
     * bound already.
     */
    public final void initWebView() {
        // The file-URL setting is reached by reflection, so if the settings class lacks that
        // method the exception is only printed and the rest of the setup still runs.
        try {
            Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (m != null) {
                m.invoke(webView.getSettings(),false);
            }
        } catch (IllegalArgumentException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

        // Page scripts can call the PhotoJsBridge, built on this fragment's context, under the
        // name lhc once JavaScript is enabled below.
        webView.addJavascriptInterface(new PhotoJsBridge(getContext()), "lhc");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setBlockNetworkImage(false);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");


        // Every navigation the page starts is loaded into this same WebView and reported as
        // handled, so links do not leave the dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    /**
     * Builds the dialog by hand from dialog_d3 with the dialog style; views are bound and wired
     * before create, so they are ready the first time the dialog shows.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View container = inflater.inflate(R.layout.dialog_d3, null);

        builder.setView(container);

        bindViews(container);
        setListeners();

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}

/*
 * Abstract Fragment base that inflates a layout chosen by the subclass and runs a fixed order of
 * hooks. onCreate calls init and then initDatas. onCreateView inflates getLayoutId() into
 * rootView, then calls initListeners, initViews, initViewDatas and afterViews. Subclasses must
 * supply getLayoutId, initViews and initViewDatas; the other hooks do nothing by default. The
 * class also offers a loading dialog that the user cannot dismiss, held in loadingDialog, and a
 * helper that checks permission grant results.
 */
package com.valroro.qljsq.base;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroro.qljsq.R;

/**
 * 基础Fragment类
 */
public abstract class BaseFragment extends BaseRequestF {
    public View rootView;
    public AlertDialog loadingDialog;

    /**
     * Each call builds a new dialog and overwrites loadingDialog, so dismissLoadingDialog only
     * reaches the one shown most recently.
     */
    public void showLoadingDialog(String tip) {
        loadingDialog = new AlertDialog.Builder(getActivity()).create();
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        loadingDialog.setCancelable(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the search and back keys, so they cannot close the
                // dialog; returning false lets every other key through.
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // show() runs before setContentView because AlertDialog installs its own content the first
        // time it is shown, which would replace a layout set earlier.
        loadingDialog.show();
        loadingDialog.setContentView(R.layout.loading_alert);
        // The cast result is used without a null check, so loading_alert must contain a TextView
        // with id textWarning or setText throws.
        TextView tv = (TextView) (loadingDialog.findViewById(R.id.textWarning));
        tv.setText(tip);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissLoadingDialog() {
        // The null check covers calls made before showLoadingDialog ever ran; isShowing skips a
        // dialog that is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void init() {
    }

    public void initDatas() {
    }

    public void initListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // initListeners runs before initViews, so listener setup here cannot rely on views that
        // initViews has not yet looked up.
        initListeners();
        initViews(rootView);
        initViewDatas();
        afterViews();
        return rootView;
    }

    public abstract void initViews(View rootView);

    public void afterViews() {
    }

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initDatas();
    }

    public abstract void initViewDatas();

    /**
     * The empty body makes no super call, so this class adds nothing to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
        }
    }

    /**
     * 检测权限数组中是否有授权失败的条目
     */
    public final boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty grantResults array means the request was cancelled, so nothing was granted.
        if (grantResults.length == 0) {
            return false;
        }
        // A single denied entry returns false; for example {GRANTED, DENIED} gives false and
        // {GRANTED, GRANTED} gives true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Wraps one non-cancelable Android Dialog, either a loading view with a progress bar or a confirm
 * view with a button. showLoading and showConfirm inflate the layout, keep the dialog and its
 * ImageProgressBar in fields and show it. setProgress then drives that bar, and dismiss closes the
 * dialog and clears both fields. Each show call replaces the fields, so dismiss and setProgress
 * act only on the most recent dialog.
 */
package app.calc.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.view.ImageProgressBar;

import app.util.CommonUtils;

/**
 * loading层
 * */
public class LoadingDialog {
    public Context context;
    public Dialog dialog;
    public ImageProgressBar progressBar;
    public LoadingDialog(Context context){
        this.context=context;
    }
    public void dismiss(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        dialog=null;
        progressBar=null;
    }
    /**
     * Unlike dismiss, release does not close a showing dialog; after it, context is null, so a
     * later show call fails inside its try block and returns null.
     */
    public void release(){
        dialog=null;
        progressBar=null;
        context=null;
    }
    public Dialog showLoading(String title,String tip) {
        try {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.loadingview_u3, null);
            TextView tv_title = layout.findViewById(R.id.tv_title);
            TextView tv_tip = layout.findViewById(R.id.tv_tip);
            progressBar=layout.findViewById(R.id.progress_bar);
            dialog = new Dialog(context, R.style.DialogThemeSpUpdate);
            tv_title.setText(title);
            tv_tip.setText(tip);
            dialog.getWindow().setContentView(layout);
            // The back key and outside taps cannot close the dialog, so it stays until dismiss is
            // called.
            dialog.setCancelable(false);
            dialog.show();
            return dialog;
        }catch (Exception ex){
            CommonUtils.logException(ex);
        }
        return null;
    }
    public Dialog showConfirm(String title, String tip, Callback2 callback) {
        try {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.loadingview_u3_1, null);
            TextView tv_title = layout.findViewById(R.id.tv_title);
            TextView tv_tip = layout.findViewById(R.id.tv_tip);
            TextView tv_sure = layout.findViewById(R.id.tv_sure);
            progressBar=layout.findViewById(R.id.progress_bar);
            dialog = new Dialog(context, R.style.DialogThemeSpUpdate);
            tv_title.setText(title);
            tv_tip.setText(tip);
            // The click only runs the callback and does not close the dialog, so onConfirm must
            // call dismiss if the dialog should go away; callback is dereferenced only at click
            // time.
            tv_sure.setOnClickListener(view -> callback.onConfirm());
            dialog.getWindow().setContentView(layout);
            dialog.setCancelable(false);
            dialog.show();
            return dialog;
        }catch (Exception ex){
            CommonUtils.logException(ex);
        }
        return null;
    }
    // The names the screens call these under.
    public Dialog show(String title, String tip) { return showLoading(title, tip); }
    public Dialog show(String title, String tip, Callback2 callback) { return showConfirm(title, tip, callback); }
    public void setProgress(int prog){
        // Does nothing when no dialog has been shown, or after dismiss or release has cleared
        // progressBar.
        if(progressBar!=null){
            progressBar.setProgress(prog);
        }
    }
    /**
     * 确认按钮回调
     * */
    public  interface Callback2{
        void onConfirm();
    }
}

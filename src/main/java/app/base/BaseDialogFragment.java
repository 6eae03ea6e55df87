/*
 * Abstract fragment base that turns the lifecycle into a fixed chain of subclass hooks and adds a
 * login prompt and a blocking loading dialog. onCreate runs onPreCreate and then afterCreate.
 * onCreateView inflates getLayoutId() and then calls beforeBind, bindViews, initLogic and
 * bindListeners in that order, so views are looked up before listeners are wired. One
 * MessageDialog is kept in dialogHelper and reused by later login prompts, while loadingDialog
 * holds only the most recent loading dialog.
 */
package app.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.login.LoginA;

import app.dialog.MessageDialog;
import app.user.UserStore;

/**
 * Fragment 基类：布局加载、加载框与登录提示
 */
public abstract class BaseDialogFragment extends BaseManagedFragment  {

    /**
     * Set by onCreateView from the inflated layout and passed to bindViews; null before that runs.
     */
    public View rootView;
    public MessageDialog dialogHelper;
    public AlertDialog loadingDialog;

    /**
     * Returns the given fragment's dialogHelper field as it is at call time; the prompt's listener
     * uses it to dismiss.
     */
    public static MessageDialog getDialogHelper(BaseDialogFragment baseActivity){
        return baseActivity.dialogHelper;
    }
        /**
         * True only when no entry equals PERMISSION_DENIED, so an empty array yields true; e.g.
         * {GRANTED, DENIED} gives false.
         */
        public final boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

        /**
         * 登录对话框
         * @param message 显示文本
         * @param isCancel 是否可取消
         */
        public void showLoginPrompt(Context context,String message,boolean isCancel) {
            // 1. 检查用户是否已登录

            Person person = UserStore.getPerson();

            // 2. 创建或配置对话框（重用实例）
            if (dialogHelper == null) {
                dialogHelper = new MessageDialog((AppCompatActivity) requireActivity());
            }

            // 3. 设置对话框内容
            if(isCancel)
                dialogHelper.setDialogData("提示", message, "去登录", "放弃",true);
            else     dialogHelper.setDialogData("提示", message, "去登录", null,false);

            // person was read once before the dialog opened, so confirm starts the login screen
            // only if no user was stored at that moment; with a stored user onConfirm does nothing
            // here.
            dialogHelper.setListener(new MessageDialog.MessageListener() {
                @Override
                public void onConfirm() {
                    if (person == null) {
                        LoginA.start(context);
                        if(getDialogHelper(BaseDialogFragment.this )!=null) getDialogHelper(BaseDialogFragment.this).dismiss();
                     }

                }

                @Override
                public void onCancel() {
                    if(getDialogHelper(BaseDialogFragment.this )!=null) getDialogHelper(BaseDialogFragment.this).dismiss();
                }
            });

            // 4. 显示对话框（防止重复显示）
            if (!dialogHelper.isAdded()) {
                // Skipped while the dialog reports isAdded, so a repeated call still runs
                // setDialogData and setListener above but does not show it twice.
                dialogHelper.showDialog();
            }
        }
    public void showLoading(String message) {
        // A new dialog is made on every call. Any earlier one is dismissed before its reference
        // is replaced.
        dismissLoading();
        loadingDialog = new AlertDialog.Builder(getActivity()).create();
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        loadingDialog.setCancelable(false);
        // Consumes back and search by returning true; other keys return false and keep default
        // handling. Together with setCancelable(false) and no touch-outside cancel, the dialog
        // stays up until dismissLoading is called.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        loadingDialog.show();
        // The layout is set after show(), because AlertDialog installs its own content when first
        // shown and would replace an earlier setContentView; only then does findViewById find msg
        // in loading_alert.
        loadingDialog.setContentView(R.layout.loading_alert);
        TextView msgView = loadingDialog.findViewById(R.id.msg);
        msgView.setText(message);
        loadingDialog.setCanceledOnTouchOutside(false);
    }


    public void dismissLoading() {

        if (loadingDialog != null && loadingDialog.isShowing()) {

            loadingDialog.dismiss();
        }
    }
    // 绘制准备（已初始化但未绘制界面）
    public void onPreCreate() {
    }

    public abstract int getLayoutId() ;


    public void beforeBind() {
    }


    public abstract void bindViews(View rootView) ;


    // 基础设置完成
    public void afterCreate() {

    }

    public abstract void initLogic();

    public void bindListeners() {

    }
    /**
     * Multiplies by scaledDensity, which includes the user's font scale, and adds 0.5 before the
     * int cast to round; e.g. 14 at scaledDensity 3.0 gives (int) 42.5 = 42.
     */
    public int dpToPx(float dp) {

        return (int) (dp * getResources().getDisplayMetrics().scaledDensity+0.5f);//sp
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onPreCreate();

        afterCreate();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 开始绘制
        rootView = inflater.inflate(getLayoutId(), container, false);
        // 获取控件-初始化布局（必须实现）

        beforeBind();

        // attachToRoot was false above, so the container adds rootView after it is returned;
        // subclasses find their views here before initLogic and bindListeners use them.
        bindViews(rootView);


        initLogic();

        // 绑定布局逻辑
        bindListeners();


        return rootView;

}


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 确保requestCode与你请求权限时使用的一致
        if (requestCode == 0x400) {
            boolean allGranted = allGranted(grantResults);
            if (allGranted) {
            }
        }
    }

}

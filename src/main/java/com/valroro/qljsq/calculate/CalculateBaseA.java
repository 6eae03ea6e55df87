/*
 * Base activity for calculation screens. On creation it builds a token client and the shared
 * download helper and locks the screen to portrait; initViewDatas then runs the signature and
 * device check and the periodic cache purge. The membership gates read the stored Person and send
 * the user to a login dialog or to the shared pay dialog when the check fails. downloadOutPic
 * fetches a token first and only then starts the result download. initOutPicExit combines the
 * file-present and in-progress checks to decide whether the result picture can be used yet.
 */
package com.valroro.qljsq.calculate;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.login.DeleteCacheWorker;
import com.valroro.qljsq.pay.PayNewActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import app.util.AppLogger;
import app.util.SignatureVerifier;
import app.util.ToastUtil;
import app.dialog.DialogHelper;
import app.dialog.MessageDialog;
import app.user.LoginManager;
import app.user.UserStore;
import com.valroro.qljsq.login.dialog.LoginDialog;
import app.auth.TokenClient;
import app.calc.util.DownLoadUtil;

import java.io.File;
import java.text.DecimalFormat;

public class CalculateBaseA extends BaseActivity {
    /**
     * Scale factors used by unitW(int) and unitH(int); they stay 0.0 until assigned, so those
     * helpers return 0 before then.
     */
    public double unitW;
    public double unitH;
    public TokenClient controller3D;
    public boolean outPicExit = false;
    /**
     * Created lazily on first use and reused by every showPayTip call, which resets its text and
     * listener each time.
     */
    public MessageDialog tipDialog;
    public DownLoadUtil downLoadUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both helpers are created before super.onCreate, so they are already set when the base
        // class's setup runs.
        controller3D = new TokenClient(this);
        downLoadUtil = DownLoadUtil.getInstance(this);
        // 强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        
    }

    @Override
    public void initViewDatas() {
        initMoniqi();
        deleteCache();
    }

    /**
     * Closes the activity when the first signing certificate's SHA-1 fails verification, or when
     * the manufacturer and model strings joined together end in "vmos"; for example manufacturer
     * "x" and model "vmos" give "xvmos", which matches.
     */
    private void initMoniqi(){
        String sha1 = AppUtils.getAppSignaturesSHA1().get(0);
        if(!SignatureVerifier.verifySha1(sha1)){
            finish();
        }
        String deviceBand = DeviceUtils.getManufacturer();
        String deviceModel = DeviceUtils.getModel();
        if((deviceBand+deviceModel).endsWith("vmos")){
            finish();
        }
    }

    public boolean checkGoldVIP(String toastMsg) {
        Person person = UserStore.getPerson();
        if (person == null) {
            showLoginTip(this, toastMsg + "\n(所有会员均为永久终生使用。)", true);
            return false;
        }
        // Only states 4 and 3 pass; any other state shows the pay dialog with a cancel button.
        if (person != null && person.getState() != 4 && person.getState() != 3) {
            showPayTip(toastMsg + "\n(所有会员均为永久终生使用。)", true);
            return false;
        }
        return true;
    }

    public boolean checkPlatinumVIP(String toastMsg) {
        Person person = UserStore.getPerson();
        if (person == null) {
            showLoginTip(this, toastMsg + "\n(所有会员均为永久终生使用。)", true);
            return false;
        }
        // Stricter than checkGoldVIP: only state 3 passes, so a state-4 user is also sent to the
        // pay dialog.
        if (person != null && person.getState() != 3) {
            showPayTip(toastMsg + "\n(如果您已购买黄金会员，只需补个差价升级到铂金会员即可查看动态3D，所有会员均为永久终生使用。)", true);
            return false;
        }
        return true;
    }

    @Override
    public String dToCM(double f) {
        // Always two decimals, e.g. 2 becomes "2.00"; rounding uses DecimalFormat's default
        // half-even mode.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(f);
    }

    public void deleteCache() {
        // When the month check passes, this enqueues the cache-deleting worker and logs the user
        // out on a separate thread; neither step waits for the other.
        if (LoginManager.isMonthPassed()) {
            // 删除缓存
            OneTimeWorkRequest deleteCacheRequest = new OneTimeWorkRequest.Builder(DeleteCacheWorker.class).build();
            WorkManager.getInstance(this).enqueue(deleteCacheRequest);
            new Thread(() -> UserStore.logout()).start();
        }
    }

      
    public void downloadOutPic(){
        Person person = UserStore.getPerson();
        
        if (person == null) {
            showLoginTip(this, "请先登录", true);
            return;
        }
        // Same state rule as checkGoldVIP; a token is fetched only when the result file is not
        // already present.
        if (person != null && (person.getState() == 4 || person.getState() == 3)) {
            // 判断结果图文件是否存在，如果不存在，下载
            if (downLoadUtil.isCalculateResultPresent()) {
                AppLogger.logDebug(TAG, "计算结果图文件存在，不下载");
                return;
            }
            // The download starts inside onSuccess because it needs the web token; on error the
            // message is only logged.
            controller3D.fetchToken(new TokenClient.TokenCallback() {
                @Override
                public void onSuccess(String webToken) {
                    AppLogger.logDebug(TAG, "webToken received");
                    AppLogger.logDebug(TAG, "下载计算结果图");
                    downLoadUtil.startResultDownload("计算结果图", webToken,
                            "https://www.downloads.example/downloadFile/calculateResult.zip");
                }

                @Override
                public void onError(String error) {
                    AppLogger.logError("==>downloadOutPic", error);
                }
            });
        }else{
            showPayTip("请开通会员后继续使用", true);
        }
    }

    public File getSDKPathPublic() {
        // Returns null when external storage is not mounted, so callers must handle null;
        // otherwise the folder under the app's Downloads directory is created if it is missing.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        File appDir = new File(this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "zhengze");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }


        return appDir;
    }

    public void showPayTip(String tip, boolean showCancel) {
        // The Person is captured once here; onConfirm uses this snapshot to choose between the
        // login dialog and the pay screen.
        Person person = UserStore.getPerson();
        if (tipDialog == null) {
            tipDialog = new MessageDialog(this);
        }
        if (showCancel) {
            tipDialog.setDialogData("提示", tip, "去购买", "放弃机会", true);
        } else {
            tipDialog.setDialogData("提示", tip, "去购买", null, false);
        }
        tipDialog.setListener(new MessageDialog.MessageListener() {
            @Override
            public void onConfirm() {
                if (person == null) {
                    ToastUtil.showToast("请先登录");
                    LoginDialog loginDialog = new LoginDialog(CalculateBaseA.this);
                    loginDialog.show();
                    return;
                }
                Intent mIntent = new Intent(CalculateBaseA.this, PayNewActivity.class);
                startActivity(mIntent);
                tipDialog.dismiss();
            }

            @Override
            public void onCancel() {
                tipDialog.dismiss();
            }
        });
        // Keeps the same dialog instance from being shown again while it is already added.
        if (!tipDialog.isAdded()) {
            tipDialog.showDialog();
        }
    }

    public int spToPx(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 12sp at
        // scaledDensity 2.75 gives 33.0 + 0.5, cast to 33.
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    public int pxToSp(float pxValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        // The inverse of spToPx with the same rounding: 33px / 2.75 = 12.0, and adding 0.5 then
        // truncating gives 12.
        return (int) (pxValue / fontScale + 0.5f);
    }
    public int unitW(int w) {
        // The cast truncates toward zero: unitW 1.5 and w 7 give 10.5, which is returned as 10.
        return (int) (unitW * w);
    }
    public int unitH(int h) {
        return (int) (unitH * h);
    }

   
    /**
     * Returns true only when the file is present. Otherwise it shows the wait message and, if no
     * download is running, starts one; both of those cases return false.
     */
    public boolean initOutPicExit() {
        if (isOutPicDownloaded()) {
            return true;
        } else if (isOutPicDownloading()) {
            DialogHelper.showMessage(this, "请等待结果图片下载完成");

        } else {
            DialogHelper.showMessage(this, "请等待结果图片下载完成");
            downloadOutPic();
        }
        return false;
    }

    public boolean isOutPicDownloaded() {
        DownLoadUtil downLoadUtil = DownLoadUtil.getInstance(this);
        if (downLoadUtil != null && downLoadUtil.isCalculateResultPresent()) {
            return true;
        }
        return false;
    }

    public boolean isOutPicDownloading() {
        // Reads a static flag on DownLoadUtil, so the value is shared by every instance that reads
        // it.
        return DownLoadUtil.isDownloading;
    }
}

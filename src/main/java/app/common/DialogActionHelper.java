package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valroro.qljsq.about.AboutActivity;

import app.dialog.TipDialogs;

/**
 * The actions of MainA's top bar (客服 / 关于) and of MainF's info dialog (联系我们 / 关于).
 */
public class DialogActionHelper {

    public static void showFirstDialog(Activity activity) {
        contactUs(activity);
    }

    public static void showSecondDialog(Activity activity) {
        showAbout(activity);
    }

    public static void contactUs(Context context) {
        TipDialogs.showContactDialog((Activity) context);
    }

    public static void showAbout(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }
}

package com.valroro.qljsq.main;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.valroro.qljsq.R;
import com.valroro.qljsq.pay.PayTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.UpdateDialog;
import backend.Backend;

/** MainA's start asks the server (the stand-in) for the latest version and the start notice. */
@RunWith(RobolectricTestRunner.class)
public class StartServerTest {

    @Test
    public void theNoticeComesFromTheServer() throws Exception {
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        PayTest.waitFor(() -> main.noticeDialog != null && main.noticeDialog.isShowing()
                && ((TextView) main.noticeDialog.findViewById(R.id.tv_content)).getText().length() > 0);
        String text = ((TextView) main.noticeDialog.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text, text.contains("欢迎使用桥架计算器"));
        main.noticeDialog.dismiss();
    }

    @Test
    public void aNewerVersionAsksForTheUpdate() throws Exception {
        Backend.setData("version", JsonParser.parseString("{\"number\":\"99\",\"content\":\"新版本\"}"));
        try {
            Robolectric.buildActivity(MainA.class).setup().get();
            PayTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertTrue(((TextView) update.findViewById(R.id.dialog_title)).getText().toString().contains("新版本"));
            update.dismiss();
        } finally {
            Backend.setData("version", JsonParser.parseString("{\"number\":\"1\",\"content\":\"1. 修复已知问题\\n2. 优化计算速度\"}"));
        }
    }
}

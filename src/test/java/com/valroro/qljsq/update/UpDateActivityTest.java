/*
 * Opens UpDateActivity twice against the shared local server. The first time the version entry is
 * as loaded, so the up-to-date text must show and the update button must stay hidden. The second
 * time the entry is replaced by number 99, so its content must show and the button must be
 * visible. Clicking the button must finish the activity with result code 1001 after starting an
 * Intent whose data is the download link. The finally block puts the version entry back, because
 * setData changes the one server every later test in this JVM talks to.
 */
package com.valroro.qljsq.update;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.valroro.qljsq.R;
import com.valroro.qljsq.pay.PayTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import backend.Backend;

/** 检查更新 from the settings screen: up to date, or a newer version whose link opens and answers 1001. */
@RunWith(RobolectricTestRunner.class)
public class UpDateActivityTest {

    @Test
    public void checksTheVersionAndOpensTheDownload() throws Exception {
        UpDateActivity a = Robolectric.buildActivity(UpDateActivity.class).setup().get();
        // The text is filled in only after the version reply comes back, so the test polls until
        // it is non-empty before comparing it.
        PayTest.waitFor(() -> ((TextView) a.findViewById(R.id.tv_content)).length() > 0);
        assertEquals("已是最新版本", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.btn_update).getVisibility());

        // setData goes over HTTP to the test-only path, so it reaches the running server whichever
        // class loader that server lives in. The number 99 must compare as newer than the app's
        // own version for the button to appear.
        Backend.setData("version", JsonParser.parseString("{\"number\":\"99\",\"content\":\"新版本\"}"));
        try {
            UpDateActivity b = Robolectric.buildActivity(UpDateActivity.class).setup().get();
            PayTest.waitFor(() -> b.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE);
            assertEquals("新版本", ((TextView) b.findViewById(R.id.tv_content)).getText().toString());
            b.findViewById(R.id.btn_update).performClick();
            // The activity finishes after starting the download, so the test waits for that before
            // reading the started Intent and the result code.
            PayTest.waitFor(b::isFinishing);
            Intent view = Shadows.shadowOf(b).getNextStartedActivity();
            assertEquals("https://www.downloads.example/downloadFile/app-release.apk", view.getDataString());
            assertEquals(1001, Shadows.shadowOf(b).getResultCode());
        } finally {
            // Restores an entry with number 1, so that later tests sharing the server do not see
            // version 99.
            Backend.setData("version", JsonParser.parseString("{\"number\":\"1\",\"content\":\"1. 修复已知问题\\n2. 优化计算速度\"}"));
        }
    }
}

/*
 * Drives a first start of the app under Robolectric. It starts Backend, builds the activity named
 * by the launcher intent, accepts the privacy dialog, and then builds the activity that this click
 * started. The dialog and that activity's window are both printed as indented view trees by dump,
 * and the activity's window is drawn into a PNG.
 */
package com.valroro.qljsq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * Not a test: starts App and the launcher under Robolectric with the backend stand-in, accepts the
 * privacy dialog as a first-time user, prints MainA's visible views and writes a PNG.
 * Run with: mvn -B -q test-compile exec:exec (RunApp), or mvn -B test -Dtest=AppRunner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    @Test
    public void run() throws Exception {
        Backend.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is taken from the manifest's launch intent, so the run follows
        // whichever activity the app declares.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity launcher = Robolectric.buildActivity(cls, launch).setup().get();
        // Idling runs any work posted during startup, so the dialog exists before it is fetched.
        ShadowLooper.idleMainLooper();
        System.out.println("Launcher: " + launcher.getClass().getName());
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        dump(privacy.getWindow().getDecorView(), 1);
        privacy.findViewById(R.id.dialog_first_accept).performClick();
        // Under Robolectric the click only records the started intent on the launcher's shadow, so
        // the next activity is built by hand from that intent.
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        ShadowLooper.idleMainLooper();
        View root = main.getWindow().getDecorView();
        System.out.println("Activity: " + main.getClass().getName());
        dump(root, 0);
        // The output path comes from the screenshot system property, with a default under target.
        String out = System.getProperty("screenshot", "target/screenshot.png");
        // The qualifiers set a 2x density, so a window filling the 360 by 640 dp screen gives a
        // 720 by 1280 pixel bitmap.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File(out);
        // The parent directory is created first, so FileOutputStream can open a path inside a
        // target folder that does not exist yet.
        f.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + f.getAbsolutePath());
    }

    private static void dump(View v, int depth) {
        // A hidden or gone view is skipped along with its whole subtree, so only visible views are
        // printed.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            // Ids that have no resource entry, such as ids generated at runtime, fall back to
            // their hex value.
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = " #0x" + Integer.toHexString(v.getId()); }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Each depth level indents by two spaces, followed by the class name, the id if any and
        // the quoted text of a TextView.
        System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}

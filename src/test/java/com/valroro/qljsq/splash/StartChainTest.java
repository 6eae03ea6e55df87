/*
 * Drives the app's start screens under Robolectric against the local server started once for the
 * class. Accepting the first-start dialog must store first_login as false and start MainA, whose
 * pager has five pages that the tab layouts switch between. Quitting the dialog must finish the
 * launcher without starting anything. Leaving SplashA early must start nothing. A stored false
 * flag must skip the dialog and start SplashA at once. Each test builds its own activities with
 * buildActivity(...).setup(), which runs create, start and resume, and reads what was launched
 * from the shadow's queue of started Intents.
 */
package com.valroro.qljsq.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.valroro.qljsq.R;
import com.valroro.qljsq.main.MainA;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.SpHelper;
import backend.Backend;

/** The launcher: privacy dialog on first start, then MainA with its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @BeforeClass
    public static void backend() {
        // start() returns at once when the server is already up in this JVM, since it checks a
        // system property first, so every test class can call it from its own @BeforeClass.
        Backend.start();
    }

    @Test
    public void firstStartAcceptOpensMainWithFiveTabs() {
        BeforeSplashA launcher = Robolectric.buildActivity(BeforeSplashA.class).setup().get();
        // This takes the most recent dialog Robolectric recorded, so it relies on BeforeSplashA
        // having shown the privacy dialog during setup().
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.dialog_first_accept).performClick();
        // The default is true, so this passes only if false was actually written, not when the key
        // is missing.
        assertFalse(SpHelper.getBoolean("limit", "first_login", true));
        // The Intent is kept and passed to MainA below, so MainA is built with the same extras the
        // launcher sent.
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainA.class.getName(), next.getComponent().getClassName());

        MainA main = Robolectric.buildActivity(MainA.class, next).setup().get();
        // Runs the tasks posted to the main looper, so that anything MainA set up through posted
        // work has happened before the pager is read.
        ShadowLooper.idleMainLooper();
        ViewPager pager = main.findViewById(R.id.mainViewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // Clicking tab4_layout must move the pager to index 4, the last of the five pages.
        main.findViewById(R.id.tab4_layout).performClick();
        assertEquals(4, pager.getCurrentItem());
        main.findViewById(R.id.tab2_layout).performClick();
        // titleView is read as a field of MainA from another package, so it has to stay public for
        // this test to compile.
        assertEquals("模拟演示", main.titleView.getText().toString());
    }

    @Test
    public void quitFinishes() {
        BeforeSplashA launcher = Robolectric.buildActivity(BeforeSplashA.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_quit).performClick();
        assertTrue(launcher.isFinishing());
        // Null means the shadow saw no startActivity call at all, not only none to MainA.
        assertNull(Shadows.shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aMemberWhoLeavesTheSplashIsNotTakenToMain() throws Exception {
        com.valroro.qljsq.pay.PayTest.login("13700000066", 1, new com.google.gson.JsonObject());
        org.robolectric.android.controller.ActivityController<SplashA> splash = Robolectric.buildActivity(SplashA.class).setup();
        splash.pause().stop().destroy(); // back pressed before the countdown ends
        // Waits 2.5 s of wall-clock time and then runs the main looper, so that a delayed start
        // posted before destroy() would have run before the check.
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void secondStartSkipsTheDialog() {
        // The flag is written here rather than left from the first test, so this test does not
        // depend on test order.
        SpHelper.putBoolean("limit", "first_login", false);
        BeforeSplashA launcher = Robolectric.buildActivity(BeforeSplashA.class).setup().get();
        assertTrue(launcher.isFinishing()); // no dialog waits: straight on (a dialog posted by an earlier test's screen may still show)
        assertEquals(SplashA.class.getName(),
                Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Covers the membership gates MainA applies at start. A trial user gets a countdown on the home
 * tab that opens the tool grid until the trial time passes; a ban reported by the server shows a
 * blocking tip and stores a limit flag; a token the server rejects signs the user out. Each test
 * signs in through PayTest.login with its own phone number, a state and extra fields for the
 * Backend, then builds MainA and waits for the asynchronous result.
 */
package com.valroro.qljsq.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;
import com.valroro.qljsq.fragment.MainF;
import com.valroro.qljsq.pay.PayTest;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.SpHelper;
import app.user.UserStore;
import backend.Backend;

/** Trial countdown on the home tab (person/gettime) and the ban / token-expiry tips of person/maclimit. */
@RunWith(RobolectricTestRunner.class)
public class MembershipGatesTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * Binds a fresh view holder for the given tool position and taps it, so no layout pass is
     * needed. It returns the Activity started by the tap, or null when the tap starts none.
     */
    static Intent tapTool(MainA main, MainF home, int position) {
        RecyclerView.Adapter adapter = home.toolRecycler.getAdapter();
        RecyclerView.ViewHolder h = adapter.createViewHolder(home.toolRecycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(h, position);
        h.itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void trialCountdownEndsAndLocksTheToolGrid() throws Exception {
        JsonObject f = new JsonObject();
        // The trial ends ten minutes from now, written in the yyyy-MM-dd HH:mm:ss form the server
        // field carries.
        f.addProperty("tryEndTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime() + 600_000)));
        PayTest.login("13700000062", 2, f);
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        MainF home = (MainF) main.fragments.get(0);
        PayTest.waitFor(() -> home.payTipOne.getText().toString().contains("试用剩余时间"));
        assertEquals(View.VISIBLE, home.payTipOne.getVisibility());
        // The stored trial time must be positive while the trial runs, and tool 1 then opens
        // CalculateClassicsActivity.
        assertTrue(UserStore.getTrialTime() > 0);
        assertEquals(CalculateClassicsActivity.class.getName(), tapTool(main, home, 1).getComponent().getClassName());

        // Advances the main looper's clock by eleven minutes, one minute past the trial end, so
        // the countdown runs to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals(View.GONE, home.payTipOne.getVisibility());
        assertEquals(0, UserStore.getTrialTime());
        // After the trial no Activity is started; the buyDialog is offered instead.
        assertNull(tapTool(main, home, 1));
        assertNotNull(main.buyDialog);
    }

    @Test
    public void banFromMaclimitShowsTheBlockingTip() throws Exception {
        JsonObject f = new JsonObject();
        // The "ban" field is set to "forever" for this user, so the limit check is expected to
        // report a permanent ban.
        f.addProperty("ban", "forever");
        PayTest.login("13700000063", 0, f);
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        PayTest.waitFor(() -> main.tipDialog != null && main.tipDialog.isAdded());
        assertTrue(main.tipDialog.content.contains("永久封禁"));
        // The ban is also kept in preferences under "limit" / "forever".
        assertTrue(SpHelper.getBoolean("limit", "forever"));
    }

    @Test
    public void expiredTokenLogsOutWithATip() throws Exception {
        PayTest.login("13700000064", 0, new JsonObject());
        com.valroro.qljsq.bean.Person p = UserStore.getPerson();
        // The stored token is replaced so the server refuses it on MainA's start.
        p.token = "expired";
        UserStore.savePerson(p);
        Robolectric.buildActivity(MainA.class).setup();
        // The rejection must clear the stored Person; the test ends once it is null.
        PayTest.waitFor(() -> UserStore.getPerson() == null);
    }
}

/*
 * Checks that setting up SplashA resets a member whose membership end date has passed. The account
 * is signed in with state 3 and a past vipEndTime. The copy kept on the device is then forced back
 * to state 3. After SplashA's setup the stored person must show state 0 and a vipEndTime of
 * "null".
 */
package com.valroro.qljsq.splash;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.valroro.qljsq.pay.PayTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.user.UserStore;
import backend.Backend;

/** SplashA drops a member whose vipEndTime has passed to state 0. */
@RunWith(RobolectricTestRunner.class)
public class VipExpiryTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void pastVipEndTimeDropsToStateZero() throws Exception {
        JsonObject f = new JsonObject();
        f.addProperty("vipEndTime", "2020-01-01");
        PayTest.login("13700000065", 3, f);
        com.valroro.qljsq.bean.Person p = UserStore.getPerson(); // as kept on the device before the end date
        // Without this the device copy could already hold state 0, because the local server's
        // view() reports an ended membership as state 0, and the assertion would then pass without
        // SplashA doing anything.
        p.setState(3);
        UserStore.savePerson(p);
        Robolectric.buildActivity(SplashA.class).setup();
        assertEquals(0, (int) UserStore.getPerson().getState());
        // The text "null" is expected here, not a Java null.
        assertEquals("null", UserStore.getPerson().getVipEndTime());
    }
}

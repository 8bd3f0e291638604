/*
 * Checks where the launcher screen leads: to login without a stored token, and to the main screen
 * with a token from the stub. Each time, follow builds whatever screen the launcher started.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: the launcher sends a user without a token to log in, one with a token to the main screen. */
public class StartTest extends AppTestBase {

    @Test
    public void withoutTokenLeadsToLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Activity next = follow(welcome);
        assertEquals(LoginActivity.class, next.getClass());
        // The launcher finishes after handing off, so pressing back does not return to it.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withTokenLeadsToMain() throws Exception {
        loggedIn();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Activity next = follow(welcome);
        assertEquals(MainActivity.class, next.getClass());
        // The main screen stores the user id asynchronously, so the test waits for it before
        // checking it is the stub user's "1".
        waitFor(() -> !SpUtil.spGet(MyApplication.context, SpUtil.KeyName.userId, "").isEmpty());
        assertEquals("1", SpUtil.spGet(MyApplication.context, SpUtil.KeyName.userId, ""));
    }
}

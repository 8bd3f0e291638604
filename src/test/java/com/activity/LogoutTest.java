package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 4: Settings' logout clears the login and goes back to the login screen, closing every other one. */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutFromSettings() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !SpUtil.spGet(MyApplication.context, SpUtil.KeyName.userId, "").isEmpty());
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();

        set.findViewById(R.id.btn_logout).performClick();
        Logout2Activity logout = follow(set);
        logout.findViewById(R.id.tv_sure).performClick();

        assertEquals("", SpUtil.spGet(MyApplication.context, SpUtil.KeyName.token, null));
        assertEquals("", SpUtil.spGet(MyApplication.context, SpUtil.KeyName.userId, null));
        Intent next = shadowOf(logout).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(set.isFinishing());
        assertTrue(logout.isFinishing());
    }
}

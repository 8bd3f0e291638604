package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 2: log in with an SMS code, through the agreement pop-up, the phone and the code screens. */
public class LoginTest extends AppTestBase {

    // a phone not in the stub's data, so CodeActivity waits for the code to be typed
    private static final String NEW_PHONE = "13912345678";

    @Test
    public void logInWithTypedCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText et_tel = login.findViewById(R.id.et_tel);
        TextView tv_get_code = login.findViewById(R.id.tv_get_code);

        // first run: the agreement pop-up opens by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent firstRun = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginProtocolPopupActivity.class.getName(), firstRun.getComponent().getClassName());

        // agreement unticked: "get code" opens the pop-up instead of sending
        et_tel.setText(NEW_PHONE);
        tv_get_code.performClick();
        LoginProtocolPopupActivity popup = follow(login);
        assertFalse(smsSent());

        // agreeing ticks the agreement
        popup.findViewById(R.id.tv_bottom_btn2).performClick();
        assertTrue(popup.isFinishing());
        shadowOf(login).receiveResult(firstRun, shadowOf(popup).getResultCode(), null);
        ImageView cb_protocol = login.findViewById(R.id.cb_protocol);
        assertEquals(R.mipmap.login_protocol_check, shadowOf(cb_protocol.getDrawable()).getCreatedFromResId());

        // empty phone: the code's own tip, nothing sent
        et_tel.setText("");
        tv_get_code.performClick();
        assertEquals(login.getString(R.string.login_tip_tel_is_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(smsSent());

        et_tel.setText(NEW_PHONE);
        tv_get_code.performClick();
        waitFor(() -> !SpUtil.spGet(MyApplication.context, SpUtil.KeyName.code, "").isEmpty());
        String code = SpUtil.spGet(MyApplication.context, SpUtil.KeyName.code, "");
        synchronized (server.data) {
            assertEquals(server.data.getAsJsonObject("smsCodes").get(NEW_PHONE).getAsString(), code);
        }
        CodeActivity codePage = follow(login);
        assertEquals(NEW_PHONE, ((TextView) codePage.findViewById(R.id.tv_user_tel)).getText().toString());

        // both screens count down the resend
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取59秒", ((TextView) codePage.findViewById(R.id.tv_get_code)).getText().toString());
        assertEquals("重新获取59秒", tv_get_code.getText().toString());

        // a wrong code: the stub's message, the page stays
        String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
        typeCode(codePage, wrong);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(codePage.isFinishing());
        assertNull(shadowOf(codePage).getNextStartedActivity());

        typeCode(codePage, "");
        typeCode(codePage, code);
        waitFor(() -> !SpUtil.spGet(MyApplication.context, SpUtil.KeyName.token, "").isEmpty());
        Intent next = shadowOf(codePage).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(codePage.isFinishing());
        assertTrue(login.isFinishing());
        synchronized (server.data) {
            assertEquals(server.data.getAsJsonObject("users").getAsJsonObject(NEW_PHONE).getAsJsonArray("tokens").get(0).getAsString(),
                    SpUtil.spGet(MyApplication.context, SpUtil.KeyName.token, ""));
        }

        // after the first run the pop-up does not open by itself
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    private boolean smsSent() {
        synchronized (server.data) {
            return server.data.getAsJsonObject("smsCodes").has(NEW_PHONE);
        }
    }

    /** Types the digits into the six boxes in order; an empty code clears them from the last one. */
    private static void typeCode(CodeActivity page, String code) {
        int[] ids = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4, R.id.et_code5, R.id.et_code6};
        for (int i = 0; i < ids.length; i++) {
            EditText box = page.findViewById(code.isEmpty() ? ids[ids.length - 1 - i] : ids[i]);
            box.setText(code.isEmpty() ? "" : code.substring(i, i + 1));
        }
    }
}

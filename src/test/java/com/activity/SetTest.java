/*
 * Checks the settings screen, the privacy-settings screen with its per-permission rules pages, and
 * the account-security screen. Pages opened from them are either inspected as started intents or
 * built with follow so their content can be read. The account-security test drives a ten-second
 * countdown by advancing the main looper's virtual clock rather than by waiting in real time.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Job 16: the settings page, privacy settings and account security. */
public class SetTest extends AppTestBase {

    @Test
    public void setPageShowsUserCacheVersionOpensItsPagesAndLogsOut() throws Exception {
        // A login is needed so the page can fetch the registration time, and the wait ends once
        // that field has any text.
        loggedIn();
        File cacheDir = MyApplication.context.getCacheDir();
        // Writes a 2048-byte file into the cache directory to give a known size: 2048 / 1024 =
        // 2.0, shown as 2.0KB.
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "cached.bin"))) {
            out.write(new byte[2048]);
        }
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        TextView regTime = set.findViewById(R.id.tv_reg_time);
        waitFor(() -> regTime.getText().length() > 0);

        // The first phone field hides the middle four digits; the second shows the full number.
        assertEquals("138****0000", text(set, R.id.tv_user_tel1));
        assertEquals(PHONE, text(set, R.id.tv_user_tel2));
        assertEquals("2024-01-01 10:00:00", regTime.getText().toString());
        assertEquals("2.0KB", text(set, R.id.tv_clear_cache));
        assertEquals("V1.0", text(set, R.id.tv_detect_version));

        // Clearing deletes the cache files, so the shown size drops to 0.0Byte and the directory
        // has no files left.
        set.findViewById(R.id.ll_clear_cache).performClick();
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0Byte", text(set, R.id.tv_clear_cache));
        assertEquals(0, cacheDir.listFiles().length);

        set.findViewById(R.id.ll_check_version).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // These pages are not built; only their intents are checked, for the title and the asset
        // URL each one passes on.
        set.findViewById(R.id.ll_user_agreement).performClick();
        Intent page = shadowOf(set).getNextStartedActivity();
        assertEquals("用户协议", page.getStringExtra("pageTitle"));
        assertEquals("file:///android_asset/user_agreement.html", page.getStringExtra("url"));
        set.findViewById(R.id.ll_privacy_policy).performClick();
        page = shadowOf(set).getNextStartedActivity();
        assertEquals("隐私政策", page.getStringExtra("pageTitle"));
        assertEquals("file:///android_asset/privacy_policy.html", page.getStringExtra("url"));

        // follow both asserts that a page was started and builds it, so comparing its class checks
        // the destination.
        set.findViewById(R.id.ll_function_test).performClick();
        assertEquals(FunTestActivity.class, follow(set).getClass());

        // Logout goes through a confirmation screen. Confirming opens login and finishes settings.
        // The token reads "" rather than the default "x", so it is stored as empty, not removed.
        set.findViewById(R.id.btn_logout).performClick();
        Logout2Activity logout = follow(set);
        logout.findViewById(R.id.tv_sure).performClick();
        assertEquals(LoginActivity.class, follow(logout).getClass());
        assertEquals("", SpUtil.spGet(MyApplication.context, SpUtil.KeyName.token, "x"));
        assertTrue(set.isFinishing());
    }

    @Test
    public void privacySettingsOpenSystemSettingsAndEachRulesPage() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.ll_privacy_setting).performClick();
        PrivacySettingActivity privacy = follow(set);
        // Joins the visible texts of the whole window, so each permission label must be visible
        // somewhere on the screen.
        String shown = texts(privacy.getWindow().getDecorView());
        for (String item : new String[]{"允许获取电话信息", "允许获取位置信息", "允许使用相机", "允许访问存储", "允许使用麦克风"}) {
            assertTrue(item, shown.contains(item));
        }

        // The three arrays line up by index: each row's system-settings control, its rules
        // control, and the title its rules page should show.
        int[] toSet = {R.id.ll_item1_toSet, R.id.ll_item2_toSet, R.id.ll_item3_toSet, R.id.ll_item4_toSet, R.id.ll_item5_toSet};
        int[] rules = {R.id.ll_item1_rule, R.id.ll_item2_rule, R.id.ll_item3_rule, R.id.ll_item4_rule, R.id.ll_item5_rule};
        String[] titles = {"电话权限", "位置权限", "相机权限", "存储权限", "麦克风权限"};
        for (int i = 0; i < 5; i++) {
            privacy.findViewById(toSet[i]).performClick();
            Intent settings = shadowOf(privacy).getNextStartedActivity();
            // Each system-settings control opens the system's app-details page for this app, named
            // by a package: URI.
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals(Uri.fromParts("package", "com.box.blindbox", null), settings.getData());

            privacy.findViewById(rules[i]).performClick();
            PermissionRulesActivity rulesPage = follow(privacy);
            assertEquals(titles[i], text(rulesPage, R.id.tv_title));
            // The expected body is the i-th entry of the string array resource, so the check
            // follows whatever that resource holds.
            assertEquals(MyApplication.context.getResources().getStringArray(R.array.permission_rules_content1s)[i],
                    text(rulesPage, R.id.tv_content1));
            assertEquals("查看《隐私政策》", text(rulesPage, R.id.tv_content4));
        }
    }

    @Test
    public void accountSecurityButtonUnlocksAfterCountdownAndLogsOut() throws Exception {
        loggedIn();
        SpUtil.spSave(MyApplication.context, SpUtil.KeyName.userId, "1");
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        TextView button = security.findViewById(R.id.tv_bottom_btn);
        // The confirm button starts at ten seconds and shows the remaining count in its label.
        assertEquals("确认注销账号(10s)", button.getText().toString());

        // A click during the countdown starts no page, so the next started intent is null.
        button.performClick();//倒计时中点击无效
        assertNull(shadowOf(security).getNextStartedActivity());
        // idleFor advances the main looper's virtual clock and runs the countdown's delayed steps
        // without real waiting; after 5 of the 10 seconds the label shows 5s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("确认注销账号(5s)", button.getText().toString());

        // After another 5 seconds, 10 in all, the count disappears from the label and the button
        // becomes active.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("确认注销账号", button.getText().toString());
        // Confirming blanks both the token and the user id to empty values and opens login. The
        // security screen finishes while login stays open.
        button.performClick();
        Activity next = follow(security);
        assertEquals(LoginActivity.class, next.getClass());
        assertEquals("", SpUtil.spGet(MyApplication.context, SpUtil.KeyName.token, "x"));
        assertEquals("", SpUtil.spGet(MyApplication.context, SpUtil.KeyName.userId, "x"));
        assertTrue(security.isFinishing());
        assertFalse(next.isFinishing());
    }
}

/*
 * As a logged-in user, waits for the contact text to load, then taps it. The test checks that both
 * values reach the clipboard and that a toast confirms the copy.
 */
package com.activity;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 18: customer service shows the tel and e-mail of config contact_kefu and copies them. */
public class ContactKefuTest extends AppTestBase {

    @Test
    public void showsAndCopiesTelAndEmail() throws Exception {
        loggedIn();
        ContactKefuActivity kefu = Robolectric.buildActivity(ContactKefuActivity.class).setup().get();
        TextView content = kefu.findViewById(R.id.tv_content);
        waitFor(() -> content.getText().length() > 0);
        // Each value sits on its own line after its label.
        assertEquals("客服电话：400-000-0000\n客服邮箱：kefu@blindbox.test", content.getText().toString());

        content.performClick();
        ClipboardManager clipboard = (ClipboardManager) MyApplication.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets only the two bare values joined by a comma, with no labels.
        assertEquals("400-000-0000,kefu@blindbox.test", clipboard.getText().toString());
        // The toast text stops at the colon, with nothing after it.
        assertEquals("已复制：", ShadowToast.getTextOfLatestToast());
    }
}

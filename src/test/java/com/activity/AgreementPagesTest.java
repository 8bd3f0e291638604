/*
 * Checks that both login screens send their agreement and privacy links to H5UniversalActivity
 * with the right title and asset page. The login screen has two tappable text views. The protocol
 * popup instead has two clickable spans inside one text. assertPage checks the page class, its
 * title, the URL the WebView last loaded, and that the asset file exists and is not empty.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;

/** Job 3: the agreement and privacy links on the login screens open the asset pages with their titles. */
public class AgreementPagesTest extends AppTestBase {

    @Test
    public void loginScreensOpenAgreementPages() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_user_agreement).performClick();
        assertPage(follow(login), "用户协议", "user_agreement.html");
        login.findViewById(R.id.tv_privacy_policy).performClick();
        assertPage(follow(login), "隐私政策", "privacy_policy.html");

        LoginProtocolPopupActivity popup = Robolectric.buildActivity(LoginProtocolPopupActivity.class).setup().get();
        TextView content = popup.findViewById(R.id.tv_content);
        // Collecting spans over the whole text and expecting exactly two pins that nothing else in
        // the text is clickable.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The span's onClick is called directly; the first span is expected to open the agreement
        // and the second the privacy page.
        links[0].onClick(content);
        assertPage(follow(popup), "用户协议", "user_agreement.html");
        links[1].onClick(content);
        assertPage(follow(popup), "隐私政策", "privacy_policy.html");
    }

    private static void assertPage(Activity page, String title, String asset) throws Exception {
        assertEquals(H5UniversalActivity.class, page.getClass());
        assertEquals(title, text(page, R.id.tv_page_title_title));
        assertEquals("file:///android_asset/" + asset, shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open(asset)) {
            // read() returns -1 only on an empty stream, so the asset has at least one byte.
            assertTrue(in.read() != -1);
        }
    }
}

package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.fragment.HomeFragment;
import com.fragment.MyFragment;
import com.fragment.Tab2Fragment;
import com.fragment.Tab3Fragment;
import com.fragment.template.TemplateFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the main screen switches among its five tabs, and Back twice leaves. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void switchesTabsAndLeavesOnBackTwice() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeFragment.class, shown(main));
        int[] footers = {R.id.footer_2_linear, R.id.footer_3_linear, R.id.footer_4_linear, R.id.footer_5_linear, R.id.footer_1_linear};
        Class<?>[] tabs = {Tab2Fragment.class, Tab3Fragment.class, TemplateFragment.class, MyFragment.class, HomeFragment.class};
        for (int i = 0; i < footers.length; i++) {
            main.findViewById(footers[i]).performClick();
            idle();
            assertEquals(tabs[i], shown(main));
        }

        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedScreenKeepsOneOfEachTab() throws Exception {
        loggedIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.footer_3_linear).performClick();
        idle();
        MainActivity main = controller.recreate().get();
        idle();
        assertEquals(HomeFragment.class, shown(main));
        int tabs = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tabs += f.getId() == R.id.main_content ? 1 : 0;
        }
        assertEquals(2, tabs);
    }

    /** The one tab fragment that is not hidden. */
    private static Class<?> shown(MainActivity main) {
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content && !f.isHidden()) {
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }
}

/*
 * Opens the main screen straight on the Me tab. It checks the masked phone; the stub's balance,
 * coupon and box counts; that each entry opens its page; that a guess-you-like box opens with its
 * id; and that the box-count entry switches tabs. assertOpens reads the started intent from the
 * shared main field and also resolves it against the manifest.
 */
package com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.BlindBoxActivity;
import com.activity.ContactKefuActivity;
import com.activity.ImageActivity;
import com.activity.InDevelopmentActivity;
import com.activity.MagicStoneDetailsActivity;
import com.activity.MainActivity;
import com.activity.MyCouponActivity;
import com.activity.MyOrderActivity;
import com.activity.OpinionFeedbackActivity;
import com.activity.RedemptionMallActivity;
import com.activity.SetActivity;
import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 13: Me shows the masked phone and the stub's counts, and each entry opens its page. */
public class MyFragmentTest extends AppTestBase {

    /**
     * Assigned by the test so that assertOpens can click views on the same screen.
     */
    private MainActivity main;

    @Test
    public void showsCountsAndOpensEachEntry() throws Exception {
        loggedIn();
        SpUtil.spSave(MyApplication.context, SpUtil.KeyName.userId, "1");//首页取用户信息时存下
        // The select extra chooses the tab the main screen opens on.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("select", 5)).setup().get();
        RecyclerView guess = main.findViewById(R.id.rv_guessLove);
        // 布局里的初值是 "0"，等到三个数都换成接口的值
        waitFor(() -> !text(main, R.id.tv_magicStoneBalance).equals("0") && !text(main, R.id.tv_coupon).equals("0")
                && !text(main, R.id.tv_magicBoxNum).equals("0") && guess.getAdapter() != null);
        assertEquals("138****0000", text(main, R.id.tv_user_tel));
        assertEquals("120", text(main, R.id.tv_magicStoneBalance));
        assertEquals("4", text(main, R.id.tv_coupon));
        assertEquals("6", text(main, R.id.tv_magicBoxNum));

        // Two different entries, the details link and the details row, both lead to the
        // magic-stone details page.
        assertOpens(R.id.ll_user_grade, InDevelopmentActivity.class);
        assertOpens(R.id.tv_view_details, MagicStoneDetailsActivity.class);
        assertOpens(R.id.ll_magicStoneBalance, RedemptionMallActivity.class);
        assertOpens(R.id.ll_coupon, MyCouponActivity.class);
        assertOpens(R.id.ll_magic_stone_details, MagicStoneDetailsActivity.class);
        assertOpens(R.id.ll_pickup_order, MyOrderActivity.class);
        assertOpens(R.id.ll_online_customer_service, ContactKefuActivity.class);
        assertOpens(R.id.ll_opinion_feedback, OpinionFeedbackActivity.class);
        assertOpens(R.id.ll_more_set, SetActivity.class);
        assertOpens(R.id.iv_invite_has_gift, ImageActivity.class);

        // Runs the pending frames so the guess list has laid out and bound its first row before it
        // is read.
        idle();
        guess.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_all).performClick();
        Intent box = shadowOf(main).getNextStartedActivity();
        assertEquals(BlindBoxActivity.class.getName(), box.getComponent().getClassName());
        // 101 is the id of the first seeded box, the same box the home grid shows first.
        assertEquals(101, box.getLongExtra("id", 0));

        // 我的魔盒：切到主页的柜子标签
        main.findViewById(R.id.ll_magicBoxNum).performClick();
        idle();
        Fragment cabinet = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Tab2Fragment) cabinet = f;
        }
        assertNotNull(cabinet);
        assertTrue(cabinet.isVisible());
    }

    private void assertOpens(int id, Class<?> page) {
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        // A non-null result shows the target is declared in the manifest, so a device could
        // actually start it, not just build the intent.
        assertNotNull(main.getPackageManager().resolveActivity(next, 0));
    }
}

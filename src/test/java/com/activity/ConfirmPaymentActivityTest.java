/*
 * Walks from the home grid to a box page and taps a buy button. It then checks the confirm page:
 * title, price, coupon count and odds line, applying a coupon, and the agreement gate before the
 * order page starts. confirmPage does the navigation. pickCoupon runs the coupon list as its own
 * activity in selection mode and hands its result back to the confirm page by hand, because
 * Robolectric does not deliver activity results itself.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.fragment.MyCouponFragment1;
import com.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Job 7, first half: buying from a box's page, the confirm page with its coupon and agreement. */
public class ConfirmPaymentActivityTest extends AppTestBase {

    /** Frames only as the clock moves: the box page's endless animations would otherwise keep the looper busy. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void buyFiveTimesWithACoupon() throws Exception {
        // First box with the five-draw button, so the price is 295.0.
        ConfirmPaymentActivity confirm = confirmPage(0, R.id.rl_five_consecutive_not_heavy);
        TextView coupon = confirm.findViewById(R.id.tv_coupon);
        TextView odds = confirm.findViewById(R.id.tv_risk_warning_probabilityNum);
        waitFor(() -> coupon.getText().toString().endsWith("张可用") && odds.length() > 0);
        assertEquals("潮玩手办盲盒", text(confirm, R.id.tv_title));
        assertEquals("295.0", text(confirm, R.id.tv_price));
        // Four coupons count as usable for this box before one is chosen.
        assertEquals("4张可用", coupon.getText().toString());
        assertEquals("风险提示：SSR级概率0.5,SR级概率4.5,R级概率25.0,N级概率70.0", odds.getText().toString());

        //选一张通用券（第一张可用券，5元）
        pickCoupon(confirm, 0);
        assertEquals("5元优惠", coupon.getText().toString());
        // 295.0 − 5 = 290.0 on both total lines.
        assertEquals("290.0", text(confirm, R.id.tv_price2));
        assertEquals("290.0", text(confirm, R.id.tv_price3));

        //未勾选购买协议：不能继续
        confirm.findViewById(R.id.ll_bottom_btn).performClick();
        assertEquals("请先阅读并勾选同意协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(confirm).getNextStartedActivity());

        // Tapping the protocol row ticks the agreement, so the second bottom tap goes through.
        confirm.findViewById(R.id.ll_protocol).performClick();
        confirm.findViewById(R.id.ll_bottom_btn).performClick();
        Intent order = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        // type is 1 for the five-draw button here and 0 for the single-draw button in the next
        // test. The chosen coupon's id 3001 and its value "5" travel as extras.
        assertEquals(101, order.getLongExtra("id", -1));
        assertEquals(1, order.getIntExtra("type", -1));
        assertEquals(3001, order.getLongExtra("couponId", -1));
        assertEquals("5", order.getStringExtra("couponPrice"));
        // The confirm page closes itself once the order page is started.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void couponForAnotherBoxIsRefused() throws Exception {
        // Second box with the single-draw button, priced 199.0.
        ConfirmPaymentActivity confirm = confirmPage(1, R.id.rl_into_the_soul);
        assertEquals("199.0", text(confirm, R.id.tv_price));
        //第二张可用券只用于潮玩手办盲盒
        pickCoupon(confirm, 1);
        assertEquals("该优惠券不适用于当前商品", ShadowToast.getTextOfLatestToast());
        // The refused coupon leaves the total unchanged at 199.0.
        assertEquals("199.0", text(confirm, R.id.tv_price3));
        confirm.findViewById(R.id.ll_protocol).performClick();
        confirm.findViewById(R.id.ll_bottom_btn).performClick();
        Intent order = shadowOf(confirm).getNextStartedActivity();
        assertEquals(0, order.getIntExtra("type", -1));
        // With no coupon applied, the id extra is Long.MIN_VALUE and the price extra is "0".
        assertEquals(Long.MIN_VALUE, order.getLongExtra("couponId", -1));
        assertEquals("0", order.getStringExtra("couponPrice"));
    }

    /** From the home grid's box at the given position, taps one of the box page's buy buttons. */
    private ConfirmPaymentActivity confirmPage(int box, int buy) throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rv_product);
        // The grid row must be bound and the user id saved before the click; the id appears only
        // some time after MainActivity starts.
        waitFor(() -> grid.findViewHolderForAdapterPosition(box) != null
                && !SpUtil.spGet(MyApplication.context, SpUtil.KeyName.userId, "").isEmpty());
        grid.findViewHolderForAdapterPosition(box).itemView.findViewById(R.id.ll_all).performClick();
        BlindBoxActivity page = follow(main);
        page.findViewById(buy).performClick();
        return follow(page);
    }

    /** Opens my coupons in selection mode, picks the usable coupon at the position and confirms. */
    private static void pickCoupon(ConfirmPaymentActivity confirm, int position) {
        confirm.findViewById(R.id.ll_coupon).performClick();
        // The coupon page is built from the exact intent the confirm page started, so it opens in
        // the mode that intent asks for.
        Intent intent = shadowOf(confirm).getNextStartedActivity();
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, intent).setup().get();
        // Waits until the first tab's fragment has a view and the row at position is bound.
        waitFor(() -> usable(coupons) != null && usable(coupons).findViewHolderForAdapterPosition(position) != null);
        usable(coupons).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_all).performClick();
        coupons.findViewById(R.id.v_bottom_sure).performClick();
        assertTrue(coupons.isFinishing());
        // The same intent is passed back so the shadow can match the original request code for the
        // result.
        shadowOf(confirm).receiveResult(intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    /** The usable coupons' list (the first tab's fragment), once it is there. */
    private static RecyclerView usable(MyCouponActivity coupons) {
        // The first tab's fragment may not be added yet, so this returns null until one with a
        // view exists.
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCouponFragment1 && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_coupon);
            }
        }
        return null;
    }
}

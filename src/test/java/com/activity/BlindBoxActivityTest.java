/*
 * Drives the blind box page for box 101 and for box 999, which has no products. The first test
 * checks the loaded title, prices, odds line and the three more-surprises items. It then swipes
 * the product strip, lets the banner and purchase ticker run on the looper clock, and opens the
 * rules and odds pages. The other tests cover the local try-it draw, the close-with-toast path for
 * an empty box, and a page destroyed before its data arrives starting no ticker.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Job 6: a box's page (strip, banner, odds, ticker), its rules and odds pages, and "try it". */
public class BlindBoxActivityTest extends AppTestBase {

    @Test
    public void showsTheBoxAndItsPages() throws Exception {
        loggedIn();
        BlindBoxActivity box = boxPage().get();
        TextView title = box.findViewById(R.id.tv_product_list_title);
        RecyclerView more = box.findViewById(R.id.rv_more_surprises);
        // The title and the list adapter fill in only after the box's data arrives, so the
        // assertions wait for both.
        waitFor(() -> title.length() > 0 && more.getAdapter() != null);
        assertEquals("星空限定手办", title.getText().toString());
        assertEquals("999", text(box, R.id.tv_product_list_price));
        // Whole numbers here keep the server's form (25, 70), while the odds page below prints
        // 25.0 and 70.0. The four grades add up to 0.5 + 4.5 + 25 + 70 = 100.
        assertEquals("风险提示：SSR级概率0.5,SR级概率4.5,R级概率25,N级概率70", text(box, R.id.tv_risk_warning_probabilityNum));
        assertEquals("59", text(box, R.id.tv_into_the_soul_price));
        // 295.0 equals 5 × the single price of 59, shown as a double.
        assertEquals("295.0", text(box, R.id.tv_five_consecutive_not_heavy_price));
        assertEquals(3, more.getAdapter().getItemCount());

        //商品条：左滑到下一个
        View strip = box.findViewById(R.id.rl_product_list);
        // A 200 px leftward drag from x=300 to x=100 advances to the second product.
        swipe(strip, 300, 100);
        assertEquals("机甲战士手办", title.getText().toString());

        //轮播图自动滚动；购买记录两秒一条
        RecyclerView banner = box.findViewById(R.id.rv_banner);
        int offset = banner.computeHorizontalScrollOffset();
        // 2100 ms passes one two-second ticker step with 100 ms to spare, so the second ticker row
        // is showing by the assertion.
        run(2100);
        assertTrue(banner.computeHorizontalScrollOffset() > offset);
        assertEquals(View.VISIBLE, box.findViewById(R.id.ll_buy_list_item2).getVisibility());
        assertTrue(text(box, R.id.tv_buy_list_item2).contains(" 购买了 "));
        // After another 2000 ms the ticker has moved on to row 1.
        run(2000);
        assertEquals(View.VISIBLE, box.findViewById(R.id.ll_buy_list_item1).getVisibility());
        assertTrue(text(box, R.id.tv_buy_list_item1).contains(" 购买了 "));

        //点一下商品条（没有移动）不切换商品
        long t = SystemClock.uptimeMillis();
        // Down and up use the same x=300, so the horizontal distance is zero.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 10, 0));
        assertEquals("机甲战士手办", title.getText().toString());

        //规则
        box.findViewById(R.id.iv_seeSpecification).performClick();
        assertEquals(GameRulesActivity.class, follow(box).getClass());

        //概率：各等级与商品
        box.findViewById(R.id.ll_commodity_probability).performClick();
        CommodityProbabilityActivity odds = follow(box);
        RecyclerView products = odds.findViewById(R.id.rv_product);
        waitFor(() -> products.getAdapter() != null);
        // Four products under four grades; SSR and N are the first and last grade rows.
        assertEquals(4, products.getAdapter().getItemCount());
        assertEquals("SSR", text(odds, R.id.tv_grade1_title));
        assertEquals("隐藏款", text(odds, R.id.tv_grade1_desc));
        assertEquals("0.5", text(odds, R.id.tv_grade1_probability));
        assertEquals("4.5", text(odds, R.id.tv_grade2_probability));
        assertEquals("25.0", text(odds, R.id.tv_grade3_probability));
        assertEquals("N", text(odds, R.id.tv_grade4_title));
        assertEquals("70.0", text(odds, R.id.tv_grade4_probability));
    }

    @Test
    public void tryItDrawsOneProductLocally() throws Exception {
        loggedIn();
        BlindBoxActivity box = boxPage().get();
        box.findViewById(R.id.ll_give_it_a_try).performClick();
        GiveItATryActivity tryIt = follow(box);
        TextView name = tryIt.findViewById(R.id.tv_level2_product_title);
        waitFor(() -> name.length() > 0);
        // Tapping the magic box starts its opening; 5000 ms of looper time lets it reach the end
        // page.
        tryIt.findViewById(R.id.iv_magic_box).performClick();
        run(5000);
        assertEquals(View.VISIBLE, tryIt.findViewById(R.id.ll_trial_end_page).getVisibility());
        List<String> names = Arrays.asList("星空限定手办", "机甲战士手办", "萌宠公仔", "卡通钥匙扣");
        List<String> prices = Arrays.asList("999", "299", "89", "29");
        // The draw is random, so the name only has to be one of the four, and the price must match
        // that product in the parallel list.
        int drawn = names.indexOf(name.getText().toString());
        assertTrue(name.getText().toString(), drawn >= 0);
        assertEquals(prices.get(drawn), text(tryIt, R.id.tv_level2_product_price));
        //本地抽取：不建订单
        synchronized (server.data) {
            assertEquals(7, server.data.getAsJsonObject("users").getAsJsonObject(PHONE).getAsJsonArray("orders").size());
        }
    }

    @Test
    public void boxWithoutProductsCloses() throws Exception {
        loggedIn();
        Intent intent = new Intent();
        // An id whose box has no products, as the toast below confirms.
        intent.putExtra("id", 999L);
        BlindBoxActivity box = Robolectric.buildActivity(BlindBoxActivity.class, intent).setup().get();
        waitFor(box::isFinishing);
        assertEquals("该盲盒暂无商品", ShadowToast.getTextOfLatestToast());

        //试一试：魔法盒无物可开，同样提示并关闭
        ShadowToast.reset();
        // Frames are paused here too, so no endless animation keeps the looper busy while the test
        // waits for the page to finish.
        ShadowChoreographer.setPaused(true);
        GiveItATryActivity tryIt = Robolectric.buildActivity(GiveItATryActivity.class, intent).setup().get();
        waitFor(tryIt::isFinishing);
        assertEquals("该盲盒暂无商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageClosedBeforeItsProductsArriveStartsNoTicker() throws Exception {
        loggedIn();
        ActivityController<BlindBoxActivity> page;
        // Holding the lock across building and destroying the page means the request can only be
        // answered after destroy, so the answer reaches a dead page.
        synchronized (server.data) {//替身服务要等页面关了才答复
            page = boxPage();
            page.pause().stop().destroy();
        }
        BlindBoxActivity box = page.get();
        // One wall-clock second gives the delayed answer time to arrive before the checks that the
        // page ignored it.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        // The odds line staying GONE shows the late data was not applied.
        assertEquals(View.GONE, box.findViewById(R.id.tv_risk_warning_probabilityNum).getVisibility());
        run(3000);
        // Even after 3000 ms, past one ticker step, no purchase line has appeared.
        assertFalse(text(box, R.id.tv_buy_list_item2).contains(" 购买了 "));
    }

    /** Runs the main looper for the given time, 10 ms at a time. */
    private static void run(long millis) {
        // 10 ms steps let posted tasks and frames run in order instead of jumping the clock at
        // once; run(2100) makes 210 steps.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * The box page as the home grid opens it (the first box). Once it is laid out, frames follow
     * the clock: the page's endless animations would otherwise keep the looper busy for ever.
     */
    private static ActivityController<BlindBoxActivity> boxPage() {
        Intent intent = new Intent();
        intent.putExtra("id", 101L);
        intent.putExtra("title", "潮玩手办盲盒");
        intent.putExtra("price", "59");
        intent.putExtra("logo", "/img/box101.png");
        intent.putExtra("peopleNumber", "1286");
        ActivityController<BlindBoxActivity> box = Robolectric.buildActivity(BlindBoxActivity.class, intent).setup();
        // Pausing only after setup() lets the first layout happen normally; from then on frames
        // advance only when run() moves the clock.
        ShadowChoreographer.setPaused(true);
        return box;
    }

    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Down at fromX, one move to toX 50 ms later, and up at toX at 100 ms. y stays 10, so the
        // drag is purely horizontal.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }
}

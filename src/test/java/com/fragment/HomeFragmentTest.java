/*
 * Logs in, opens the main screen on its home tab and checks that each home element leads to the
 * page and extras the stub data implies. Everything runs on one screen: the banner's first page, a
 * grid box, two shortcuts, four hot-search words and the common-problems entry are clicked in
 * turn. started waits for each resulting intent without building the page. The exception is hot
 * search, whose results screen is built so its rows can be counted. Box ids and titles come from
 * the stub's three seeded boxes.
 */
package com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.BlindBoxActivity;
import com.activity.HotSearchActivity;
import com.activity.ImageActivity;
import com.activity.MainActivity;
import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

/** Job 5: the home tab's banner, box grid, shortcuts, hot-search words and common problems. */
public class HomeFragmentTest extends AppTestBase {

    @Test
    public void homeOpensItsPages() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rv_product);
        // The banner's first child holds its pages, so waiting for that child to have children
        // waits for the banner to fill.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // A single wait covers three things: the grid's three boxes, the banner's pages, and the
        // user id the home tab stores after login.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3 && pager.getChildCount() > 0
                && !SpUtil.spGet(MyApplication.context, SpUtil.KeyName.userId, "").isEmpty());
        assertEquals("1", SpUtil.spGet(MyApplication.context, SpUtil.KeyName.userId, ""));
        assertTrue(texts(grid).contains("潮玩手办盲盒"));
        // laidOut runs the pending frames and counts the grid's children, so all three boxes must
        // fit on the screen.
        assertEquals(3, laidOut(grid));

        //广告：点第一张，打开它的图片页
        pager.getChildAt(0).performClick();
        // started spins the looper until an intent appears, so a page started only after a network
        // answer is still caught.
        Intent image = started(main);
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("新品上架", image.getStringExtra("pageTitle"));
        assertTrue(image.getStringExtra("url").endsWith("/img/banner1_detail.png"));

        //一级盲盒：第二个
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_all).performClick();
        // Position 1 is the second seeded box, id 102.
        assertBox(started(main), 102, "必中手机盲盒");

        //热门推荐、必中手机：各自的第一个盲盒
        main.findViewById(R.id.ll_hot_recommendations).performClick();
        assertBox(started(main), 101, "潮玩手办盲盒");
        main.findViewById(R.id.ll_must_award_tel).performClick();
        assertBox(started(main), 102, "必中手机盲盒");

        //热搜：名字含该词的盲盒
        assertHotSearch(main, R.id.tv_hotSearch_item1, "盲盒", 3);
        assertHotSearch(main, R.id.tv_hotSearch_item2, "手办", 1);
        assertHotSearch(main, R.id.tv_hotSearch_item3, "潮玩", 1);
        assertHotSearch(main, R.id.tv_hotSearch_item4, "数码", 1);

        //常见问题：配置 question 的图片
        main.findViewById(R.id.ll_common_problem).performClick();
        Intent question = started(main);
        assertEquals(ImageActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("常见问题", question.getStringExtra("pageTitle"));
        assertTrue(question.getStringExtra("url").endsWith("/img/question.png"));
    }

    private void assertHotSearch(MainActivity main, int word, String keyword, int boxes) {
        main.findViewById(word).performClick();
        Intent intent = started(main);
        assertEquals(keyword, intent.getStringExtra("keyword"));
        HotSearchActivity search = Robolectric.buildActivity(HotSearchActivity.class, intent).setup().get();
        RecyclerView rv = search.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(boxes, rv.getAdapter().getItemCount());
    }

    /**
     * getLongExtra defaults to -1, so a missing id fails against any real box id.
     */
    private static void assertBox(Intent intent, long id, String title) {
        assertEquals(BlindBoxActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getLongExtra("id", -1));
        assertEquals(title, intent.getStringExtra("title"));
    }

    /** Waits for the activity that the given one starts next. */
    private static Intent started(Activity from) {
        // The lambda cannot assign a local variable, so an AtomicReference carries the intent out
        // of the wait.
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            next.set(shadowOf(from).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }
}

/*
 * Recycles the first cabinet item, a status "1" order, and checks both the server's data and what
 * the screens show afterwards. The first test confirms one item worth 10 stones and expects order
 * 2001 to reach status "4" and the user's stones 130. It then resumes MainActivity and checks that
 * the row reads recycled and the profile tab shows the new balance. The second opens two confirm
 * pages for the same item and expects the later confirm to be refused with no extra stones.
 * openCabinet sets controller and main for both tests.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fragment.Tab2FragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 9: recycling a status "1" cabinet item for magic stones. */
public class ConfirmRecyclingActivityTest extends AppTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Test
    public void recycleForMagicStones() throws Exception {
        RecyclerView rv = openCabinet();
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_recycledAsGems).getVisibility());
        row.findViewById(R.id.ll_recycledAsGems).performClick();
        ConfirmRecyclingActivity confirm = follow(main);

        //物品与可得魔石：convert(10) × 1 件
        TextView stones = confirm.findViewById(R.id.tv_magic_stones_num);
        RecyclerView items = confirm.findViewById(R.id.rv_level2_product);
        waitFor(() -> stones.length() > 0 && items.getAdapter() != null);
        // Idling after the wait lets the list lay out its rows before their texts are read.
        idle();
        assertEquals("10.0", stones.getText().toString());
        assertEquals(1, items.getAdapter().getItemCount());
        assertTrue(texts(items).contains("萌宠公仔"));

        confirm.findViewById(R.id.tv_bottom_confirmRecycling).performClick();
        waitFor(confirm::isFinishing);
        assertEquals("回收成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = user();
        assertEquals("4", order(user, 2001).get("orderStatus").getAsString());
        // 130 is the earlier 120 plus the 10 stones paid out.
        assertEquals(130, user.get("stones").getAsInt());

        //回到柜子：该行变为已回收；我的页面余额变多
        RecyclerView.Adapter<?> before = rv.getAdapter();
        // Pausing and resuming makes the cabinet reload; a new adapter instance shows the reload
        // has landed.
        controller.pause().resume();
        waitFor(() -> rv.getAdapter() != before);
        idle();
        row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("已回收", ((TextView) row.findViewById(R.id.tv_orderStatus)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ll_recycledAsGems).getVisibility());
        main.findViewById(R.id.footer_5_linear).performClick();
        idle();
        TextView balance = main.findViewById(R.id.tv_magicStoneBalance);
        waitFor(() -> !balance.getText().toString().equals("0"));//布局初值 "0"
        assertEquals("130", balance.getText().toString());
    }

    @Test
    public void aSecondConfirmIsRefusedAndThePageStays() throws Exception {
        RecyclerView rv = openCabinet();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_recycledAsGems).performClick();
        ConfirmRecyclingActivity first = follow(main);
        // Both pages open before either confirms, so the second still treats the item as
        // recyclable.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_recycledAsGems).performClick();
        ConfirmRecyclingActivity second = follow(main);
        first.findViewById(R.id.tv_bottom_confirmRecycling).performClick();
        waitFor(first::isFinishing);

        second.findViewById(R.id.tv_bottom_confirmRecycling).performClick();
        // The refusal comes back asynchronously, so the toast is waited for rather than asserted
        // at once.
        waitFor(() -> "当前订单状态不能回收".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        // Stones stay at 130 because only the first confirm paid out.
        assertEquals(130, user().get("stones").getAsInt());
    }

    //登录后进主页面，点底部第二个 tab
    private RecyclerView openCabinet() throws Exception {
        loggedIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        return Tab2FragmentTest.cabinetOf(main);
    }

    private JsonObject user() {
        synchronized (server.data) {
            // deepCopy under the lock gives a snapshot that assertions can read after the lock is
            // released, while the server keeps changing the original.
            return server.data.getAsJsonObject("users").getAsJsonObject(PHONE).deepCopy();
        }
    }

    private static JsonObject order(JsonObject user, long id) {
        for (JsonElement e : user.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        // A missing id fails the test instead of returning null.
        throw new AssertionError("no order " + id);
    }
}

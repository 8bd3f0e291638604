/*
 * Drives the cabinet list against the test server's stored user data: openCabinet logs in, builds
 * MainActivity and switches to the cabinet tab through cabinetOf, and each test then taps rows,
 * status tabs and copy buttons. It checks the started intents, the clipboard and the stored JSON.
 * The default data holds six orders, one per status, so row positions and tab filters map onto
 * single orders. Stored data is read and changed only inside synchronized (server.data).
 */
package com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.BlindBoxActivity;
import com.activity.ImageActivity;
import com.activity.MainActivity;
import com.activity.MyOrderActivity;
import com.activity.ReceiptAddressListActivity;
import com.activity.RecycledActivity;
import com.activity.WaitingForDeliveryActivity;
import com.activity.WaitingForPickupActivity;
import com.activity.WaitingForPickupPopupActivity;
import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 8: the cabinet (Tab2Fragment in the main screen and in MyOrderActivity) and its order pages. */
public class Tab2FragmentTest extends AppTestBase {

    /**
     * Set by openCabinet; openRow follows the activity started from it, so openRow needs
     * openCabinet to have run first.
     */
    private MainActivity main;

    @Test
    public void cabinetTabsNoticeAndPickupPage() throws Exception {
        RecyclerView rv = openCabinet();
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.ll_guess_yourLove).getVisibility());
        assertTrue(texts(rv).contains("待发货"));

        //公告：点开它的页面
        assertTrue(texts(main.findViewById(R.id.ll_marqueeTv)).contains("恭喜用户138****0000开出SSR星空限定手办！"));
        main.findViewById(R.id.ll_marqueeTv).performClick();
        // getNextStartedActivity removes the intent it returns, so later reads on this shadow see
        // only activities started afterwards.
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), notice.getComponent().getClassName());
        assertTrue(notice.getStringExtra("url").endsWith("/img/banner1_detail.png"));

        //状态 tab：待取货 "2"、已完成 "3"、已回收 "4"
        assertEquals("待提货", onlyStatus(clickTab(main, rv, R.id.tv_tab_2)));
        assertEquals("已完成", onlyStatus(clickTab(main, rv, R.id.tv_tab_3)));
        assertEquals("已回收", onlyStatus(clickTab(main, rv, R.id.tv_tab_4)));
        assertEquals(6, clickTab(main, rv, R.id.tv_tab_1).getAdapter().getItemCount());

        //待取货的订单：订单页、弹窗、复制纯数字
        WaitingForPickupActivity pickup = openRow(rv, 1);
        RecyclerView items = pickup.findViewById(R.id.rv_level2_product);
        waitFor(() -> items.getAdapter() != null);
        assertEquals(5, items.getAdapter().getItemCount());
        assertEquals(5, laidOut(items));
        assertTrue(texts(pickup.getWindow().getDecorView()).contains("订单编号：2002"));
        // Both copy buttons put the bare number on the clipboard, without the label shown before
        // it on the page.
        pickup.findViewById(R.id.tv_card2_orderNum_copy).performClick();
        assertEquals("2002", clipboard());
        pickup.findViewById(R.id.tv_card2_merchantOrderNum_copy).performClick();
        assertEquals("2002", clipboard());
        // The popup appears only after a delay, so the main looper is advanced two seconds before
        // following the page's next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity popup = follow(pickup);
        assertEquals(WaitingForPickupPopupActivity.class, popup.getClass());
    }

    @Test
    public void eachStatusOpensItsOrderPage() throws Exception {
        RecyclerView rv = openCabinet();
        //位置 i 是状态 i+1 的订单 200(i+1)
        Class<?>[] pages = {WaitingForDeliveryActivity.class, WaitingForPickupActivity.class, WaitingForDeliveryActivity.class,
                RecycledActivity.class, WaitingForDeliveryActivity.class, WaitingForDeliveryActivity.class};
        // A null entry skips the status-label check for that row, as for the pickup and recycled
        // pages.
        String[] statusTexts = {"待发货", null, "已完成", null, "退款审核中", "已退款"};
        for (int i = 0; i < pages.length; i++) {
            Activity page = openRow(rv, i);
            assertEquals(pages[i], page.getClass());
            String shown = texts(page.getWindow().getDecorView());
            assertTrue(shown, shown.contains("订单编号：200" + (i + 1)));
            if (statusTexts[i] != null) {
                assertEquals(statusTexts[i], ((TextView) page.findViewById(R.id.tv_orderStatus)).getText().toString());
            }
        }
        RecycledActivity recycled = openRow(rv, 3);
        assertEquals("10", ((TextView) recycled.findViewById(R.id.tv_magic_stones_num)).getText().toString());
        recycled.findViewById(R.id.tv_card2_orderNum_copy).performClick();
        assertEquals("2004", clipboard());
    }

    @Test
    public void deliveryAddressIsChangedOnlyWhileWaitingForDelivery() throws Exception {
        RecyclerView rv = openCabinet();
        // Row 0 is order 2001 in status 1, where tapping the address opens the address list.
        WaitingForDeliveryActivity delivery = openRow(rv, 0);
        assertTrue(texts(delivery.findViewById(R.id.ll_receiptAddress)).contains("张三"));
        delivery.findViewById(R.id.tv_card3_orderNum_copy).performClick();
        assertEquals("2001", clipboard());
        delivery.findViewById(R.id.tv_card3_merchantOrderNum_copy).performClick();
        assertEquals("2001", clipboard());

        //选地址：ReceiptAddressListActivity 选第二个（李四）
        delivery.findViewById(R.id.ll_receiptAddress).performClick();
        // peek leaves the request in the queue, so follow can still open the list, and the same
        // request intent is later delivered back twice.
        Intent request = shadowOf(delivery).peekNextStartedActivityForResult().intent;
        ReceiptAddressListActivity list = follow(delivery);
        RecyclerView addresses = list.findViewById(R.id.rv);
        waitFor(() -> addresses.getAdapter() != null);
        idle();
        addresses.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_all).performClick();
        assertTrue(list.isFinishing());
        ShadowActivity shadowList = shadowOf(list);
        shadowOf(delivery).receiveResult(request, shadowList.getResultCode(), shadowList.getResultIntent());
        // The page shows the new recipient only after the change goes through, so the server copy
        // is read after that.
        waitFor(() -> texts(delivery.findViewById(R.id.ll_receiptAddress)).contains("李四"));
        // order takes a deep copy under the lock, so the checks below read a fixed snapshot.
        JsonObject saved = order(2001);
        assertEquals("李四", saved.get("recipient").getAsString());
        assertEquals("13800000001", saved.get("recipientPhone").getAsString());
        assertEquals("上海市,上海市,浦东新区", saved.get("recipientArea").getAsString());
        assertEquals("世纪大道2号", saved.get("address").getAsString());

        //服务端拒绝修改（订单已在别处回收）：提示原因，页面仍显示原地址
        synchronized (server.data) {
            // Status 4 is written straight into the stored order, so the server refuses the next
            // change request for it.
            findOrder(2001).addProperty("orderStatus", "4");
        }
        shadowOf(delivery).receiveResult(request, shadowList.getResultCode(), shadowList.getResultIntent()
                .putExtra("consignee", "王五"));
        waitFor(() -> "当前订单状态不能修改收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(delivery.findViewById(R.id.ll_receiptAddress)).contains("李四"));

        //已完成的订单不能改地址
        WaitingForDeliveryActivity completed = openRow(rv, 2);
        completed.findViewById(R.id.ll_receiptAddress).performClick();
        assertNull(shadowOf(completed).getNextStartedActivity());
    }

    @Test
    public void emptyCabinetShowsGuessYouLike() throws Exception {
        // The user's orders are replaced by an empty array before the screen is built, so the very
        // first cabinet load returns no rows.
        synchronized (server.data) {
            server.data.getAsJsonObject("users").getAsJsonObject(PHONE).add("orders", new JsonArray());
        }
        RecyclerView rv = openCabinet();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_null).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_guess_yourLove).getVisibility());
        RecyclerView guess = main.findViewById(R.id.rv_guessLove);
        waitFor(() -> guess.getAdapter() != null);
        idle();
        assertEquals(3, guess.getAdapter().getItemCount());
        guess.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_all).performClick();
        Intent box = shadowOf(main).getNextStartedActivity();
        assertEquals(BlindBoxActivity.class.getName(), box.getComponent().getClassName());
        // A default of -1 makes a missing id extra fail the check instead of matching a real id.
        assertEquals(101, box.getLongExtra("id", -1));
    }

    @Test
    public void myOrderShowsTheCabinet() throws Exception {
        openCabinet();
        // The fifth footer tab holds the pickup-order entry, which opens MyOrderActivity with its
        // own cabinet list.
        main.findViewById(R.id.footer_5_linear).performClick();
        idle();
        main.findViewById(R.id.ll_pickup_order).performClick();
        MyOrderActivity orders = follow(main);
        RecyclerView rv = orders.findViewById(R.id.rv_my_cabinet);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(6, rv.getAdapter().getItemCount());
    }

    //登录后进主页面（首页存下 userId），点底部第二个 tab
    private RecyclerView openCabinet() throws Exception {
        loggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return cabinetOf(main);
    }

    /** The cabinet tab of a started main screen, once the home tab has stored the userId. */
    public static RecyclerView cabinetOf(MainActivity main) {
        // The cabinet tab is tapped only once a userId is stored through SpUtil, so its list
        // request is made for the logged-in user.
        waitFor(() -> !SpUtil.spGet(MyApplication.context, SpUtil.KeyName.userId, "").isEmpty());
        main.findViewById(R.id.footer_2_linear).performClick();
        idle();
        RecyclerView rv = main.findViewById(R.id.rv_my_cabinet);
        waitFor(() -> rv.getAdapter() != null);
        idle();
        return rv;
    }

    /** Taps a status tab of the screen and waits for the list that it loads. */
    public static RecyclerView clickTab(Activity screen, RecyclerView rv, int tab) {
        // Each tab load is expected to install a new adapter instance, so completion is detected
        // by the adapter no longer being the one held before the click; a tab that reused the old
        // adapter would never satisfy this wait.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        screen.findViewById(tab).performClick();
        waitFor(() -> rv.getAdapter() != before);
        idle();
        return rv;
    }

    /**
     * Fails unless the filtered list holds exactly one row, then returns that row's status label.
     */
    public static String onlyStatus(RecyclerView rv) {
        assertEquals(1, rv.getAdapter().getItemCount());
        TextView status = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_orderStatus);
        return status.getText().toString();
    }

    /**
     * The result type comes from the caller's variable and is not checked here; a page of another
     * class fails with a ClassCastException at the assignment.
     */
    private <T extends Activity> T openRow(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return follow(main);
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) MyApplication.context.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getText().toString();
    }

    private JsonObject order(long id) {
        synchronized (server.data) {
            return findOrder(id).deepCopy();
        }
    }

    /**
     * Returns the live stored object, not a copy, so callers must hold the server.data lock; an
     * unknown id fails the test naming that id.
     */
    private JsonObject findOrder(long id) {
        for (JsonElement e : server.data.getAsJsonObject("users").getAsJsonObject(PHONE).getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + id);
    }
}

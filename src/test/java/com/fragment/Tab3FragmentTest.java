/*
 * Exercises the magic-stone mall fragment inside RedemptionMallActivity against the test server's
 * data. openMall logs in, stores a userId, builds the activity, keeps the fragment's root view in
 * root and waits until the products and the balance are shown. The helpers text, count and
 * tapProduct all read through root, so they need openMall first. The tests then tap products,
 * buttons and the search field and check started intents, toasts, the confirm button's text and
 * the user's stored stones and exchange records.
 */
package com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.BlindBoxActivity;
import com.activity.ExchangeOrderActivity;
import com.activity.H5UniversalActivity;
import com.activity.MagicStoneOrderDetailsActivity;
import com.activity.MagicStoneProductSearchActivity;
import com.activity.ReceiptAddressListActivity;
import com.activity.RedemptionMallActivity;
import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.google.gson.JsonObject;
import com.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 11: the magic-stone mall (Tab3Fragment as tab 1 of RedemptionMallActivity), search and redeem. */
public class Tab3FragmentTest extends AppTestBase {

    private RedemptionMallActivity mall;
    private View root;

    private void openMall() throws Exception {
        loggedIn();
        SpUtil.spSave(MyApplication.context, SpUtil.KeyName.userId, "1");//首页取用户信息时存下
        mall = Robolectric.buildActivity(RedemptionMallActivity.class).setup().get();
        // The fragment placed in main_content is the mall tab; its view is the root that every
        // helper below searches.
        root = mall.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        // The four products and a non-empty balance are both awaited before any test reads the
        // page.
        waitFor(() -> count(R.id.rv_product) == 4 && text(R.id.tv_magicStoneBalance).length() > 0);
    }

    @Test
    public void mallShowsBalanceCountdownPicksGridAndPages() throws Exception {
        openMall();
        assertEquals("120", text(R.id.tv_magicStoneBalance));
        // The countdown must be a running HH:MM:SS value, not the all-zero text.
        assertTrue(text(R.id.tv_countdown).matches("\\d\\d:\\d\\d:\\d\\d") && !text(R.id.tv_countdown).equals("00:00:00"));
        waitFor(() -> count(R.id.rv_daily_picks) == 3);
        assertTrue(texts(root).contains("卡通马克杯"));
        item(root.findViewById(R.id.rv_daily_picks), 0).findViewById(R.id.ll_all).performClick();
        Intent box = shadowOf(mall).getNextStartedActivity();
        assertEquals(BlindBoxActivity.class.getName(), box.getComponent().getClassName());
        assertEquals(101, box.getLongExtra("id", 0));

        // 上拉加载：内容跟随手指，松手后指示收回
        ViewGroup xrv = root.findViewById(R.id.xrv);
        View content = xrv.getChildAt(0);
        // Scrolling the content to its far end makes the upward drag a pull-up load instead of an
        // ordinary scroll.
        content.scrollTo(0, 100000);
        // Drags 600 px upward without lifting; the content should follow the finger with a
        // negative translation.
        long t = drag(xrv, -600);
        assertTrue(content.getTranslationY() < 0);
        // Lifts the finger 120 ms after the press at the drag's end point, 600 px above the
        // centre.
        xrv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, xrv.getWidth() / 2f, xrv.getHeight() / 2f - 600, 0));
        // One second of looper time lets the indicator move back to zero translation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, content.getTranslationY(), 0.01f);

        root.findViewById(R.id.tv_activity_rules).performClick();
        Intent rules = shadowOf(mall).getNextStartedActivity();
        assertEquals(H5UniversalActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("file:///android_asset/magic_stone_rules.html", rules.getStringExtra("url"));

        root.findViewById(R.id.tv_exchange_order).performClick();
        assertEquals(ExchangeOrderActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());

        // 搜索：标题含关键字的商品；空输入时用提示文字
        EditText search = root.findViewById(R.id.et_search);
        search.setText("手");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MagicStoneProductSearchActivity found = follow(mall);
        RecyclerView list = found.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter() != null);
        // Two product titles contain the keyword, so the search page lists exactly two.
        assertEquals(2, list.getAdapter().getItemCount());
        idle();
        assertTrue(texts(list).contains("潮玩手办") && texts(list).contains("智能手表"));
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With an empty field the keyword extra sent to the search page is 魔石.
        assertEquals("魔石", shadowOf(mall).getNextStartedActivity().getStringExtra("keyword"));
    }

    @Test
    public void redeemDebitsStonesOnlyWhenBalanceAndAgreementAllow() throws Exception {
        synchronized (server.data) {
            // The third product loses its num field before the mall loads, for the no-price case
            // checked below.
            server.data.getAsJsonArray("mallProducts").get(2).getAsJsonObject().remove("num");
        }
        openMall();
        TextView button = root.findViewById(R.id.tv_confirm_redemption_bottomBtn);

        // 没有标魔力石数的商品：算作余额不足
        tapProduct(2);
        waitFor(() -> button.getText().toString().equals(mall.getString(R.string.main_tab3_confirmRedemption_insufficientBalance)));
        // Closing the confirm panel before the next tap lets it reopen for another product.
        root.findViewById(R.id.iv_confirm_redemption_close).performClick();

        // 余额 120 < 800：余额不足，按钮不再往下走
        tapProduct(3);
        waitFor(() -> button.getText().toString().equals(mall.getString(R.string.main_tab3_confirmRedemption_insufficientBalance)));
        button.performClick();
        // With too few stones the button starts no order page.
        assertNull(shadowOf(mall).getNextStartedActivity());

        // 30 颗：未勾选协议时提示，勾选后进入订单页
        root.findViewById(R.id.iv_confirm_redemption_close).performClick();
        tapProduct(0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_confirm_redemption).getVisibility());
        waitFor(() -> button.getText().toString().equals(mall.getString(R.string.main_tab3_confirmRedemption_confirmRedemption)));
        button.performClick();
        assertEquals(mall.getString(R.string.login_tip_please_tick_the_agreement), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mall).getNextStartedActivity());
        // Tapping the protocol row ticks the agreement, after which the same button opens the
        // order page.
        root.findViewById(R.id.ll_protocol).performClick();
        button.performClick();
        MagicStoneOrderDetailsActivity order = follow(mall);
        // Opening the order page hides the confirm panel in the mall.
        assertEquals(View.GONE, root.findViewById(R.id.ll_confirm_redemption).getVisibility());
        assertTrue(texts(order.getWindow().getDecorView()).contains("卡通马克杯"));

        // 运费到了才能支付；未选支付方式、收货信息不全时只提示
        TextView freight = order.findViewById(R.id.tv_bottom_leftDesc);
        // Paying is tried only once the freight has loaded, seen as the left description starting
        // with the price prefix string.
        waitFor(() -> freight.getText().toString().startsWith(order.getString(R.string.order_details_bottom_leftDesc_priceLeft)));
        order.findViewById(R.id.tv_bottom_surePay).performClick();
        assertEquals(order.getString(R.string.order_details_tip_payType_null), ShadowToast.getTextOfLatestToast());
        // Once a payment method is picked, that check passes and the incomplete delivery details
        // are reported instead.
        order.findViewById(R.id.ll_alipay).performClick();
        order.findViewById(R.id.tv_bottom_surePay).performClick();
        assertEquals(order.getString(R.string.order_details_tip_fillInInfo_notComplete), ShadowToast.getTextOfLatestToast());

        // 从地址列表选一个地址，再手填收货人、详细地址，用地区选择器改地区
        order.findViewById(R.id.ll_card3_form).performClick();
        Intent pick = shadowOf(order).getNextStartedActivity();
        assertEquals(ReceiptAddressListActivity.class.getName(), pick.getComponent().getClassName());
        // The address list is built by hand from the captured intent, and its result is handed
        // back through receiveResult on the order page.
        ReceiptAddressListActivity addresses = Robolectric.buildActivity(ReceiptAddressListActivity.class, pick).setup().get();
        RecyclerView addressList = addresses.findViewById(R.id.rv);
        waitFor(() -> addressList.getAdapter() != null && addressList.getAdapter().getItemCount() == 2);
        item(addressList, 1).findViewById(R.id.ll_all).performClick();
        assertTrue(addresses.isFinishing());
        shadowOf(order).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // The picked address fills the area; the phone also comes from it.
        assertTrue(texts(order.getWindow().getDecorView()).contains("上海市,上海市,浦东新区"));
        ((TextView) order.findViewById(R.id.et_card3_consignee)).setText("王五");
        ((TextView) order.findViewById(R.id.et_card3_detailedAddress)).setText("中山路5号");
        order.findViewById(R.id.tv_card3_deliveryArea).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the picker without changing it replaces the area with the picker's first
        // province, city and district, the value checked in the saved exchange.
        click(picker, "确定");

        order.findViewById(R.id.tv_bottom_surePay).performClick();
        waitFor(order::isFinishing);
        assertEquals(order.getString(R.string.magicStone_order_details_tip_success), ShadowToast.getTextOfLatestToast());
        synchronized (server.data) {
            JsonObject user = server.data.getAsJsonObject("users").getAsJsonObject(PHONE);
            // 120 stones minus the product's 30 leaves 90.
            assertEquals(90, user.get("stones").getAsInt());
            // The new record is expected at index 1 of the user's exchanges.
            JsonObject exchange = user.getAsJsonArray("exchanges").get(1).getAsJsonObject();
            assertEquals("501", exchange.get("mallId").getAsString());
            // The spent stones are stored as a negative count.
            assertEquals("-30", exchange.get("mallNum").getAsString());
            assertEquals("王五", exchange.get("recipient").getAsString());
            // Recipient and street are the hand-typed values, while the phone stays the one from
            // the picked address.
            assertEquals("13800000001", exchange.get("recipientPhone").getAsString());
            assertEquals("北京市,市辖区,东城区", exchange.get("recipientArea").getAsString());
            assertEquals("中山路5号", exchange.get("address").getAsString());
        }
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int count(int id) {
        return count((RecyclerView) root.findViewById(id));
    }

    private void tapProduct(int position) {
        item(root.findViewById(R.id.rv_product), position).findViewById(R.id.ll_all).performClick();
    }

    /**
     * Idles first so rows are bound; findViewHolderForAdapterPosition returns null for a row that
     * is not laid out.
     */
    private static View item(RecyclerView list, int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 在视图上按下并竖直拖动 dy 像素（不松手），返回按下的时间 */
    private static long drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, each add a tenth of dy: for dy = -600 the finger goes up 60 px
        // per step to 600 px above the centre.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // The press time is returned so the caller's ACTION_UP carries the same down time.
        return t;
    }
}

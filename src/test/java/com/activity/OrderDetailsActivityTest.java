package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fragment.Tab2Fragment;
import com.stub.server.StubServer;
import com.util.SpUtil;
import com.util.alipay_pay.AlipayPayUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Job 7, second half: the order page, its address, the order on the stub, the payment and the draw. */
public class OrderDetailsActivityTest extends AppTestBase {

    private ActivityController<MainActivity> main;

    /** Frames only as the clock moves: the draw page's endless animations would otherwise keep the looper busy. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void noPaidAlipay() {
        PaidAlipay.server = null;
    }

    /** The real Alipay SDK, with no Alipay app and no network, answers unpaid. The page is opened without a coupon. */
    @Test
    public void unpaidOrderStaysUnpaidAndIsNotDrawn() throws Exception {
        OrderDetailsActivity order = orderPage(0, 0, null);
        assertEquals("59.0", text(order, R.id.tv_bottom_exclusivePrice_price));
        order.findViewById(R.id.tv_bottom_surePay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.ll_alipay).performClick();
        order.findViewById(R.id.tv_bottom_surePay).performClick();//收货信息还是空的
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());

        //收货人、详细地址手填；地区用选择器选（广东省 深圳市 南山区）
        ((EditText) order.findViewById(R.id.et_card3_consignee)).setText("王五");
        ((EditText) order.findViewById(R.id.et_card3_detailedAddress)).setText("");
        order.findViewById(R.id.tv_bottom_surePay).performClick();
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.et_card3_detailedAddress)).setText("深南大道3号");
        order.findViewById(R.id.tv_card3_deliveryArea).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker[] wheels = wheels(picker);
        choose(wheels[0], 18);
        choose(wheels[1], 2);
        choose(wheels[2], 3);
        click(picker, "确定");
        assertEquals("广东省,深圳市,南山区", text(order, R.id.tv_card3_deliveryArea));

        order.findViewById(R.id.tv_bottom_surePay).performClick();
        waitFor(order::isFinishing);
        assertEquals("订单支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        synchronized (server.data) {
            JsonObject created = lastOrder();
            assertFalse(created.get("paid").getAsBoolean());
            assertEquals("", created.get("orderStatus").getAsString());
            assertEquals("王五", created.get("recipient").getAsString());
            assertEquals("广东省,深圳市,南山区", created.get("recipientArea").getAsString());
            assertEquals("深南大道3号", created.get("address").getAsString());
            assertEquals("59.0", created.get("amount").getAsString());
            assertEquals("false", created.get("isUseCoupon").getAsString());
        }
        //没有开盒：主页面仍在首页
        main.pause().resume();
        assertEquals("com.fragment.HomeFragment", shownTab().getClass().getName());
    }

    @Test
    @Config(shadows = PaidAlipay.class)
    public void paidOrderIsDrawnAndUsesTheCoupon() throws Exception {
        PaidAlipay.server = server;
        OrderDetailsActivity order = orderPage(1, 3001, "5");
        assertEquals("290.0", text(order, R.id.tv_bottom_exclusivePrice_price));

        //从收货地址列表选第一个
        order.findViewById(R.id.ll_card3_form).performClick();
        Intent intent = shadowOf(order).getNextStartedActivity();
        ReceiptAddressListActivity addresses = Robolectric.buildActivity(ReceiptAddressListActivity.class, intent).setup().get();
        RecyclerView list = addresses.findViewById(R.id.rv);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_all).performClick();
        assertTrue(addresses.isFinishing());
        shadowOf(order).receiveResult(intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("张三", text(order, R.id.et_card3_consignee));
        assertEquals("北京市,北京市,朝阳区", text(order, R.id.tv_card3_deliveryArea));

        order.findViewById(R.id.ll_alipay).performClick();
        order.findViewById(R.id.tv_bottom_surePay).performClick();
        waitFor(order::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        GiveItATryActivity draw = follow(order);
        waitFor(() -> couponStatus(3001).equals("1"));

        //开盒：五个奖品
        TextView fifth = draw.findViewById(R.id.tv_level2_product_title5);
        waitFor(() -> fifth.length() > 0);
        draw.findViewById(R.id.iv_magic_box).performClick();
        for (int t = 0; t < 5000; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(View.VISIBLE, draw.findViewById(R.id.ll_trial_end_page).getVisibility());
        assertEquals(View.VISIBLE, draw.findViewById(R.id.rl_trial_end_product_5num).getVisibility());
        synchronized (server.data) {
            JsonObject drawn = lastOrder();
            assertEquals("1", drawn.get("orderStatus").getAsString());
            assertEquals("290.0", drawn.get("amount").getAsString());
            String[] prizes = drawn.get("productListId").getAsString().split(",");
            assertEquals(5, prizes.length);
            assertEquals(name(prizes[0]), text(draw, R.id.tv_level2_product_title1));
            assertEquals(name(prizes[4]), text(draw, R.id.tv_level2_product_title5));
        }

        //回到主页面：切到柜子
        main.pause().resume();
        assertEquals(Tab2Fragment.class, shownTab().getClass());
    }

    /**
     * Stands in for the Alipay app by test code alone: marks the stub's order (out_trade_no) paid
     * and hands AlipayPayUtils the answer Alipay gives for a paid order. PayTask itself can't be
     * shadowed: Robolectric fails to instrument the SDK's obfuscated class.
     */
    @Implements(AlipayPayUtils.class)
    public static class PaidAlipay {
        static StubServer server;

        @RealObject
        private AlipayPayUtils real;

        @Implementation
        protected void pay(String aliPayOrderInfo, Activity activity, AlipayPayUtils.AlipayPayUtilsListener listener) {
            String id = aliPayOrderInfo.replaceAll(".*out_trade_no=([0-9]+).*", "$1");
            synchronized (server.data) {
                for (JsonElement e : server.data.getAsJsonObject("users").getAsJsonObject(PHONE).getAsJsonArray("orders")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                        e.getAsJsonObject().addProperty("paid", true);
                    }
                }
            }
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "");
            result.put("memo", "");
            ReflectionHelpers.setField(real, "activity", activity);
            ReflectionHelpers.setField(real, "alipayPayUtilsListener", listener);
            Handler handler = ReflectionHelpers.getField(real, "mHandler");
            handler.sendMessage(handler.obtainMessage(1, result));
        }
    }

    /**
     * The main screen with the user's id saved (as its home tab does), then the order page for box
     * 101 with the extras the confirm page puts; without a couponPrice, with no coupon extras at all.
     */
    private OrderDetailsActivity orderPage(int type, long couponId, String couponPrice) throws Exception {
        loggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !SpUtil.spGet(MyApplication.context, SpUtil.KeyName.userId, "").isEmpty());
        Intent intent = new Intent(main.get(), OrderDetailsActivity.class);
        intent.putExtra("id", 101L);
        intent.putExtra("title", "潮玩手办盲盒");
        intent.putExtra("price", "59");
        intent.putExtra("logo", "/img/box101.png");
        intent.putExtra("peopleNumber", "1286");
        intent.putExtra("type", type);
        if (couponPrice != null) {
            intent.putExtra("couponPrice", couponPrice);
            intent.putExtra("couponId", couponId);
        }
        OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        //运费配置回来后才能支付
        waitFor(() -> text(order, R.id.tv_bottom_leftDesc).startsWith(order.getString(R.string.order_details_bottom_leftDesc_priceLeft)));
        return order;
    }

    private JsonObject lastOrder() {
        JsonArray orders = server.data.getAsJsonObject("users").getAsJsonObject(PHONE).getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private String couponStatus(long id) {
        synchronized (server.data) {
            for (JsonElement e : server.data.getAsJsonObject("users").getAsJsonObject(PHONE).getAsJsonArray("coupons")) {
                if (e.getAsJsonObject().get("id").getAsLong() == id) {
                    return e.getAsJsonObject().get("mallStatus").getAsString();
                }
            }
        }
        return "";
    }

    private String name(String productId) {
        for (JsonElement box : server.data.getAsJsonArray("boxes")) {
            for (JsonElement p : box.getAsJsonObject().getAsJsonArray("products")) {
                if (p.getAsJsonObject().get("id").getAsString().equals(productId)) {
                    return p.getAsJsonObject().get("productName").getAsString();
                }
            }
        }
        return "";
    }

    private Fragment shownTab() {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** The picker's three wheels, in order. */
    private static NumberPicker[] wheels(Dialog picker) {
        NumberPicker[] wheels = new NumberPicker[3];
        collect(picker.getWindow().getDecorView(), wheels, new int[1]);
        return wheels;
    }

    private static void collect(View view, NumberPicker[] wheels, int[] n) {
        if (view instanceof NumberPicker) {
            wheels[n[0]++] = (NumberPicker) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels, n);
            }
        }
    }

    /** Turns a wheel to a value as a user's scroll does, telling its listener. */
    private static void choose(NumberPicker wheel, int value) throws Exception {
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(wheel, value, true);
    }
}

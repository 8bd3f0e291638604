package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.fragment.MyCouponFragment1;
import com.fragment.MyCouponFragment2;
import com.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 14: the usable tab and the used / expired tab list the user's coupons from the stub. */
public class MyCouponActivityTest extends AppTestBase {

    @Test
    public void tabsListUsableAndUsedOrExpiredCoupons() throws Exception {
        loggedIn();
        SpUtil.spSave(MyApplication.context, SpUtil.KeyName.userId, "1");//首页取用户信息时存下
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        assertTrue(texts(coupons.findViewById(R.id.tablayout_tl)).contains(coupons.getString(R.string.myCoupon_tab_item2)));
        RecyclerView usable = list(coupons, MyCouponFragment1.class);
        RecyclerView used = list(coupons, MyCouponFragment2.class);
        waitFor(() -> usable.getAdapter() != null && used.getAdapter() != null);
        idle();

        assertEquals(2, usable.getAdapter().getItemCount());
        assertTrue(texts(usable).contains("新人通用券") && texts(usable).contains("手办盲盒专享券"));
        assertEquals(2, used.getAdapter().getItemCount());
        assertTrue(texts(used).contains("已使用通用券") && texts(used).contains("过期通用券"));
    }

    private static RecyclerView list(MyCouponActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                View view = f.getView();
                return view.findViewById(R.id.rv_coupon);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}

package com.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 10: the exchange orders page, reached from the cabinet, with its four status tabs. */
public class ExchangeOrderActivityTest extends AppTestBase {

    private ExchangeOrderActivity exchange;

    @Test
    public void fourStatusTabs() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !SpUtil.spGet(MyApplication.context, SpUtil.KeyName.userId, "").isEmpty());
        main.findViewById(R.id.footer_2_linear).performClick();
        idle();
        main.findViewById(R.id.ll_exchange_order).performClick();
        exchange = follow(main);
        RecyclerView rv = exchange.findViewById(R.id.rv_my_cabinet);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(6, rv.getAdapter().getItemCount());

        assertEquals("待提货", onlyStatus(clickTab(rv, R.id.tv_tab_2)));
        assertEquals("已完成", onlyStatus(clickTab(rv, R.id.tv_tab_3)));
        //第四个 tab（已回收）只列状态 "4" 的订单
        assertEquals("已回收", onlyStatus(clickTab(rv, R.id.tv_tab_4)));
        assertEquals(6, clickTab(rv, R.id.tv_tab_1).getAdapter().getItemCount());
    }

    private RecyclerView clickTab(RecyclerView rv, int tab) {
        RecyclerView.Adapter<?> before = rv.getAdapter();
        exchange.findViewById(tab).performClick();
        waitFor(() -> rv.getAdapter() != before);
        idle();
        return rv;
    }

    private static String onlyStatus(RecyclerView rv) {
        assertEquals(1, rv.getAdapter().getItemCount());
        TextView status = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_orderStatus);
        return status.getText().toString();
    }
}

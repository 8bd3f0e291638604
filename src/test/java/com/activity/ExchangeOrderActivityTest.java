/*
 * Opens the exchange orders page from the cabinet tab and checks its list. The first tab holds six
 * orders; each of the other three tabs holds only orders of its one status. clickTab and
 * onlyStatus come from Tab2FragmentTest.
 */
package com.activity;

import static com.fragment.Tab2FragmentTest.cabinetOf;
import static com.fragment.Tab2FragmentTest.clickTab;
import static com.fragment.Tab2FragmentTest.onlyStatus;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 10: the exchange orders page, reached from the cabinet, with its four status tabs. */
public class ExchangeOrderActivityTest extends AppTestBase {

    private ExchangeOrderActivity exchange;

    @Test
    public void fourStatusTabs() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The exchange-order button is clicked on the cabinet tab opened here; the returned list
        // itself is not needed.
        cabinetOf(main);
        main.findViewById(R.id.ll_exchange_order).performClick();
        exchange = follow(main);
        RecyclerView rv = exchange.findViewById(R.id.rv_my_cabinet);
        waitFor(() -> rv.getAdapter() != null);
        // The first tab starts with all six orders.
        assertEquals(6, rv.getAdapter().getItemCount());

        assertEquals("待提货", onlyStatus(clickTab(exchange, rv, R.id.tv_tab_2)));
        assertEquals("已完成", onlyStatus(clickTab(exchange, rv, R.id.tv_tab_3)));
        //第四个 tab（已回收）只列状态 "4" 的订单
        assertEquals("已回收", onlyStatus(clickTab(exchange, rv, R.id.tv_tab_4)));
        // Returning to the first tab brings all six orders back.
        assertEquals(6, clickTab(exchange, rv, R.id.tv_tab_1).getAdapter().getItemCount());
    }
}

/*
 * Checks that two product adapters reset a row's grade view when a view holder is reused. One
 * holder is bound first to a product with no grade and then to one with grade SR. The grade view
 * must be visible after the second bind, so a row hidden for the first product has to be shown
 * again. A failure message names the adapter that failed.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bean.call.GetLevel2ProductListCallBean;
import com.box.blindbox.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A row that showed a product without a grade shows the grade of the product it is reused for. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void recycledRowShowsTheNextGrade() {
        // Gson.fromJson(String) reads leniently, so the single-quoted JSON parses. The first
        // product has no productLevel, which leaves its grade unset.
        List<GetLevel2ProductListCallBean.DataBean.ListBean> products = new Gson().fromJson(
                "{'data':{'list':[{'productName':'无等级'},{'productName':'有等级','productLevel':'SR'}]}}",
                GetLevel2ProductListCallBean.class).getData().getList();
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView.Adapter[] adapters = {new CommodityProbabilityProductAdapter(context, products),
                new BlindBoxBannerAdapter(context, products)};
        for (RecyclerView.Adapter adapter : adapters) {
            // A bare FrameLayout serves as the parent. The view type of position 0 is used for
            // both binds, so exactly one holder is reused.
            RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(context), adapter.getItemViewType(0));
            adapter.bindViewHolder(row, 0);
            adapter.bindViewHolder(row, 1);
            assertEquals(adapter.getClass().getSimpleName(), View.VISIBLE, row.itemView.findViewById(R.id.tv_grade).getVisibility());
        }
    }
}

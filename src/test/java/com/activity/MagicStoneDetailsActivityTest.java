package com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 12: the stone ledger with its all / credit / spend tabs, the rules page and "go redeem". */
public class MagicStoneDetailsActivityTest extends AppTestBase {

    @Test
    public void ledgerTabsRulesAndGoRedeem() throws Exception {
        loggedIn();
        SpUtil.spSave(MyApplication.context, SpUtil.KeyName.userId, "1");//首页取用户信息时存下
        MagicStoneDetailsActivity details = Robolectric.buildActivity(MagicStoneDetailsActivity.class).setup().get();
        RecyclerView ledger = details.findViewById(R.id.rv_magic_stone_details);
        TextView balance = details.findViewById(R.id.tv_magicStoneBalance);
        waitFor(() -> balance.length() > 0 && rows(ledger) == 2);
        assertEquals("120", balance.getText().toString());

        details.findViewById(R.id.tv_tab_2).performClick();
        waitFor(() -> rows(ledger) == 1);
        idle();
        assertEquals("+10", ((TextView) ledger.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_num)).getText().toString());

        details.findViewById(R.id.tv_tab_3).performClick();
        waitFor(() -> rows(ledger) == 1 && texts(ledger).contains("卡通马克杯"));
        assertEquals("-30", ((TextView) ledger.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_num)).getText().toString());

        details.findViewById(R.id.ll_magic_stone_rules).performClick();
        Intent rules = shadowOf(details).getNextStartedActivity();
        assertEquals(H5UniversalActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("file:///android_asset/magic_stone_rules.html", rules.getStringExtra("url"));

        details.findViewById(R.id.iv_to_exchange).performClick();
        assertEquals(RedemptionMallActivity.class, follow(details).getClass());
    }

    private static int rows(RecyclerView list) {
        idle();
        return count(list);
    }
}

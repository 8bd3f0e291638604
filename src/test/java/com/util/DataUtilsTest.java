/*
 * Builds four grades from JSON whose odds sum to 100, one of them written with a percent sign. It
 * draws 100000 times through byProbabilityGetLevel2Product and checks each grade's share in
 * percent against its stated odds.
 */
package com.util;

import static org.junit.Assert.assertEquals;

import com.bean.call.GetLevel2ProductListCallBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The draw rule: a grade is drawn by its probability out of 100 %. */
@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {

    @Test
    public void drawFollowsTheGradeOdds() {
        // Gson's fromJson reads the single-quoted JSON because it parses leniently.
        ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> products = new Gson().fromJson(
                "{'data':{'list':[{'productLevel':'SSR','probability':'0.5'},{'productLevel':'SR','probability':'4.5'},"
                        + "{'productLevel':'R','probability':'25'},{'productLevel':'N','probability':'70%'}]}}",
                GetLevel2ProductListCallBean.class).getData().getList();
        int draws = 100000;
        Map<String, Integer> counts = new HashMap<>();
        for (int i = 0; i < draws; i++) {
            counts.merge(DataUtils.byProbabilityGetLevel2Product(products).getProductLevel(), 1, Integer::sum);
        }
        // The tolerances sit far outside chance: the SSR share's standard deviation is about 0.022
        // points and N's about 0.145, against allowances of 0.2 and 1.
        assertEquals(0.5, share(counts, "SSR", draws), 0.2);
        assertEquals(4.5, share(counts, "SR", draws), 0.5);
        assertEquals(25, share(counts, "R", draws), 1);
        assertEquals(70, share(counts, "N", draws), 1);
    }

    private static double share(Map<String, Integer> counts, String grade, int draws) {
        return 100.0 * counts.getOrDefault(grade, 0) / draws;
    }
}

/*
 * Stateless helpers built on Math.random and app resources. Two methods draw one level-2 product
 * from a list: first a grade from ConfigData.level2ProductGrades is drawn, with each grade's
 * percentage scaled to an integer weight, then a product of that grade is picked, with equal
 * chance in one method and weighted by its own percentage in the other. Other helpers build a
 * random 11-digit phone number, pick one of six fixed color or drawable resource ids, zip six
 * string arrays into permission-rule beans, and sort products by sortVal in place.
 */
package com.util;

import android.text.TextUtils;

import com.application.MyApplication;
import com.bean.PermissionRulesTitleContentBean;
import com.bean.call.GetLevel2ProductListCallBean;
import com.box.blindbox.R;
import com.data.ConfigData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DataUtils {
    /* 根据概率一级）获取一个二级店铺的实体对象*/
    public static GetLevel2ProductListCallBean.DataBean.ListBean byProbabilityGetLevel2Product2(ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> level2ProductList) {
        /*第一步，根据概率，得到一个：稀有、超稀有、隐藏的级别。*/
        /*长度和 level2ProductGrades 的长度一样*/
        int[] level2ProductGradesChance = new int[]{0, 0, 0, 0};
        // Grade weights use 1000 units per percent, so a full 100% is 100000.
        int allWeight = 0; //算出四个等级的总权重。
        // Outer loop walks grades, inner loop walks products; the chance array has four slots, so
        // the grades array must have no more than four entries.
        for (int indexForLevel2ProductGrades = 0; indexForLevel2ProductGrades < ConfigData.level2ProductGrades.length; indexForLevel2ProductGrades++) {
            for (int indexForLevel2ProductList = 0; indexForLevel2ProductList < level2ProductList.size(); indexForLevel2ProductList++) {
                String productLevel = level2ProductList.get(indexForLevel2ProductList).getProductLevel();
                productLevel = TextUtils.isEmpty(productLevel) ? "" : productLevel;
                // A grade's weight comes from the first product in list order that carries that
                // grade; later products of the same grade are never read because of the break.
                if (productLevel.equals(ConfigData.level2ProductGrades[indexForLevel2ProductGrades])) {
                    String probability = level2ProductList.get(indexForLevel2ProductList).getProbability();
                    probability = TextUtils.isEmpty(probability) ? "" : probability;
                    probability = probability.replace("%", "");
                    // A missing probability becomes "", which Double.valueOf rejects; the
                    // exception is swallowed, so the grade keeps weight 0 while the break still
                    // ends its search. A valid "60%" becomes 60 * 1000 = 60000.
                    try {
                        level2ProductGradesChance[indexForLevel2ProductGrades] = (int) (Double.valueOf(probability) * 1000);
                        allWeight = allWeight + level2ProductGradesChance[indexForLevel2ProductGrades];
                    } catch (Exception e) {
                        //nothing.
                    }
                    break;
                }
            }
        }
        // With no usable weight the grade draw is skipped and any product is returned with equal
        // chance; the list must hold at least one element for this get to succeed.
        if (allWeight == 0) {
            return level2ProductList.get((int) (Math.random() * level2ProductList.size()));
        }
        // 如果四个等级里面，有一个是空的，就把少扣的概率加到最后一个里面：
        for (int indexForLevel2ProductGradesChance = 0; indexForLevel2ProductGradesChance < level2ProductGradesChance.length; indexForLevel2ProductGradesChance++) {
            // Walks from the last slot backwards and adjusts the last non-zero grade so all
            // weights total exactly 100000, raising it when the sum is short and lowering it when
            // the sum is over. Example: 60000, 30000, 9000, 0 sum to 99000, so slot 2 becomes
            // 100000 - 99000 + 9000 = 10000.
            if (level2ProductGradesChance[level2ProductGradesChance.length - 1 - indexForLevel2ProductGradesChance] != 0) {
                level2ProductGradesChance[level2ProductGradesChance.length - 1 - indexForLevel2ProductGradesChance] =  100000 - allWeight + level2ProductGradesChance[level2ProductGradesChance.length - 1 - indexForLevel2ProductGradesChance];
                break;
            }
        }
        allWeight = 0;
        // Turns weights into running totals; the example becomes 60000, 90000, 100000, 100000. A
        // zero-weight slot repeats the previous total, so it is never the first total that r fits
        // under.
        for (int indexForLevel2ProductGradesWeight = 0; indexForLevel2ProductGradesWeight < level2ProductGradesChance.length; indexForLevel2ProductGradesWeight++) {
            allWeight += level2ProductGradesChance[indexForLevel2ProductGradesWeight];
            level2ProductGradesChance[indexForLevel2ProductGradesWeight] = allWeight;
        }

        int r = (int) (Math.random() * 100000) + 1; //1-100000
        String returnedLevel2ProductGradeName = "";//被随机到的一个店铺等级。
        for (int indexForLevel2ProductGradesChance1 = 0; indexForLevel2ProductGradesChance1 < level2ProductGradesChance.length; indexForLevel2ProductGradesChance1++) {
            // The first running total at or above r wins; with the totals above, r = 95000 passes
            // 90000 and stops at index 2.
            if (r <= level2ProductGradesChance[indexForLevel2ProductGradesChance1]) {
                returnedLevel2ProductGradeName = ConfigData.level2ProductGrades[indexForLevel2ProductGradesChance1];
                break;
            }
        }
        ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> list = new ArrayList<>();
        for (int indexForLevel2ProductList = 0; indexForLevel2ProductList < level2ProductList.size(); indexForLevel2ProductList++) {
            String productLevel = level2ProductList.get(indexForLevel2ProductList).getProductLevel();
            productLevel = TextUtils.isEmpty(productLevel) ? "" : productLevel;
            if (returnedLevel2ProductGradeName.equals(productLevel)) {
                list.add(level2ProductList.get(indexForLevel2ProductList));
            }
        }
        return list.get((int) (Math.random() * list.size()));
    }

    /* 根据概率一级）获取一个二级店铺的实体对象*/
    public static GetLevel2ProductListCallBean.DataBean.ListBean byProbabilityGetLevel2Product(ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> level2ProductList) {
        /*第一步，根据概率，得到一个：稀有、超稀有、隐藏的级别。*/
        /*长度和 level2ProductGrades 的长度一样*/
        int[] level2ProductGradesChance = new int[]{0, 0, 0, 0};
        int allWeight = 0; //算出四个等级的总权重。
        // Same grade scan as above: each grade takes the weight of its first matching product, and
        // unparsable values leave 0.
        for (int indexForLevel2ProductGrades = 0; indexForLevel2ProductGrades < ConfigData.level2ProductGrades.length; indexForLevel2ProductGrades++) {
            for (int indexForLevel2ProductList = 0; indexForLevel2ProductList < level2ProductList.size(); indexForLevel2ProductList++) {
                String productLevel = level2ProductList.get(indexForLevel2ProductList).getProductLevel();
                productLevel = TextUtils.isEmpty(productLevel) ? "" : productLevel;
                if (productLevel.equals(ConfigData.level2ProductGrades[indexForLevel2ProductGrades])) {
                    String probability = level2ProductList.get(indexForLevel2ProductList).getProbability();
                    probability = TextUtils.isEmpty(probability) ? "" : probability;
                    probability = probability.replace("%", "");
                    try {
                        // Here 10000000 units stand for one percent, so 100% is 1000000000, which
                        // still fits in an int; grade percentages adding up past about 214% would
                        // overflow allWeight.
                        level2ProductGradesChance[indexForLevel2ProductGrades] = (int) (Double.valueOf(probability) * 10000000);
                        allWeight = allWeight + level2ProductGradesChance[indexForLevel2ProductGrades];
                    } catch (Exception e) {
                        //nothing.
                    }
                    break;
                }
            }
        }
        // No parsable grade weight at all: fall back to an equal-chance pick over the whole list.
        if (allWeight == 0) {
            return level2ProductList.get((int) (Math.random() * level2ProductList.size()));
        }
        // 如果四个等级里面，有一个是空的，就把少扣的概率加到最后一个里面：
        for (int indexForLevel2ProductGradesChance = 0; indexForLevel2ProductGradesChance < level2ProductGradesChance.length; indexForLevel2ProductGradesChance++) {
            if (level2ProductGradesChance[level2ProductGradesChance.length - 1 - indexForLevel2ProductGradesChance] != 0) {
                // Adjusts the last non-zero grade so the four weights total 1000000000, the full
                // range that r below can take.
                level2ProductGradesChance[level2ProductGradesChance.length - 1 - indexForLevel2ProductGradesChance] = 1000000000 - allWeight + level2ProductGradesChance[level2ProductGradesChance.length - 1 - indexForLevel2ProductGradesChance];
                break;
            }
        }
        allWeight = 0;
        // Running totals, as in the method above, so a single forward scan can match r.
        for (int indexForLevel2ProductGradesWeight = 0; indexForLevel2ProductGradesWeight < level2ProductGradesChance.length; indexForLevel2ProductGradesWeight++) {
            allWeight += level2ProductGradesChance[indexForLevel2ProductGradesWeight];
            level2ProductGradesChance[indexForLevel2ProductGradesWeight] = allWeight;
        }

        int r = (int) (Math.random() * 1000000000) + 1; //1-1000000000，即100%（1%为10000000）
        String returnedLevel2ProductGradeName = "";//被随机到的一个店铺等级。
        for (int indexForLevel2ProductGradesChance1 = 0; indexForLevel2ProductGradesChance1 < level2ProductGradesChance.length; indexForLevel2ProductGradesChance1++) {
            if (r <= level2ProductGradesChance[indexForLevel2ProductGradesChance1]) {
                returnedLevel2ProductGradeName = ConfigData.level2ProductGrades[indexForLevel2ProductGradesChance1];
                break;
            }
        }
        // Products whose level equals the drawn grade form the pool for the second step.
        ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> list = new ArrayList<>();
        for (int indexForLevel2ProductList = 0; indexForLevel2ProductList < level2ProductList.size(); indexForLevel2ProductList++) {
            String productLevel = level2ProductList.get(indexForLevel2ProductList).getProductLevel();
            productLevel = TextUtils.isEmpty(productLevel) ? "" : productLevel;
            if (returnedLevel2ProductGradeName.equals(productLevel)) {
                list.add(level2ProductList.get(indexForLevel2ProductList));
            }
        }


        // Equal-chance pick from the pool, kept as the result when the weighted draw below matches
        // nothing, for example when every probability in the pool is zero or unparsable.
        GetLevel2ProductListCallBean.DataBean.ListBean listBean = list.get((int) (Math.random() * list.size()));

        /*第二步，根据概率，得到一个具体：店铺实体对象*/
        ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> list2 = new ArrayList<>();
        allWeight = 0; //算出所有的最后可以返回的总权重。
        // Only products whose probability parses join list2, which lets the later loop call
        // Double.valueOf outside a try block.
        for (int index = 0; index < list.size(); index++) {
            String probability = list.get(index).getProbability();
            probability = TextUtils.isEmpty(probability) ? "" : probability;
            probability = probability.replace("%", "");
            try {
                /*例如：probability 为 0.00148%的时候，下面的 * 10000000 得到值就是：14800。*/
                allWeight += (int) (Double.valueOf(probability) * 10000000);
                list2.add(list.get(index));
            } catch (Exception e) {
                //nothing.
            }
        }
        // Draws 1..allWeight. Example: pool weights 5000000 (0.5%) and 15000000 (1.5%) give
        // allWeight 20000000; r = 6000000 passes the first running total 5000000 and stops at the
        // second product. If allWeight is 0, r is 1 and no product can match.
        int rForList2 = (int) (Math.random() * allWeight) + 1; //1-allWeight
        int currentWeight = 0;
        for (int index = 0; index < list2.size(); index++) {
            String probability = list2.get(index).getProbability();
            probability = TextUtils.isEmpty(probability) ? "" : probability;
            probability = probability.replace("%", "");
            // Recomputes each weight exactly as the summing loop did, so the final running total
            // equals allWeight and any r in range finds a product.
            currentWeight += (int) (Double.valueOf(probability) * 10000000);
            if (rForList2 <= currentWeight) {
                listBean = list2.get(index);
                break;
            }
        }
        return listBean;
    }

    /* 获取一个随机电话号码*/
    public static String getRandomTel(boolean isEncryption) { // isEncryption：是否加密
        String sum = "";
        // Three-digit prefixes; one is chosen with equal chance and appended as text.
        int[] num = new int[]{134, 135, 136, 137, 138, 139, 147, 150, 151, 152, 157, 158, 159, 178, 182, 183, 184, 187, 188, 198, 130, 131, 132, 145, 155, 156, 185, 186, 176, 175, 133, 149, 153, 180, 181, 189, 177};
        sum = sum + num[(int) (Math.random() * (num.length))];

        // Random value in 0..99999999 written without leading zeros, so it may have fewer than
        // eight digits.
        String telRight8 = (int) (Math.random() * 100000000) + "";
        // Pads with zeros up to eight digits; the bound reads telRight8's length, which the loop
        // never changes. Example: 4567 needs four zeros, so prefix 138 gives 13800004567.
        for (int i = 0; i < 8 - telRight8.length(); i++) {
            sum = sum + "0";
        }
        String result = sum + telRight8;
        if (isEncryption) {
            result = EncryptionUtils.telEncryption(result);
        }
        return result;
    }

    /* 获取一个颜色，内容：写死的6种颜色*/
    public static int getRandomColor() {
        // Returns an R.color resource id, not a resolved color value, so callers must look it up
        // through a Context.
        int[] colors = new int[]{R.color._0f2e9a, R.color.a5a5a5, R.color.b0c1f8, R.color.c2c1c6, R.color.d0d7fd, R.color.e4573b,};
        return colors[(int) (Math.random() * colors.length)];
    }

    /* 获取一个背景，内容：写死的6种背景*/
    public static int getRandomCorner10BgColor() {
        // Same equal-chance draw over six drawable resource ids, named after the six colors above.
        int[] colors = new int[]{R.drawable.shape_rect_0f2e9a_10, R.drawable.shape_rect_a5a5a5_10, R.drawable.shape_rect_b0c1f8_10, R.drawable.shape_rect_c2c1c6_10, R.drawable.shape_rect_d0d7fd_10, R.drawable.shape_rect_e4573b_10,};
        return colors[(int) (Math.random() * colors.length)];
    }

    /* 获取整理后的权限规则页面，标题内容列表。*/
    public static ArrayList<PermissionRulesTitleContentBean> getPermissionRulesPageTitleContents() {
        String[] titles = MyApplication.context.getResources().getStringArray(R.array.permission_rules_titles);
        String[] content1s = MyApplication.context.getResources().getStringArray(R.array.permission_rules_content1s);
        String[] content2s = MyApplication.context.getResources().getStringArray(R.array.permission_rules_content2s);
        String[] content3s = MyApplication.context.getResources().getStringArray(R.array.permission_rules_content3s);
        String[] content4s = MyApplication.context.getResources().getStringArray(R.array.permission_rules_content4s);
        String[] types = MyApplication.context.getResources().getStringArray(R.array.permission_rules_types);
        ArrayList<PermissionRulesTitleContentBean> list = new ArrayList<>();
        // Entries are matched by index and the loop runs over titles.length, so each of the other
        // five arrays needs at least as many items as titles.
        for (int i = 0; i < titles.length; i++) {
            PermissionRulesTitleContentBean bean = new PermissionRulesTitleContentBean();
            bean.setTitle(titles[i]);
            bean.setContent1(content1s[i]);
            bean.setContent2(content2s[i]);
            bean.setContent3(content3s[i]);
            bean.setContent4(content4s[i]);
            bean.setType(types[i]);
            list.add(bean);
        }
        return list;
    }

    /* 对二级店铺商品排序-升序-0是第一个位置*/
    public static ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> level2ProductSort(ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> level2ProductList) {
        // Sorts the caller's list in place, ascending by sortVal, and returns that same instance;
        // Collections.sort is stable, so entries with equal sortVal keep their input order.
        Collections.sort(level2ProductList, new Comparator<GetLevel2ProductListCallBean.DataBean.ListBean>() {
            @Override
            public int compare(GetLevel2ProductListCallBean.DataBean.ListBean o1, GetLevel2ProductListCallBean.DataBean.ListBean o2) {
                if (o1.getSortVal() == o2.getSortVal()) {
                    return 0;
                }
                // Negative when o1 belongs first: sortVal 2 against 5 gives -3, so the item with 2
                // comes earlier.
                return o1.getSortVal() - o2.getSortVal();
            }
        });
        return level2ProductList;
    }

}

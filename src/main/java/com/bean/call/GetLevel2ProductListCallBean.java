/*
 * The shape of the response listing the items inside a box. Each entry gives the item's name,
 * image, rarity level, price, draw probability, a label and a sort key. There are no setters, so
 * instances come from reflective JSON mapping through the public no-arg constructor.
 */
package com.bean.call;

import java.util.ArrayList;

/**
 * 二级商品（盒内商品）列表返回：
 * data.list[]{id, productName, productLogo, productLevel, price, probability, productLabel, sortVal}
 */
public class GetLevel2ProductListCallBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ArrayList<ListBean> list;

        public ArrayList<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private long id;
            private String productName;
            private String productLogo;
            /**
             * Rarity is a label string, so branch on it with equals and include a default branch
             * for unexpected values.
             */
            private String productLevel;//SSR、SR、R、N
            private String price;
            /**
             * Probability is display text that includes a trailing "%". To use it as a number,
             * strip the sign first: "0.00148%" becomes 0.00148, which is a fraction of 0.0000148.
             */
            private String probability;//百分比，如 0.00148%
            private String productLabel;
            /**
             * Since this is an int, a missing value reads as 0. Sorting by it therefore puts
             * entries without a sort key ahead of those with a positive one.
             */
            private int sortVal;

            /**
             * The explicit no-arg constructor keeps the class constructible by reflection-based
             * JSON mappers.
             */
            public ListBean() {
            }

            public long getId() {
                return id;
            }

            public String getProductName() {
                return productName;
            }

            public String getProductLogo() {
                return productLogo;
            }

            public String getProductLevel() {
                return productLevel;
            }

            public String getPrice() {
                return price;
            }

            public String getProbability() {
                return probability;
            }

            public String getProductLabel() {
                return productLabel;
            }

            public int getSortVal() {
                return sortVal;
            }
        }
    }
}

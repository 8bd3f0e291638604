/*
 * The shape of the lottery result. Unlike most responses, data here is itself the array of won
 * items, one per draw.
 */
package com.bean.call;

import java.util.ArrayList;

/**
 * 抽奖返回：data[]{productLogo, productLevel, productName, price}
 */
public class LotteryCallBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One won item. Every field is a String, including price, which must be parsed before doing
     * any arithmetic.
     */
    public static class DataBean {

        private String productLogo;
        private String productLevel;
        private String productName;
        private String price;

        public String getProductLogo() {
            return productLogo;
        }

        public String getProductLevel() {
            return productLevel;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }
    }
}

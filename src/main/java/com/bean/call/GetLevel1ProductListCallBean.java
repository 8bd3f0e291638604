/*
 * The shape of the response listing first-level products (blind boxes), nested as data.list with
 * getters only. A missing data or list stays null, so check before iterating.
 */
package com.bean.call;

import java.util.ArrayList;

/**
 * 一级商品（盲盒）列表返回：data.list[]{id, productName, price, productLogo, peopleNumber}
 */
public class GetLevel1ProductListCallBean {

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

            /**
             * The id is a long, so a missing id reads as 0. It is the value to send when
             * requesting this box's second-level items.
             */
            private long id;
            private String productName;
            /**
             * price and peopleNumber come as text. Parse them before doing arithmetic or
             * comparisons; a null or non-numeric value would throw on parsing.
             */
            private String price;
            private String productLogo;
            private String peopleNumber;

            public long getId() {
                return id;
            }

            public String getProductName() {
                return productName;
            }

            public String getPrice() {
                return price;
            }

            public String getProductLogo() {
                return productLogo;
            }

            public String getPeopleNumber() {
                return peopleNumber;
            }
        }
    }
}

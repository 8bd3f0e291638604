/*
 * The shape of the response listing products that can be redeemed with magic stones, nested as
 * data.list. A missing data or list stays null.
 */
package com.bean.call;

import java.util.ArrayList;

/**
 * 魔石兑换商品列表返回：data.list[]{id, title, logo, num, price}
 */
public class GetMagicStoneProductListCallBean {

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
             * The id is a long, so a missing value reads as 0 rather than null.
             */
            private long id;
            private String title;
            private String logo;
            /**
             * The required stone count is text. Parse it before comparing it with the balance; for
             * example, with a balance of "30" and a num of "50", the user cannot redeem the
             * product.
             */
            private String num;//所需魔石数量
            private String price;

            public long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }

            public String getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}

/*
 * Read-only shape of the cabinet (order) list response. The envelope exposes data, data exposes
 * list, and list holds one ListBean per order. There are no setters, so the fields are meant to be
 * filled reflectively by a JSON converter. Any level the response omits stays null, so callers
 * must null-check data and list before iterating.
 */
package com.bean.call;

import java.util.ArrayList;

/**
 * 盒柜（订单）列表返回：data.list[]{id, userId, orderStatus, productLogo, productName, price, rule,
 * isUseCoupon, isHaveFreight, amount, created, productId, productListId, mallNum,
 * recipient, recipientPhone, recipientArea, address}
 */
public class CabinetListCallBean {

    /**
     * This is null when the response has no data object; getList then cannot be reached.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ArrayList<ListBean> list;

        public ArrayList<ListBean> getList() {
            return list;
        }

        /**
         * One order row. id and price are primitives, so a missing value reads as 0 rather than
         * null; every other field is a String that may be null.
         */
        public static class ListBean {

            private long id;//订单Id
            private String userId;
            private String orderStatus;
            private String productLogo;
            private String productName;
            /**
             * Unlike the other price fields in these responses, this one is a double, so it can be
             * used in arithmetic without parsing.
             */
            private double price;
            /**
             * This is kept as text, so compare it with "1".equals(rule) rather than treating it as
             * a number.
             */
            private String rule;//"1" 或 "2"
            /**
             * This and isHaveFreight carry booleans as text. Test them with "true".equals(...),
             * which also treats null as false, rather than with Boolean logic on the raw field.
             */
            private String isUseCoupon;//"true"/"false"
            private String isHaveFreight;//"true"/"false"
            private String amount;
            private String created;
            private String productId;
            /**
             * A single string of ids. Split it on "," to get the individual ids; for example
             * "12,15" yields two ids, and an empty or null value yields none.
             */
            private String productListId;//二级商品Id，逗号分隔
            private String mallNum;
            /**
             * These four recipient fields repeat the delivery address on the order row itself, so
             * the list can show it without looking up the address book.
             */
            private String recipient;
            private String recipientPhone;
            private String recipientArea;
            private String address;

            public long getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public String getProductLogo() {
                return productLogo;
            }

            public String getProductName() {
                return productName;
            }

            public double getPrice() {
                return price;
            }

            public String getRule() {
                return rule;
            }

            public String getIsUseCoupon() {
                return isUseCoupon;
            }

            public String getIsHaveFreight() {
                return isHaveFreight;
            }

            public String getAmount() {
                return amount;
            }

            public String getCreated() {
                return created;
            }

            public String getProductId() {
                return productId;
            }

            public String getProductListId() {
                return productListId;
            }

            public String getMallNum() {
                return mallNum;
            }

            public String getRecipient() {
                return recipient;
            }

            public String getRecipientPhone() {
                return recipientPhone;
            }

            public String getRecipientArea() {
                return recipientArea;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}

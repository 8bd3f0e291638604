/*
 * The shape of the coupon list response, as nested data.list entries with getters only. A missing
 * data or list stays null and must be checked before iterating.
 */
package com.bean.call;

import java.util.List;

/**
 * 优惠券列表返回：data.list[]{id, title, heaven, usageRules, price, mallStatus, productName}
 */
public class CouponListCallBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private long id;
            private String title;
            /**
             * An expiry time sent as text, so it must be parsed before it can be compared with the
             * current time.
             */
            private String heaven;//失效时间
            private String usageRules;//使用规则
            /**
             * The amount is text. Parse it (for example with new BigDecimal(price)) before doing
             * any calculation.
             */
            private String price;
            /**
             * The status is a numeric code sent as a string, so compare it with
             * "0".equals(mallStatus) and similar checks.
             */
            private String mallStatus;//0未使用 1已使用 2已过期
            private String productName;

            public long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getHeaven() {
                return heaven;
            }

            public String getUsageRules() {
                return usageRules;
            }

            public String getPrice() {
                return price;
            }

            public String getMallStatus() {
                return mallStatus;
            }

            public String getProductName() {
                return productName;
            }
        }
    }
}

/*
 * The shape of the create-order response. data.body holds the payment order string to hand to the
 * payment SDK, and data.save.id is the new order's id.
 */
package com.bean.call;

/**
 * 创建订单返回：data{body, save{id}}
 */
public class CreateOrder2CallBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Pass this string unchanged to the payment call; its PayResult is read afterwards.
         */
        private String body;//支付宝订单信息
        private SaveBean save;

        public String getBody() {
            return body;
        }

        public SaveBean getSave() {
            return save;
        }

        public static class SaveBean {

            private long id;//订单Id

            public long getId() {
                return id;
            }
        }
    }
}

/*
 * The shape of the saved delivery-address list response, nested as data.list with getters only. A
 * missing data or list stays null and must be checked before iterating.
 */
package com.bean.call;

import java.util.List;

/**
 * 收货地址列表返回：data.list[]{id, recipient, recipientPhone, recipientArea, address}
 */
public class ReceiptAddressListCallBean {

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

            /**
             * The address's id is a long and reads as 0 when absent. This is the value to send
             * back when selecting, editing or deleting this address.
             */
            private long id;
            private String recipient;//收货人
            private String recipientPhone;//电话
            private String recipientArea;//收货区域
            private String address;//详细地址

            public long getId() {
                return id;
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

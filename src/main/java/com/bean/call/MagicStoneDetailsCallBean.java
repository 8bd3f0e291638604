/*
 * The shape of the magic-stone history response, nested as data.list. Each entry records one
 * change with a direction flag, an amount, a time and a title.
 */
package com.bean.call;

import java.util.List;

/**
 * 魔石明细返回：data.list[]{userId, distinguish, mallNum, created, mallTitle}
 */
public class MagicStoneDetailsCallBean {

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

            private String userId;
            /**
             * The direction is a string code, so compare it with "1".equals(...). Use it to choose
             * the sign when showing mallNum: "2" with a mallNum of "5" displays as -5.
             */
            private String distinguish;//1：增加；2：减少
            /**
             * The amount is text without a sign; the direction comes from distinguish.
             */
            private String mallNum;
            private String created;
            private String mallTitle;

            public String getUserId() {
                return userId;
            }

            public String getDistinguish() {
                return distinguish;
            }

            public String getMallNum() {
                return mallNum;
            }

            public String getCreated() {
                return created;
            }

            public String getMallTitle() {
                return mallTitle;
            }
        }
    }
}

/*
 * The shape of the user-info response. data.id is a long that reads as 0 when absent, and
 * data.created is text.
 */
package com.bean.call;

/**
 * 用户信息返回：data{id, created}
 */
public class GetUserInfoCallBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private long id;
        private String created;

        public long getId() {
            return id;
        }

        public String getCreated() {
            return created;
        }
    }
}

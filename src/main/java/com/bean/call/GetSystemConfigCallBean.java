/*
 * The shape of a system-configuration response, whose single value is data.sysVal as a string.
 */
package com.bean.call;

/**
 * 系统配置返回：data{sysVal}
 */
public class GetSystemConfigCallBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String sysVal;

        public String getSysVal() {
            return sysVal;
        }
    }
}

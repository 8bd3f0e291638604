/*
 * The flat envelope of responses whose data is a plain string. status is an int, so it reads as 0
 * when the field is missing.
 */
package com.bean.call;

/**
 * 通用返回：{status, msg, data:"字符串"}
 */
public class UniversalCallBean {

    private int status;
    private String msg;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}

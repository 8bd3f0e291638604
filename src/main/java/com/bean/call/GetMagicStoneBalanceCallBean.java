package com.bean.call;

/**
 * 魔石余额返回：data["余额", "兑换倒计时目标时间 yyyy-MM-dd HH:mm:ss"]
 */
public class GetMagicStoneBalanceCallBean {

    private String[] data;

    public String[] getData() {
        return data;
    }
}

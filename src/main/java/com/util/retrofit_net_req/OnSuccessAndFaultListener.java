/*
 * Callback pair through which pages receive request result text or error text.
 */
package com.util.retrofit_net_req;

/**
 * 主要用于在页面层中回调
 */
public interface OnSuccessAndFaultListener {
    void onSuccess(String result);

    void onFault(String error);
}

/*
 * Single-method callback, invoked to signal that progress was cancelled.
 */
package com.util.retrofit_net_req;

/* 监听器  */
public interface ProgressCancelListener {
    void onCancelProgress();
}

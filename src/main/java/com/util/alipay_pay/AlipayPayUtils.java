/*
 * Runs an Alipay payment for an order string on a worker thread, then turns the result into a
 * toast, a listener callback and the closing of the calling activity. pay stores the activity and
 * listener on the shared instance and starts a thread that blocks in PayTask.payV2. That thread
 * posts the result map as message 1 to mHandler, and handler_exe reads the status through
 * PayResult. The activity and listener are fields of the one instance, so a second pay call made
 * before the first result arrives replaces the ones that result will use.
 */
package com.util.alipay_pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.application.MyApplication;
import com.box.blindbox.R;
import com.util.LogUtils;
import com.util.ToastUtil;

import java.util.Map;

public class AlipayPayUtils {
    private static AlipayPayUtils alipayPayUtils;
    private Activity activity;
    private AlipayPayUtilsListener alipayPayUtilsListener;
    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share its activity and listener fields.
     */
    public static AlipayPayUtils getInstance() {
        if (alipayPayUtils == null) {
            alipayPayUtils = new AlipayPayUtils();
        }
        return alipayPayUtils;
    }

    public void pay(final String aliPayOrderInfo, final Activity activity, AlipayPayUtilsListener lisenter) {
        this.activity = activity;
        this.alipayPayUtilsListener = lisenter;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);

                // payV2 blocks until the payment flow ends, which is why it runs on the worker
                // thread started below rather than on the caller's thread.
                Map<String, String> result = alipay.payV2(aliPayOrderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // Sending through mHandler moves result handling off the worker thread onto the
                // handler's looper, where the toasts and finish() run.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A Handler built without a Looper argument binds to the looper of the thread that constructs
     * this instance, that is, the thread that first called getInstance.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handler_exe(msg);
        }
    };

    /**
     * 处理支付返回值的方法
     *
     * @param msg
     */
    private void handler_exe(Message msg) {
        // The application context is used for the toasts so they do not depend on the activity,
        // which is finished at the end of this method.
        Context context = MyApplication.context;
        if (msg.what == 1) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            LogUtils.print_e("AlipayPayUtils","payResult="+payResult.toString());
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (resultStatus.equals("9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                ToastUtil.showShort(context, context.getString(R.string.alipay_pay_tip_payOk));
                // Only status 9000 reaches the listener; every other status just shows its toast.
                if(alipayPayUtilsListener!=null) {
                    alipayPayUtilsListener.ok();
                }
            } else if (resultStatus.equals("4000")) {
                // "订单支付失败";
                ToastUtil.showShort(context, context.getString(R.string.alipay_pay_tip_payFail));
            } else if (resultStatus.equals("6001")) {
                // "用户中途取消";
                ToastUtil.showShort(context, context.getString(R.string.alipay_pay_tip_payCancel));
            } else if (resultStatus.equals("8000")) {
                // "正在处理中，支付结果未知(有可能已经支付成功)，请查询商户订单列表中订单的支付状态";
                ToastUtil.showShort(context, context.getString(R.string.alipay_pay_tip_paying));
            } else {
                // 其他值就可以判断为支付失败，包括用户点击取消支付按钮支付中途退出支付操作等
                // "订单支付失败";
                ToastUtil.showShort(context, context.getString(R.string.alipay_pay_tip_payErr));
            }

            // Runs for every status once message 1 is handled, so the activity closes whether the
            // payment succeeded, failed or was cancelled.
            activity.finish();
        }
    }

    public interface AlipayPayUtilsListener{
        void ok();
    }
}

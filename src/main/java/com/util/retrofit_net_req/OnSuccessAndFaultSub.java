/*
 * Turns each response body into one listener callback. onNext reads the body as text and parses it
 * as JSON; it calls onSuccess with the raw text when status equals ConfigData.NetReqOkCode, and
 * otherwise calls onFault with the server's msg. onError does the same for failures, taking msg
 * from an HTTP error body when that body parses. Every fault path goes through failText, so an
 * empty or missing reason becomes the generic failure text.
 */
package com.util.retrofit_net_req;

import android.text.TextUtils;

import com.application.MyApplication;
import com.box.blindbox.R;
import com.data.ConfigData;

import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * 网络请求的订阅者：status为成功码时把整个返回的json交给onSuccess，否则把msg交给onFault
 */
public class OnSuccessAndFaultSub extends DisposableObserver<ResponseBody> {

    private final OnSuccessAndFaultListener mOnSuccessAndFaultListener;

    public OnSuccessAndFaultSub(OnSuccessAndFaultListener onSuccessAndFaultListener) {
        this.mOnSuccessAndFaultListener = onSuccessAndFaultListener;
    }

    @Override
    public void onNext(ResponseBody body) {
        String result;
        JSONObject json;
        // string() consumes the body, so it can be read only once. An unreadable body, or text
        // that is not a JSON object, ends as a fault with the generic text.
        try {
            result = body.string();
            json = new JSONObject(result);
        } catch (Exception e) {
            mOnSuccessAndFaultListener.onFault(failText(null));
            return;
        }
        // optInt gives 0 when status is absent or not a number. onSuccess receives the raw string,
        // not the parsed object.
        if (json.optInt("status") == ConfigData.NetReqOkCode) {
            mOnSuccessAndFaultListener.onSuccess(result);
        } else {
            mOnSuccessAndFaultListener.onFault(failText(json.optString("msg")));
        }
    }

    @Override
    public void onError(Throwable e) {
        String msg = null;
        // Failures that are not HttpException, such as timeouts, keep msg null and so get the
        // generic text.
        if (e instanceof HttpException && ((HttpException) e).response().errorBody() != null) {
            try {
                msg = new JSONObject(((HttpException) e).response().errorBody().string()).optString("msg");
            } catch (Exception ignored) {
            }
        }
        mOnSuccessAndFaultListener.onFault(failText(msg));
    }

    @Override
    public void onComplete() {
    }

    // 服务端没有给出原因时，用通用的网络请求失败提示
    private String failText(String msg) {
        return TextUtils.isEmpty(msg) ? MyApplication.context.getString(R.string.netreq_tip_fail) : msg;
    }
}

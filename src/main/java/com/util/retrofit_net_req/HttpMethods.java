/*
 * Builds one shared Retrofit client for the app's HTTP API. It uses 30-second timeouts, Gson for
 * bodies and RxJava2 Observables for calls, and an interceptor stamps the stored token on every
 * request. Callers take getHttpService from getInstance, build an Observable, and pass it to
 * toSubscribe, which runs the request on the IO scheduler and delivers results on the Android main
 * thread.
 */
package com.util.retrofit_net_req;

import com.application.MyApplication;
import com.data.ConfigData;
import com.util.SpUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求的Retrofit实例（单例）
 */
public class HttpMethods {

    /**
     * The same limit applies separately to connecting, reading and writing, so one slow call can
     * take longer than 30 seconds in total.
     */
    private static final int TIMEOUT_SECONDS = 30;

    private static HttpMethods instance;

    private final HttpService httpService;

    private HttpMethods() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        //每个请求都带上保存的token
                        String token = SpUtil.spGet(MyApplication.context, SpUtil.KeyName.token, "");
                        Request request = chain.request().newBuilder()
                                .header(ConfigData.TokenKeyName, token)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        // The domain is read once, when the singleton is built, so later changes to it have no
        // effect. Retrofit also rejects a base URL that does not end with "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConfigData.DomainName)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        httpService = retrofit.create(HttpService.class);
    }

    /**
     * Synchronized lazy creation ensures that the client and service are built once, even if the
     * first calls arrive from several threads.
     */
    public static synchronized HttpMethods getInstance() {
        if (instance == null) {
            instance = new HttpMethods();
        }
        return instance;
    }

    public HttpService getHttpService() {
        return httpService;
    }

    /**
     * 子线程请求，主线程回调
     */
    public <T> void toSubscribe(Observable<T> observable, DisposableObserver<T> subscriber) {
        // subscribeOn moves the network call onto IO threads, and observeOn posts onNext, onError
        // and onComplete to the main thread so the observer can update views. Callers keep the
        // DisposableObserver so they can dispose it when the screen goes away.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}

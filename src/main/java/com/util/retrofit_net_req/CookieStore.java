package com.util.retrofit_net_req;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Description: Cookie管理器
 */

public interface CookieStore {
    /**
     * 保存Cookie
     *
     * @param url     url
     * @param cookies cookies
     */
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /**
     * 保存Cookie
     *
     * @param url    url
     * @param cookie cookie
     */
    void saveCookie(HttpUrl url, Cookie cookie);

    /**
     * 根据Url返回Cookie列表
     *
     * @param url url
     * @return cookie列表
     */
    List<Cookie> loadCookie(HttpUrl url);

    /**
     * 获取所有Cookie
     *
     * @return cookie列表
     */
    List<Cookie> getAllCookie();

    /**
     * 获取Cookie
     *
     * @param url url
     * @return cookie列表
     */
    List<Cookie> getCookie(HttpUrl url);

    /**
     * 移除所有Cookie
     *
     * @return boolean
     */
    boolean removeAllCookie();

    /**
     * 移除指定Cookie
     *
     * @param url    url
     * @param cookie cookie
     * @return boolean
     */
    boolean removeCookie(HttpUrl url, Cookie cookie);

    /**
     * 移除指定Url的Cookie
     *
     * @param url url
     * @return boolean
     */
    boolean removeCookie(HttpUrl url);
}

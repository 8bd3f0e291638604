/*
 * Stand-in for com.youth.banner.BannerConfig (Banner 1.4.x), which no reachable registry serves:
 * the style and gravity constants the app passes to Banner.
 */
package com.youth.banner;

public class BannerConfig {
    /** 不显示指示器 */
    public static final int NOT_INDICATOR = 0;
    /** 指示器居中 */
    public static final int CENTER = 6;
}

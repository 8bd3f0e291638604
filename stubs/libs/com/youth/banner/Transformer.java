/*
 * Stand-in for com.youth.banner.Transformer (Banner 1.4.x), which no reachable registry serves:
 * the page animations handed to Banner.setBannerAnimation, as ViewPager.PageTransformer classes.
 */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    /** 默认动画：ViewPager 自身的平移 */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // 不改动页面，保持 ViewPager 的平移效果
        }
    }
}

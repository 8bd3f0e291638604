/*
 * Grid layout manager whose vertical scrolling can be switched off at runtime. canScrollVertically
 * ANDs the flag with the base answer, so enabling it never makes a horizontal grid scroll
 * vertically.
 */
package com.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 可禁止滚动的 GridLayoutManager（默认可滚动；嵌在 ScrollView 里时关掉）
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * 是否允许竖向滚动
     */
    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}

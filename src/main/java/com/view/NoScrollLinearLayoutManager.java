/*
 * Linear layout manager with a runtime switch for vertical scrolling. The flag is ANDed with the
 * base answer, so it can only forbid scrolling, never add it for a horizontal list.
 */
package com.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可禁止滚动的 LinearLayoutManager（默认可滚动；嵌在 ScrollView 里时关掉）
 */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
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

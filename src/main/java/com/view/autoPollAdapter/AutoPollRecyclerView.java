/*
 * RecyclerView that scrolls itself with a runnable. The runnable moves 2 px on both axes and
 * reposts itself every 16 ms. start() clears any pending copy before posting, and
 * onDetachedFromWindow removes it, so the loop stops with the view.
 */
package com.view.autoPollAdapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动滚动的 RecyclerView（配合 Integer.MAX_VALUE 条目的适配器做无限轮播）
 * start() 后每帧滚动一小段；从窗口移除时自行停止
 */
public class AutoPollRecyclerView extends RecyclerView {

    /**
     * 滚动间隔（毫秒）
     */
    private static final long TIME_AUTO_POLL = 16;
    /**
     * 每次滚动的距离（像素）
     */
    private static final int STEP = 2;

    /**
     * 滚动任务
     */
    private final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            // Scrolling both axes lets the same view serve horizontal or vertical layouts;
            // RecyclerView ignores the axis its layout manager cannot scroll.
            scrollBy(STEP, STEP);
            postDelayed(this, TIME_AUTO_POLL);
        }
    };

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始自动滚动（重复调用只保留一个任务）
     */
    public void start() {
        removeCallbacks(autoPollTask);
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(autoPollTask);
    }
}

/*
 * Stand-in for com.andview.refreshview.XRefreshView (XRefreshView 3.x), which no reachable
 * registry serves: a FrameLayout around one content view. Dragging down while the content is at
 * its top (pull refresh enabled) or up while it is at its bottom (pull load enabled) moves the
 * content with the finger; released past a threshold it starts a refresh (onRefresh(),
 * onRefresh(true)) or a load-more (onLoadMore(false)) and holds the content offset until
 * stopRefresh()/stopLoadMore(). With auto load-more, scrolling the content down to its bottom
 * starts a load-more by itself; with auto refresh, a refresh starts once the view is attached.
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class XRefreshView extends FrameLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private final int touchSlop;
    /** 拉动超过该距离（px）松手即触发 */
    private final int threshold;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoRefresh;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loadingMore;
    /** 内容离开底部后才允许再次自动加载 */
    private boolean autoLoadArmed = true;
    private float downY;
    /** 0：未拖动；1：下拉；-1：上拉 */
    private int dragDirection;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View content = getContent();
                    if (content == null || !autoLoadMore || !pullLoadEnable) return;
                    if (content.canScrollVertically(1)) {
                        autoLoadArmed = true;
                    } else if (autoLoadArmed && content.canScrollVertically(-1) && !loadingMore && !refreshing) {
                        // 只在内容被滚动到底部时触发（未布局或不满一屏的内容不触发）
                        autoLoadArmed = false;
                        startLoadMore(false);
                    }
                }
            };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        if (autoRefresh && isAttachedToWindow()) startRefresh();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void stopRefresh() {
        if (!refreshing) return;
        refreshing = false;
        settle(0);
    }

    public void stopLoadMore() {
        if (!loadingMore) return;
        loadingMore = false;
        settle(0);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void startRefresh() {
        if (refreshing || loadingMore || !pullRefreshEnable) return;
        refreshing = true;
        // This stub draws nothing in the gap this offset opens, whereas XRefreshView shows its
        // default or custom header view there.
        settle(threshold);
        if (listener != null) {
            listener.onRefresh();
            listener.onRefresh(true);
        }
    }

    private void startLoadMore(boolean pulled) {
        if (refreshing || loadingMore) return;
        loadingMore = true;
        // The negative offset leaves an empty gap under the content in this stub, where
        // XRefreshView would show its footer view.
        if (pulled) settle(-threshold);
        if (listener != null) listener.onLoadMore(false);
    }

    /** 内容平移到 offset（px） */
    private void settle(float offset) {
        View content = getContent();
        if (content != null) content.animate().translationY(offset).setDuration(200).start();
    }

    /** 判断这次移动是否开始一次下拉/上拉 */
    private boolean checkDragStart(float y) {
        View content = getContent();
        if (content == null || refreshing || loadingMore) return false;
        float dy = y - downY;
        if (dy > touchSlop && pullRefreshEnable && !content.canScrollVertically(-1)) {
            dragDirection = 1;
        } else if (dy < -touchSlop && pullLoadEnable && !content.canScrollVertically(1)) {
            dragDirection = -1;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) checkDragStart(ev.getY());
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && !checkDragStart(ev.getY())) return true;
                // 阻尼：内容只跟随手指一半的距离，且不越过起点
                float offset = (ev.getY() - downY) / 2;
                if (offset * dragDirection < 0) offset = 0;
                if (content != null) content.setTranslationY(offset);
                if (dragDirection == 1 && listener != null) {
                    listener.onHeaderMove(offset / threshold, (int) offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    float released = content != null ? content.getTranslationY() : 0;
                    if (listener != null) listener.onRelease(released);
                    boolean passed = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(released) >= threshold;
                    if (passed && dragDirection == 1) {
                        startRefresh();
                    } else if (passed && dragDirection == -1) {
                        startLoadMore(true);
                    } else {
                        settle(0);
                    }
                    dragDirection = 0;
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        if (autoRefresh) startRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }
}

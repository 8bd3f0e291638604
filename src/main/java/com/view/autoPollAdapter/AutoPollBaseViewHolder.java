/*
 * Base holder for rows of the auto-scrolling list. The constructor calls initView on the row view
 * before it returns; binding and focus handling are left to each row type.
 */
package com.view.autoPollAdapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * AutoPollRecyclerView 条目的 ViewHolder 基类
 */
public abstract class AutoPollBaseViewHolder extends RecyclerView.ViewHolder {

    public AutoPollBaseViewHolder(View itemView) {
        super(itemView);
        // Runs before the subclass's field initializers, so a field set here is reset if it has an
        // initializer of its own.
        initView(itemView);
    }

    /**
     * 初始化条目视图（构造时调用）
     */
    public abstract void initView(View view);

    /**
     * 绑定数据
     */
    public abstract void setData(Object bean);

    /**
     * 条目焦点状态变化
     */
    public abstract void updateItemFocusStatus(boolean hasWindowFocus, int position);

    /**
     * 条目视图
     */
    public View getView() {
        return itemView;
    }
}

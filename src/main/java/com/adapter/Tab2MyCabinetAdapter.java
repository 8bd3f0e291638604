/*
 * Shows one row per string in a list using item_tab2_my_cabinet, while the row content itself does
 * not depend on the data. Binding only records the position and makes a tap on the whole row
 * report that position to the OnItemClickListener. The listener has to be set before any row is
 * tapped.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.box.blindbox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的柜子适配器
 */
public class Tab2MyCabinetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this list with the caller's list, which may be null.
     */
    private List<String> data = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    /**
     * Keeps the caller's list by reference, so changes to it show after a notify call.
     */
    public Tab2MyCabinetAdapter(Context mContext, List<String> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //填充布局
        View view = View.inflate(mContext, R.layout.item_tab2_my_cabinet, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //初始化元素
        initView(holder, position);
    }

    /**
     * 设置条目点击器
     */
    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so data.get in initView is not reached.
        return data == null ? 0 : data.size();
    }

    /**
     * 初始化元素
     */
    private void initView(RecyclerView.ViewHolder holder, int position) {
        MyHolder myholder = (MyHolder) holder;
        //保存位置
        myholder.itemView.setTag(position);

        String data2 = data.get(position);


        /***设置点击事件***/
        myholder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time.
                mItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * 缓存类
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        private final View ll_all;

        public MyHolder(View view) {
            super(view);

            // ll_all is the only view the holder keeps, and it is the target for the whole row's
            // clicks.
            ll_all = view.findViewById(R.id.ll_all);
        }
    }

    /**
     * 条目点击事件监听
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

/*
 * Binds a list of strings to a RecyclerView using a single row layout, item_template. RecyclerView
 * calls onCreateViewHolder to inflate each row into a plain MyHolder, then onBindViewHolder, which
 * hands off to initView to tag the row with its position and read the string at that index. The
 * constructor keeps the caller's list reference, and getItemCount reports that list's size.
 */
package com.adapter.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.box.blindbox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板
 */
public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> data = new ArrayList<>();
    private TemplateAdapter.OnItemClickListener mItemClickListener;
    private Context mContext;

    public TemplateAdapter(Context mContext, List<String> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //布局
        View view = View.inflate(mContext, R.layout.item_template, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //加载
        initView(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never calls size() on null here.
        return data == null ? 0 : data.size();
    }

    /**
     * The row's tag holds the position it was bound at; when a recycled row is bound again, the
     * tag is overwritten with the new position.
     */
    private void initView(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).itemView.setTag(position);
        final String itemData = data.get(position);
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(View itemView) {
            super(itemView);
        }
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

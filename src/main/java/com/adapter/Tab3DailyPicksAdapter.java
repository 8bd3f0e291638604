/*
 * Shows level-1 products as a grid or list of cards, each with a price and a cover image from
 * item_tab3_daily_picks. initView resets both views on every bind because holders are reused. A
 * tap on a card reports its bound position to the OnItemClickListener, so the caller maps that
 * position back to its own list. The listener has to be set before any card is tapped.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.call.GetLevel1ProductListCallBean;
import com.box.blindbox.R;
import com.bumptech.glide.Glide;
import com.util.PictureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads GetLevel1ProductListCallBean list entries and uses only their price and productLogo.
 */
public class Tab3DailyPicksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this list with the caller's list, which may be null.
     */
    private List<GetLevel1ProductListCallBean.DataBean.ListBean> data = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    /**
     * Keeps the caller's list by reference, not a copy.
     */
    public Tab3DailyPicksAdapter(Context mContext, List<GetLevel1ProductListCallBean.DataBean.ListBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //填充布局
        View view = View.inflate(mContext, R.layout.item_tab3_daily_picks, null);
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
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    /**
     * 初始化元素
     */
    private void initView(RecyclerView.ViewHolder holder, int position) {
        MyHolder myholder = (MyHolder) holder;
        //保存位置
        myholder.itemView.setTag(position);

        /***获得数据***/
        GetLevel1ProductListCallBean.DataBean.ListBean bean = data.get(position);
        // The price comes as a string and is shown unchanged, with no number formatting.
        String price = bean.getPrice();//价格
        String productLogo = bean.getProductLogo();//盒子封面图


        //判空并初始化
        if (TextUtils.isEmpty(price)) {
            // An empty price becomes "" so that setText clears any price left over from a reused
            // card.
            price = "";
        }

        //赋值并初始化显示
        //价格
        myholder.tv_price.setText(price);

        // An empty logo hides the image with INVISIBLE, which keeps its space, and skips Glide.
        if (TextUtils.isEmpty(productLogo)) {
            myholder.iv_logo.setVisibility(View.INVISIBLE);
        } else {
            // The image is made visible again because a reused holder may have been hidden by an
            // earlier card.
            myholder.iv_logo.setVisibility(View.VISIBLE);
            //封面
            Glide.with(PictureUtils.getGlideContext(mContext))
                    .load(productLogo)
                    .into(myholder.iv_logo);
        }


        /***设置点击事件***/
        myholder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when the card was bound.
                mItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * 缓存类
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        //全部
        private final View ll_all;
        //封面
        private final ImageView iv_logo;
        //价格
        private final TextView tv_price;

        public MyHolder(View view) {
            super(view);

            //全部
            ll_all = view.findViewById(R.id.ll_all);
            //封面
            iv_logo = view.findViewById(R.id.iv_logo);
            //价格
            tv_price = view.findViewById(R.id.tv_price);
        }
    }

    /**
     * 条目点击事件监听
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

/*
 * Shows magic-stone products as cards with a title, a stone count, a price and a cover image from
 * item_tab3_product. initView resets every view on each bind because holders are reused. It also
 * picks a text size for the stone count from how many characters it has, so long numbers fit. A
 * tap on a card reports its bound position to the OnItemClickListener, which has to be set before
 * any card is tapped.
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

import com.bean.call.GetMagicStoneProductListCallBean;
import com.box.blindbox.R;
import com.bumptech.glide.Glide;
import com.util.PictureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品适配器
 */
public class Tab3ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate cards and to give Glide its context.
     */
    private Context mContext;
    private List<GetMagicStoneProductListCallBean.DataBean.ListBean> data = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public Tab3ProductAdapter(Context mContext, List<GetMagicStoneProductListCallBean.DataBean.ListBean> data) {
        this.mContext = mContext;
        // Keeps the caller's list by reference, so the caller refreshes it with notify calls.
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //填充布局
        View view = View.inflate(mContext, R.layout.item_tab3_product, null);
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
        GetMagicStoneProductListCallBean.DataBean.ListBean bean = data.get(position);
        String title = bean.getTitle();//标题
        String logo = bean.getLogo();//封面
        // The stone count is a string, and its length drives the text size below.
        String num = bean.getNum();//魔石数量
        String price = bean.getPrice();//价格


        //判空并初始化
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(num)) {
            // An empty count has to become "" before the length check below, because num.length()
            // would fail on null.
            num = "";
        }
        if (TextUtils.isEmpty(price)) {
            price = "";
        }


        //赋值并初始化显示
        //标题
        myholder.tv_title.setText(title);
        //魔石数量
        myholder.tv_magic_stone_num.setText(num);
        //价格
        myholder.tv_price.setText(price);

        // An empty logo hides the image with INVISIBLE, which keeps its space, and skips Glide.
        if (TextUtils.isEmpty(logo)) {
            myholder.iv_logo.setVisibility(View.INVISIBLE);
        } else {
            myholder.iv_logo.setVisibility(View.VISIBLE);
            //封面
            Glide.with(PictureUtils.getGlideContext(mContext))
                    .load(logo)
                    .into(myholder.iv_logo);
        }


        //根据魔石数量的长度改变字体大小
        int numLength = num.length();
        // The size is set on every bind so a reused card does not keep the size of an earlier
        // count. A length of 0 to 4 gives 21, so "1200" and "" both get 21.
        if (numLength <= 4) {
            myholder.tv_magic_stone_num.setTextSize(21);
        } else if (numLength <= 5) {
            myholder.tv_magic_stone_num.setTextSize(18);
        } else if (numLength <= 7) {
            myholder.tv_magic_stone_num.setTextSize(10);
        } else {
            myholder.tv_magic_stone_num.setTextSize(8);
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
        //封面
        private final ImageView iv_logo;
        //标题
        private final TextView tv_title;
        //魔石数量
        private final TextView tv_magic_stone_num;
        //价格
        private final TextView tv_price;
        //全部
        private final View ll_all;

        /**
         * Each view is looked up once per holder here, so binding never calls findViewById.
         */
        public MyHolder(View view) {
            super(view);

            //封面
            iv_logo = view.findViewById(R.id.iv_logo);
            //标题
            tv_title = view.findViewById(R.id.tv_title);
            //魔石数量
            tv_magic_stone_num = view.findViewById(R.id.tv_magic_stone_num);
            //价格
            tv_price = view.findViewById(R.id.tv_price);
            //全部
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

/*
 * Shows level-2 product beans in an auto-scrolling row that looks endless. getItemCount reports
 * Integer.MAX_VALUE whenever the list has data, and onBindViewHolder folds each position back into
 * the list with a modulo. Each item shows the product level as text, with a grade image picked by
 * matching ConfigData.level2ProductGrades, and a logo loaded with Glide. The
 * AutoPollBaseViewHolder hooks are left empty, so all binding happens here through
 * holder.getView().
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.call.GetLevel2ProductListCallBean;
import com.box.blindbox.R;
import com.bumptech.glide.Glide;
import com.data.ConfigData;
import com.util.PictureUtils;
import com.view.autoPollAdapter.AutoPollBaseViewHolder;

import java.util.List;

public class BlindBoxBannerAdapter extends RecyclerView.Adapter<AutoPollBaseViewHolder> {
    private final Context mContext;
    private final List<GetLevel2ProductListCallBean.DataBean.ListBean> mData;

    public BlindBoxBannerAdapter(Context context, List<GetLevel2ProductListCallBean.DataBean.ListBean> infoList) {
        this.mContext = context;
        this.mData = infoList;
    }

    @NonNull
    @Override
    public AutoPollBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_blindbox_banner, parent, false);
        // The anonymous subclass fills AutoPollBaseViewHolder's required hooks with no-ops.
        // Because nothing is cached in the holder, the three views are looked up again on every
        // bind.
        return new AutoPollBaseViewHolder(view) {
            @Override
            public void initView(View view) {

            }

            @Override
            public void setData(Object bean) {

            }

            @Override
            public void updateItemFocusStatus(boolean hasWindowFocus, int position) {

            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull AutoPollBaseViewHolder holder, int position) {
        // Positions go far past the list size because the count is Integer.MAX_VALUE, and the
        // modulo maps them back: with 3 beans, position 7 shows index 1. getItemCount returns 0
        // for an empty list, so size() is not zero when this runs.
        GetLevel2ProductListCallBean.DataBean.ListBean infoBean = mData.get(position % mData.size());
        String productLevel = infoBean.getProductLevel();
        String productLogo = infoBean.getProductLogo();

        TextView tv_grade = holder.getView().findViewById(R.id.tv_grade);
        ImageView iv_grade = holder.getView().findViewById(R.id.iv_grade);
        ImageView iv_logo = holder.getView().findViewById(R.id.iv_logo);

        if (TextUtils.isEmpty(productLevel)) {
            tv_grade.setVisibility(View.GONE);
            iv_grade.setVisibility(View.GONE);
        } else {
            tv_grade.setVisibility(View.VISIBLE);
            iv_grade.setVisibility(View.VISIBLE);
            tv_grade.setText(productLevel);
            // Levels are compared against entries 0 to 3 in order. A level that matches none still
            // updates the text but keeps whatever grade image the recycled view last had.
            String[] productGrades = ConfigData.level2ProductGrades;
            if (productLevel.equals(productGrades[0])) {
                iv_grade.setImageResource(R.mipmap.order_details_ssr);
            } else if (productLevel.equals(productGrades[1])) {
                iv_grade.setImageResource(R.mipmap.order_details_sr);
            } else if (productLevel.equals(productGrades[2])) {
                iv_grade.setImageResource(R.mipmap.order_details_r);
            } else if (productLevel.equals(productGrades[3])) {
                iv_grade.setImageResource(R.mipmap.order_details_n);
            }
        }

        if (TextUtils.isEmpty(productLogo)) {
            // INVISIBLE keeps the logo's space, so items without a logo stay the same size as the
            // rest.
            iv_logo.setVisibility(View.INVISIBLE);
        } else {
            iv_logo.setVisibility(View.VISIBLE);
            Glide.with(PictureUtils.getGlideContext(mContext)).load(productLogo).into(iv_logo);
        }
    }

    /**
     * 无限轮播；无数据时不显示
     */
    @Override
    public int getItemCount() {
        if (mData != null && !mData.isEmpty()) {
            return Integer.MAX_VALUE;
        } else {
            return 0;
        }
    }
}

/*
 * Shows second-level product rows as a logo image loaded with Glide and a grade badge. The
 * product's grade string is compared, in order, with the first four entries of
 * ConfigData.level2ProductGrades to choose one of four badge images. A missing grade hides the
 * badge, and a missing logo hides the image but keeps its space.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.call.GetLevel2ProductListCallBean;
import com.box.blindbox.R;
import com.bumptech.glide.Glide;
import com.data.ConfigData;
import com.util.PictureUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsLevel2ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<GetLevel2ProductListCallBean.DataBean.ListBean> data = new ArrayList<>();

    private OrderDetailsLevel2ProductAdapter.OnItemClickListener mItemClickListener;

    /**
     * The list is kept by reference, so the caller must notify after changing it.
     */
    public OrderDetailsLevel2ProductAdapter(Context pContext, List<GetLevel2ProductListCallBean.DataBean.ListBean> pData) {
        this.mContext = pContext;
        this.data = pData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent passed, the root's layout_ attributes from the XML are not applied.
        View view = View.inflate(mContext, R.layout.item_order_details_level2_product, null);
        return new OrderDetailsLevel2ProductAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        initView(holder, position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OrderDetailsLevel2ProductAdapter.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return data == null ? 0 : data.size();
    }

    private void initView(RecyclerView.ViewHolder pHolder, int pPosition) {
        OrderDetailsLevel2ProductAdapter.MyHolder holder = (OrderDetailsLevel2ProductAdapter.MyHolder) pHolder;
        holder.itemView.setTag(pPosition);

        GetLevel2ProductListCallBean.DataBean.ListBean bean = data.get(pPosition);
        String productLogo = bean.getProductLogo();
        String productLevel = bean.getProductLevel();//产品等级
        // With no grade the badge uses GONE, so it takes no space in the row.
        if (TextUtils.isEmpty(productLevel)) {
            holder.iv_grade.setVisibility(View.GONE);
        } else {
            holder.iv_grade.setVisibility(View.VISIBLE);
            // Grade entries 0 to 3 map, in that order, to the ssr, sr, r and n badge images. The
            // checks stop at the first match.
            if (productLevel.equals(ConfigData.level2ProductGrades[0])) {
                holder.iv_grade.setImageResource(R.mipmap.order_details_ssr);
            } else if (productLevel.equals(ConfigData.level2ProductGrades[1])) {
                holder.iv_grade.setImageResource(R.mipmap.order_details_sr);
            } else if (productLevel.equals(ConfigData.level2ProductGrades[2])) {
                holder.iv_grade.setImageResource(R.mipmap.order_details_r);
            } else if (productLevel.equals(ConfigData.level2ProductGrades[3])) {
                holder.iv_grade.setImageResource(R.mipmap.order_details_n);
            }
        }
        // INVISIBLE keeps the logo's space so rows without a logo keep the same size as the
        // others.
        if (TextUtils.isEmpty(productLogo)) {
            holder.iv_logo.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_logo.setVisibility(View.VISIBLE);
            // Glide loads the logo string off the main thread. Calling into() on a recycled view
            // cancels that view's earlier request, so an old image does not land on a new row.
            Glide.with(PictureUtils.getGlideContext(mContext)).load(productLogo).into(holder.iv_logo);
        }
    }

    /**
     * Looks up the logo and badge views once per inflated row.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_logo;
        private final ImageView iv_grade;

        public MyHolder(@NonNull View pView) {
            super(pView);
            iv_logo = pView.findViewById(R.id.iv_logo);
            iv_grade = pView.findViewById(R.id.iv_grade);
        }
    }
}

/*
 * Shows a read-only list of coupons with a title, expiry text, usage rules and price. A stamp
 * image is picked from each coupon's mallStatus code. Each bind fills every view of the holder
 * from the item at that position, so a recycled row keeps nothing from an earlier item.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.call.CouponListCallBean;
import com.box.blindbox.R;

import java.util.ArrayList;
import java.util.List;

public class MyCouponAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CouponListCallBean.DataBean.ListBean> data = new ArrayList<>();

    private OnItemClickListener mItemClickListener;

    /**
     * The list is held by reference, so the caller must notify the adapter after changing it.
     */
    public MyCouponAdapter2(Context pContext, List<CouponListCallBean.DataBean.ListBean> pData) {
        this.mContext = pContext;
        this.data = pData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent passed, the root's layout_ attributes from the XML are ignored, and
        // RecyclerView supplies default layout params.
        View view = View.inflate(mContext, R.layout.item_my_coupon2, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        initView(holder, position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    private void initView(RecyclerView.ViewHolder pHolder, int pPosition) {
        MyHolder holder = (MyHolder) pHolder;
        holder.itemView.setTag(pPosition);

        CouponListCallBean.DataBean.ListBean bean = data.get(pPosition);
        String title = bean.getTitle();
        String heaven = bean.getHeaven();//失效
        String usageRules = bean.getUsageRules();//使用规则
        String price = bean.getPrice();
        String mallStatus = bean.getMallStatus();//使用标识 1使用 2过期

        // Empty or null values become "" so the prefixed labels never show "null".
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(heaven)) {
            heaven = "";
        }
        if (TextUtils.isEmpty(usageRules)) {
            usageRules = "";
        }
        if (TextUtils.isEmpty(price)) {
            price = "";
        }
        // Normalizing the status to "" lets the equals checks below run without a null test.
        if (TextUtils.isEmpty(mallStatus)) {
            mallStatus = "";
        }
        holder.tv_title.setText(title);//标题
        holder.tv_expireDate.setText(mContext.getString(R.string.myCoupon_coupon_item_time) + heaven);//失效
        holder.tv_rule.setText(mContext.getString(R.string.myCoupon_coupon_item_rule) + usageRules);//使用规则
        holder.tv_price.setText(price);
        // Any code other than "1" or "2", including a missing one, falls to the last branch.
        // Visibility is set in every branch because a recycled holder may still show the stamp of
        // a previous row.
        if (mallStatus.equals("1")) {//使用标识 1使用 2过期
            holder.iv_rightImprint.setImageResource(R.mipmap.my_coupon_used);
            holder.iv_rightImprint.setVisibility(View.VISIBLE);
        } else if (mallStatus.equals("2")) {
            holder.iv_rightImprint.setImageResource(R.mipmap.my_coupon_expired);
            holder.iv_rightImprint.setVisibility(View.VISIBLE);
        } else {
            holder.iv_rightImprint.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the stamp image and four text views, found once when the row is inflated.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_rightImprint;
        private final TextView tv_title;
        private final TextView tv_expireDate;
        private final TextView tv_price;
        private final TextView tv_rule;

        public MyHolder(View pView) {
            super(pView);
            iv_rightImprint = pView.findViewById(R.id.iv_rightImprint);
            tv_title = pView.findViewById(R.id.tv_title);
            tv_expireDate = pView.findViewById(R.id.tv_expireDate);
            tv_price = pView.findViewById(R.id.tv_price);
            tv_rule = pView.findViewById(R.id.tv_rule);
        }
    }
}

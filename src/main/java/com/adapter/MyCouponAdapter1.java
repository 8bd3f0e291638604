/*
 * Binds coupon entries into rows that show a title, an expiry line, a usage-rules line and a
 * price, plus a check icon used to pick a coupon. Selection state is a Boolean list passed in by
 * the caller and indexed like the coupon list, so the two lists must line up position by position.
 * Whether the check icon is shown and reacts to taps comes from the hosting MyCouponActivity's
 * isShowIsCheck field, read at bind time. A tap clears every flag, toggles the tapped one, redraws
 * all rows and then reports the position to the listener set through setItemClickListener.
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

import com.activity.MyCouponActivity;
import com.bean.call.CouponListCallBean;
import com.box.blindbox.R;

import java.util.ArrayList;
import java.util.List;

public class MyCouponAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CouponListCallBean.DataBean.ListBean> data = new ArrayList<>();
    /**
     * Shared with the caller: the constructor stores the list it receives, so the caller sees the
     * flags this adapter writes.
     */
    private List<Boolean> isCheckData = new ArrayList<>();//被选中的

    private OnItemClickListener mItemClickListener;

    /**
     * Both lists are kept by reference. The flag list needs an entry for every coupon position, or
     * binding that row fails on get.
     */
    public MyCouponAdapter1(Context pContext, List<CouponListCallBean.DataBean.ListBean> pData, List<Boolean> pIsCheckData) {
        this.mContext = pContext;
        this.data = pData;
        this.isCheckData = pIsCheckData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent passed, the root's layout_ attributes from the XML are not applied, and
        // RecyclerView gives the row default layout params.
        View view = View.inflate(mContext, R.layout.item_my_coupon1, null);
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
        // A null list is treated as empty, so nothing is bound.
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
        // The cast requires the Context to be a MyCouponActivity. The flag is read once here and
        // captured by the click handler, so a change in the activity only takes effect after the
        // row is bound again.
        boolean isShowIsCheck = ((MyCouponActivity) mContext).isShowIsCheck;

        // Null or empty fields become "" so the label concatenations below never print the text
        // "null".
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
        holder.tv_title.setText(title);//标题
        holder.tv_expireDate.setText(mContext.getString(R.string.myCoupon_coupon_item_time) + heaven);//失效
        holder.tv_rule.setText(mContext.getString(R.string.myCoupon_coupon_item_rule) + usageRules);//使用规则
        holder.tv_price.setText(price);
        // Each flag must be a non-null Boolean, since it is unboxed here.
        if (isCheckData.get(pPosition)) {
            holder.iv_check.setImageResource(R.mipmap.order_details_paytype_check);
        } else {
            holder.iv_check.setImageResource(R.mipmap.order_details_paytype_checkno);
        }
        // GONE hides the icon and gives its space to the rest of the row when the screen is not in
        // pick mode.
        if (isShowIsCheck) {
            holder.iv_check.setVisibility(View.VISIBLE);
        } else {
            holder.iv_check.setVisibility(View.GONE);
        }
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing outside pick mode, so no flag changes and no callback fires.
                if (!isShowIsCheck) {
                    return;
                }
                // The old value is read before clearing, so tapping the selected coupon deselects
                // it. For example, flags [false,true,false] and a tap on 1 give
                // [false,false,false]; a tap on 2 then gives [false,false,true].
                boolean isCheck = isCheckData.get(pPosition);
                //全部设置为false
                for (int i = 0; i < isCheckData.size(); i++) {
                    isCheckData.set(i, false);
                }
                // After this step at most one flag is set. A full refresh follows because clearing
                // can change any row, not just the tapped one. The listener must be set before a
                // tap in pick mode.
                isCheckData.set(pPosition, !isCheck);

                //刷新
                notifyDataSetChanged();
                //回调Activity
                mItemClickListener.onItemClick(pPosition);
            }
        });
    }


    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row only sets
     * values.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_check;
        private final TextView tv_title;
        private final TextView tv_expireDate;
        private final TextView tv_price;
        private final TextView tv_rule;
        private final View ll_all;

        public MyHolder(View pView) {
            super(pView);
            ll_all = pView.findViewById(R.id.ll_all);
            iv_check = pView.findViewById(R.id.iv_check);
            tv_title = pView.findViewById(R.id.tv_title);
            tv_expireDate = pView.findViewById(R.id.tv_expireDate);
            tv_price = pView.findViewById(R.id.tv_price);
            tv_rule = pView.findViewById(R.id.tv_rule);
        }
    }
}

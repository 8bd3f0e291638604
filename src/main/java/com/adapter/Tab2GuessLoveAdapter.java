/*
 * Shows product rows with a name, price, people count and a logo loaded with Glide. Tapping a row
 * reports its bind-time position to the listener set through setItemClickListener.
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

import com.bean.call.GetLevel1ProductListCallBean;
import com.box.blindbox.R;
import com.bumptech.glide.Glide;
import com.util.PictureUtils;

import java.util.ArrayList;
import java.util.List;

public class Tab2GuessLoveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<GetLevel1ProductListCallBean.DataBean.ListBean> data = new ArrayList<>();

    private OnItemClickListener mItemClickListener;

    /**
     * The list is kept by reference, so the caller must notify after changing it.
     */
    public Tab2GuessLoveAdapter(Context pContext, List<GetLevel1ProductListCallBean.DataBean.ListBean> pData) {
        this.mContext = pContext;
        this.data = pData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent passed, the root's layout_ attributes from the XML are not applied.
        View view = View.inflate(mContext, R.layout.item_tab2_guess_love, null);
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
        // A null list gives zero rows.
        return data == null ? 0 : data.size();
    }

    private void initView(RecyclerView.ViewHolder pHolder, int pPosition) {
        MyHolder holder = (MyHolder) pHolder;
        holder.itemView.setTag(pPosition);

        GetLevel1ProductListCallBean.DataBean.ListBean bean = data.get(pPosition);
        String productName = bean.getProductName();//产品名称
        String productLogo = bean.getProductLogo();//产品Logo
        String price = bean.getPrice();//价格
        String peopleNumber = bean.getPeopleNumber();//人数

        // Null or empty text fields are shown as empty strings. The logo is not normalized,
        // because it is tested directly below.
        if (TextUtils.isEmpty(productName)) {
            productName = "";
        }
        if (TextUtils.isEmpty(price)) {
            price = "";
        }
        if (TextUtils.isEmpty(peopleNumber)) {
            peopleNumber = "";
        }
        holder.tv_title.setText(productName);//标题
        holder.tv_price.setText(price);//价格
        // The people count is shown exactly as received, with no unit or formatting added.
        holder.tv_people_num.setText(peopleNumber);
        // INVISIBLE, not GONE, keeps the image's space so rows stay the same size with or without
        // a logo.
        if (TextUtils.isEmpty(productLogo)) {
            holder.iv_logo.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_logo.setVisibility(View.VISIBLE);
            // The load runs asynchronously, and into() on a recycled view cancels that view's
            // earlier request.
            Glide.with(PictureUtils.getGlideContext(mContext)).load(productLogo).into(holder.iv_logo);
        }

        // The listener must be set before a tap. The position captured here is the one at bind
        // time.
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回调Activity
                mItemClickListener.onItemClick(pPosition);
            }
        });
    }

    /**
     * Finds the row's views once when the row is inflated.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_logo;
        private final TextView tv_title;
        private final TextView tv_price;
        private final TextView tv_people_num;
        private final View ll_all;

        public MyHolder(@NonNull View pView) {
            super(pView);
            iv_logo = pView.findViewById(R.id.iv_logo);
            tv_title = pView.findViewById(R.id.tv_title);
            tv_price = pView.findViewById(R.id.tv_price);
            tv_people_num = pView.findViewById(R.id.tv_people_num);
            ll_all = pView.findViewById(R.id.ll_all);
        }
    }
}

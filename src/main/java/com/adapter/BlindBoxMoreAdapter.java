/*
 * Lists level-1 product beans, each row showing name, price, participant count and a logo loaded
 * with Glide. onBindViewHolder hands off to initView, which reads the bean at the position, turns
 * empty or null strings into "" and fills the cached holder views. A tap on the row's ll_all view
 * passes the row position to the OnItemClickListener stored by setItemClickListener. The adapter
 * keeps the caller's list reference, so the caller changes that list and then notifies the
 * adapter.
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

public class BlindBoxMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 对象
     */
    private Context mContext;
    /**
     * 数据
     */
    private List<GetLevel1ProductListCallBean.DataBean.ListBean> data = new ArrayList<>();
    /**
     * 事件
     */
    private OnItemClickListener mItemClickListener;

    //构造方法
    public BlindBoxMoreAdapter(Context mContext, List<GetLevel1ProductListCallBean.DataBean.ListBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the item XML root are not
        // applied against the RecyclerView.
        View view = View.inflate(mContext, R.layout.item_blindbox_more, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        initView(holder, position);
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception when RecyclerView asks for the
        // count.
        return data == null ? 0 : data.size();
    }

    /**
     * 初始化界面
     */
    private void initView(@NonNull RecyclerView.ViewHolder holder, int i) {
        final MyHolder myHolder = (MyHolder) holder;
        //tag
        myHolder.itemView.setTag(i);
        //获得当前bean
        GetLevel1ProductListCallBean.DataBean.ListBean currentBean = data.get(i);
        String productName = currentBean.getProductName();
        String productLogo = currentBean.getProductLogo();
        String price = currentBean.getPrice();
        String peopleNumber = currentBean.getPeopleNumber();

        // TextUtils.isEmpty is true for both null and "", so each text field ends up as either
        // real content or "".
        if (TextUtils.isEmpty(productName)) {
            productName = "";
        }
        if (TextUtils.isEmpty(price)) {
            price = "";
        }
        if (TextUtils.isEmpty(peopleNumber)) {
            peopleNumber = "";
        }

        myHolder.tv_title.setText(productName);
        myHolder.tv_price.setText(price);
        myHolder.tv_people_num.setText(peopleNumber);

        // A missing logo hides the image with INVISIBLE, so row height and alignment match rows
        // that have a logo.
        if (TextUtils.isEmpty(productLogo)) {
            myHolder.iv_logo.setVisibility(View.INVISIBLE);
        } else {
            myHolder.iv_logo.setVisibility(View.VISIBLE);
            Glide.with(PictureUtils.getGlideContext(mContext)).load(productLogo).into(myHolder.iv_logo);
        }

        // A new listener is attached on each bind and captures this bind's position.
        // setItemClickListener must be called before any row can be tapped, because the field is
        // used without a check.
        myHolder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(i);
            }
        });
    }

    /**
     * 自定义ViewHolder
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        /**
         * 封面
         */
        private final ImageView iv_logo;
        /**
         * 标题
         */
        private final TextView tv_title;
        /**
         * 价格
         */
        private final TextView tv_price;
        /**
         * 已盲盒人数
         */
        private final TextView tv_people_num;
        /**
         * 根布局
         */
        private final View ll_all;

        /**
         * 获取布局中View的引用
         */
        public MyHolder(View itemView) {
            // Child views are looked up once per holder and reused across every later bind of that
            // holder.
            super(itemView);//调用父类构造方法
            iv_logo = itemView.findViewById(R.id.iv_logo);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_people_num = itemView.findViewById(R.id.tv_people_num);
            ll_all = itemView.findViewById(R.id.ll_all);
        }
    }

    /**
     * 定义点击事件接口
     */
    public interface OnItemClickListener {
        /**
         * @param i item的位置
         */
        void onItemClick(int i);
    }
}

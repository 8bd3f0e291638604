/*
 * Lists level-1 product beans in rows showing name, price, participant count and a logo loaded
 * with Glide. onBindViewHolder hands off to initView, which reads the bean at the position, turns
 * empty strings into "" and fills the cached holder views. A tap on the ll_all root view reports
 * the row position to the OnItemClickListener stored by setItemClickListener.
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

//第1步、继承RecyclerView.Adapter
public class HomeProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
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

    //第7步、添加构造方法，在创建该适配器的时候将上下文和数据源传入
    public HomeProductAdapter(Context mContext, List<GetLevel1ProductListCallBean.DataBean.ListBean> data) {
        this.mContext = mContext;
        // The caller's list is kept by reference. After the caller edits it, it must notify the
        // adapter so rows refresh.
        this.data = data;
    }

    //第2步、重写onCreateViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //填充布局文件
        View view = View.inflate(mContext, R.layout.item_home_product, null);
        // The layout was inflated with a null parent, so its root layout_* attributes are not
        // applied by the RecyclerView.
        return new MyHolder(view);
    }

    //第4步、重写onBindViewHolder
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        initView(holder, position);
    }

    //第10步、定义一个对外公布的方法用于给item设置点击事件
    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        // The listener has to be set before the first tap, because the click handler calls it
        // without checking for null.
        this.mItemClickListener = mItemClickListener;
    }

    //第3步、重写getItemCount
    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return data == null ? 0 : data.size();
    }

    //第5步、根据需求，自定义一个初始化界面的方法
    private void initView(@NonNull RecyclerView.ViewHolder holder, int i) {
        //第6步、将holder强转为我们自定义的MyHolder
        final MyHolder myHolder = (MyHolder) holder;
        //tag
        myHolder.itemView.setTag(i);
        //获得当前bean
        GetLevel1ProductListCallBean.DataBean.ListBean currentBean = data.get(i);
        // Any of these getters may return null; the checks below cover null the same way as "".
        String productName = currentBean.getProductName();
        String productLogo = currentBean.getProductLogo();
        String price = currentBean.getPrice();
        String peopleNumber = currentBean.getPeopleNumber();

        // After these checks every text value is either real content or "", so stale text from a
        // recycled row is always overwritten.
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

        // A missing logo hides the image with INVISIBLE, so the row keeps its size.
        if (TextUtils.isEmpty(productLogo)) {
            myHolder.iv_logo.setVisibility(View.INVISIBLE);
        } else {
            myHolder.iv_logo.setVisibility(View.VISIBLE);
            Glide.with(PictureUtils.getGlideContext(mContext)).load(productLogo).into(myHolder.iv_logo);
        }

        //第9步、设置item的点击事件
        myHolder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is recreated on each bind and captures that bind's position, so a
                // tap on a freshly bound row reports the index it was bound with.
                mItemClickListener.onItemClick(i);
            }
        });
    }

    //第8步、自定义ViewHolder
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
            // Child views are found once per holder and reused across binds.
            super(itemView);//调用父类构造方法
            iv_logo = itemView.findViewById(R.id.iv_logo);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_people_num = itemView.findViewById(R.id.tv_people_num);
            ll_all = itemView.findViewById(R.id.ll_all);
        }
    }

    //第11步、定义点击事件接口
    public interface OnItemClickListener {
        /**
         * @param i item的位置
         */
        void onItemClick(int i);
    }
}

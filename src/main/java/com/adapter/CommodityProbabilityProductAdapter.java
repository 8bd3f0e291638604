/*
 * Lists level-2 product beans, each row showing name, price, level text, a grade image and a logo
 * loaded with Glide. initView looks up the bean by position and turns empty name and price into
 * "". It maps the level string to one of four order_details images by matching
 * ConfigData.level2ProductGrades in order, then loads or hides the logo. The OnItemClickListener
 * interface and setItemClickListener follow the same shape as the other product adapters.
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

import com.bean.call.GetLevel2ProductListCallBean;
import com.box.blindbox.R;
import com.bumptech.glide.Glide;
import com.data.ConfigData;
import com.util.PictureUtils;

import java.util.ArrayList;
import java.util.List;

public class CommodityProbabilityProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 对象
     */
    private Context mContext;
    /**
     * 数据
     */
    private List<GetLevel2ProductListCallBean.DataBean.ListBean> data = new ArrayList<>();
    /**
     * 事件
     */
    private OnItemClickListener mItemClickListener;

    //构造方法
    public CommodityProbabilityProductAdapter(Context mContext, List<GetLevel2ProductListCallBean.DataBean.ListBean> data) {
        this.mContext = mContext;
        // The caller's list is stored by reference. Changes made to it become visible after the
        // caller notifies the adapter.
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the item root's layout_* attributes, so the row uses
        // default layout params.
        View view = View.inflate(mContext, R.layout.item_commodity_probability_product, null);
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
        // A null list gives zero rows.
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
        GetLevel2ProductListCallBean.DataBean.ListBean currentBean = data.get(i);
        String productName = currentBean.getProductName();
        String productLogo = currentBean.getProductLogo();
        String productLevel = currentBean.getProductLevel();
        String price = currentBean.getPrice();

        // null and "" are both replaced with "", so the title and price fields always receive a
        // non-null string.
        if (TextUtils.isEmpty(productName)) {
            productName = "";
        }
        if (TextUtils.isEmpty(price)) {
            price = "";
        }

        myHolder.tv_title.setText(productName);
        myHolder.tv_price.setText(price);
        // With no level, both grade views use GONE and take no space. With a level, both are made
        // visible again, because a recycled row may have hidden them earlier.
        if (TextUtils.isEmpty(productLevel)) {
            myHolder.tv_grade.setVisibility(View.GONE);
            myHolder.iv_grade.setVisibility(View.GONE);
        } else {
            myHolder.tv_grade.setVisibility(View.VISIBLE);
            myHolder.iv_grade.setVisibility(View.VISIBLE);
            myHolder.tv_grade.setText(productLevel);
            // Example: a level equal to productGrades[1] shows order_details_sr. A level matching
            // none of the four entries keeps the image left from the previous bind, while the text
            // still shows the new level.
            String[] productGrades = ConfigData.level2ProductGrades;
            if (productLevel.equals(productGrades[0])) {
                myHolder.iv_grade.setImageResource(R.mipmap.order_details_ssr);
            } else if (productLevel.equals(productGrades[1])) {
                myHolder.iv_grade.setImageResource(R.mipmap.order_details_sr);
            } else if (productLevel.equals(productGrades[2])) {
                myHolder.iv_grade.setImageResource(R.mipmap.order_details_r);
            } else if (productLevel.equals(productGrades[3])) {
                myHolder.iv_grade.setImageResource(R.mipmap.order_details_n);
            }
        }

        // INVISIBLE rather than GONE keeps the logo area's size when there is no URL.
        if (TextUtils.isEmpty(productLogo)) {
            myHolder.iv_logo.setVisibility(View.INVISIBLE);
        } else {
            myHolder.iv_logo.setVisibility(View.VISIBLE);
            Glide.with(PictureUtils.getGlideContext(mContext)).load(productLogo).into(myHolder.iv_logo);
        }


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
         * 等级
         */
        private final TextView tv_grade;
        /**
         * 等级
         */
        private final ImageView iv_grade;
        /**
         * 标题
         */
        private final TextView tv_title;
        /**
         * 价格
         */
        private final TextView tv_price;


        /**
         * 获取布局中View的引用
         */
        public MyHolder(View itemView) {
            // The five child views are found once here, and initView reuses them on every bind.
            super(itemView);//调用父类构造方法
            iv_logo = itemView.findViewById(R.id.iv_logo);
            tv_grade = itemView.findViewById(R.id.tv_grade);
            iv_grade = itemView.findViewById(R.id.iv_grade);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);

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

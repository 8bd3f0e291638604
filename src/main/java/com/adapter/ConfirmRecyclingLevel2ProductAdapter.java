/*
 * Lists level-2 product beans, each row showing a name, a grade badge from the try_* image set and
 * a logo loaded with Glide. Every row except the last gets a bottom divider. initView does all
 * binding: it normalizes the name, maps the level through ConfigData.level2ProductGrades, toggles
 * the divider by comparing the position with the list size, and picks the logo background from the
 * isDeepColorLogoBg flag fixed at construction.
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

public class ConfirmRecyclingLevel2ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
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
    /**
     * 商品图标背景为深色
     */
    private boolean isDeepColorLogoBg;

    //构造方法
    public ConfirmRecyclingLevel2ProductAdapter(Context mContext, List<GetLevel2ProductListCallBean.DataBean.ListBean> data, boolean isDeepColorLogoBg) {
        this.mContext = mContext;
        this.data = data;
        // The flag has no setter, so changing the logo background style needs a new adapter
        // instance.
        this.isDeepColorLogoBg = isDeepColorLogoBg;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_* attributes are not used.
        View view = View.inflate(mContext, R.layout.item_confirm_recycling_leve2_product, null);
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
        // A null list reports zero rows.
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

        // Both null and "" become "", so the title receives a non-null string.
        if (TextUtils.isEmpty(productName)) {
            productName = "";
        }

        myHolder.tv_title.setText(productName);

        // Only the badge image is shown; this row has no grade text. An empty level removes the
        // badge with GONE.
        if (TextUtils.isEmpty(productLevel)) {
            myHolder.iv_grade.setVisibility(View.GONE);
        } else {
            myHolder.iv_grade.setVisibility(View.VISIBLE);
            String[] productGrades = ConfigData.level2ProductGrades;
            // Levels are checked against entries 0 to 3 in order. A level matching none leaves the
            // badge image from the view's previous bind.
            if (productLevel.equals(productGrades[0])) {
                myHolder.iv_grade.setImageResource(R.mipmap.try_ssr);
            } else if (productLevel.equals(productGrades[1])) {
                myHolder.iv_grade.setImageResource(R.mipmap.try_sr);
            } else if (productLevel.equals(productGrades[2])) {
                myHolder.iv_grade.setImageResource(R.mipmap.try_r);
            } else if (productLevel.equals(productGrades[3])) {
                myHolder.iv_grade.setImageResource(R.mipmap.try_n);
            }
        }

        // INVISIBLE keeps the logo's space so rows line up whether or not a URL is present.
        if (TextUtils.isEmpty(productLogo)) {
            myHolder.iv_logo.setVisibility(View.INVISIBLE);
        } else {
            myHolder.iv_logo.setVisibility(View.VISIBLE);
            Glide.with(PictureUtils.getGlideContext(mContext)).load(productLogo).into(myHolder.iv_logo);
        }

        // The divider depends on the list size at bind time. With 3 items, position 2 hides it. If
        // a fourth item is appended, position 2 must be rebound (for example with
        // notifyItemChanged) before its divider appears again.
        if (i == data.size() - 1) {
            myHolder.v_bottom.setVisibility(View.GONE);
        } else {
            myHolder.v_bottom.setVisibility(View.VISIBLE);
        }

        // Both branches set a background on every bind, so a recycled row never keeps the other
        // style.
        if (isDeepColorLogoBg) {
            myHolder.rl_logo.setBackgroundResource(R.drawable.shape_rect_313361_5);
        } else {
            myHolder.rl_logo.setBackgroundResource(R.drawable.shape_rect_ffffff_5);
        }
    }

    /**
     * 自定义ViewHolder
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        /**
         * 封面背景
         */
        private final View rl_logo;
        /**
         * 封面
         */
        private final ImageView iv_logo;
        /**
         * 标题
         */
        private final TextView tv_title;
        /**
         * 等级
         */
        private final ImageView iv_grade;
        /**
         * 底部分界线
         */
        private final View v_bottom;

        /**
         * 获取布局中View的引用
         */
        public MyHolder(View itemView) {
            super(itemView);//调用父类构造方法
            // Child views are looked up once per holder and reused for every bind.
            rl_logo = itemView.findViewById(R.id.rl_logo);
            iv_logo = itemView.findViewById(R.id.iv_logo);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_grade = itemView.findViewById(R.id.iv_grade);
            v_bottom = itemView.findViewById(R.id.v_bottom);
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

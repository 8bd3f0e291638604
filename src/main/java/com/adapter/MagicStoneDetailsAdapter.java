/*
 * Shows MagicStoneDetailsCallBean entries as rows of signed amount, creation time and title.
 * initView normalizes the four strings, turns the distinguish code "1" or "2" into a "+" or "-"
 * sign, and builds the title from string resources based on that sign. The sign is then joined
 * with the amount after any '-' characters are removed from it. A click listener can be stored
 * through setItemClickListener.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.call.MagicStoneDetailsCallBean;
import com.box.blindbox.R;

import java.util.ArrayList;
import java.util.List;

public class MagicStoneDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 对象
     */
    private Context mContext;
    /**
     * 数据
     */
    private List<MagicStoneDetailsCallBean.DataBean.ListBean> data = new ArrayList<>();
    /**
     * 事件
     */
    private OnItemClickListener mItemClickListener;

    //构造方法
    public MagicStoneDetailsAdapter(Context mContext, List<MagicStoneDetailsCallBean.DataBean.ListBean> data) {
        this.mContext = mContext;
        // The caller's list is stored by reference; edits to it need a notify call to redraw.
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the item root's layout_* attributes.
        View view = View.inflate(mContext, R.layout.item_magic_stone_details, null);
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

        MagicStoneDetailsCallBean.DataBean.ListBean currentBean = data.get(i);
        String mallNum = currentBean.getMallNum();
        String distinguish = currentBean.getDistinguish();
        String created = currentBean.getCreated();
        String mallTitle = currentBean.getMallTitle();

        // Turning null into "" here matters because the equals calls below are made on
        // distinguish, and the text setters must receive non-null values.
        if (TextUtils.isEmpty(mallNum)) {
            mallNum = "";
        }
        if (TextUtils.isEmpty(distinguish)) {
            distinguish = "";
        }
        if (TextUtils.isEmpty(created)) {
            created = "";
        }
        if (TextUtils.isEmpty(mallTitle)) {
            mallTitle = "";
        }

        // Code "1" becomes "+" and "2" becomes "-". Any other value, including "", is kept as is
        // and later used as the prefix.
        if (distinguish.equals("1")) {
            distinguish = "+";
        } else if (distinguish.equals("2")) {
            distinguish = "-";
        }

        // For "+", the title is built from two fixed strings and ignores mallTitle. For "-",
        // mallTitle is placed between the left string and titleRight2. Any other code keeps the
        // bean's own mallTitle.
        if (distinguish.equals("+")) {
            mallTitle = mContext.getString(R.string.magicStoneDetails_item_titleLeft) + mContext.getString(R.string.magicStoneDetails_item_titleRight);
        } else if (distinguish.equals("-")) {
            mallTitle = mContext.getString(R.string.magicStoneDetails_item_titleLeft) + mallTitle + mContext.getString(R.string.magicStoneDetails_item_titleRight2);
        }


        // Every '-' is removed from mallNum so the sign comes only from distinguish. For example,
        // distinguish "2" with mallNum "-30" shows "-30", and distinguish "1" with "30" shows
        // "+30".
        myHolder.tv_num.setText(distinguish + mallNum.replace("-", ""));
        myHolder.tv_time.setText(created);
        myHolder.tv_title.setText(mallTitle);
    }

    /**
     * 自定义ViewHolder
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        /**
         * 数量
         */
        private final TextView tv_num;
        /**
         * 时间
         */
        private final TextView tv_time;
        /**
         * 标题
         */
        private final TextView tv_title;

        /**
         * 获取布局中View的引用
         */
        public MyHolder(View itemView) {
            // The three text views are looked up once per holder and reused on every bind.
            super(itemView);//调用父类构造方法
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_title = itemView.findViewById(R.id.tv_title);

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

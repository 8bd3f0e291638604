/*
 * Shows the user's cabinet orders as a list of rows, where each row's order status code decides
 * what the row displays and which detail page a tap opens. onCreateViewHolder inflates
 * item_tab2_my_cabinet2, and MyHolder looks up the row's views once. onBindViewHolder hands each
 * row to initView, which resets every view on each bind because holders are reused between rows. A
 * row tap first tells the OnItemClickListener set through setItemClickListener, then jumpPage
 * copies fields of the same bean into Intent extras and starts the matching activity. The listener
 * has to be set before any row is tapped, since the click handlers call it directly.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.ConfirmRecyclingActivity;
import com.activity.RecycledActivity;
import com.activity.WaitingForDeliveryActivity;
import com.activity.WaitingForPickupActivity;
import com.bean.call.CabinetListCallBean;
import com.box.blindbox.R;
import com.bumptech.glide.Glide;
import com.util.PictureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的柜子适配器
 */
public class Tab2MyCabinet2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, resolve strings and colors, give Glide its context, and start the
     * detail activities in jumpPage.
     */
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, so the starting value only
     * matters if the caller passes it through.
     */
    private List<CabinetListCallBean.DataBean.ListBean> data = new ArrayList<>();
    /**
     * Stays null until setItemClickListener is called; every status branch except the
     * unknown-status one calls it on a row tap.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * Keeps the caller's list by reference, so the caller can change it and then call a notify
     * method to refresh the rows.
     */
    public Tab2MyCabinet2Adapter(Context mContext, List<CabinetListCallBean.DataBean.ListBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    /**
     * There is only one row type, so the view type argument is not used.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //填充布局
        View view = View.inflate(mContext, R.layout.item_tab2_my_cabinet2, null);
        return new MyHolder(view);
    }

    /**
     * All binding work is done in initView, so both the first bind and a rebind of a reused holder
     * run the same resets.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //初始化元素
        initView(holder, position);
    }

    /**
     * 设置条目点击器
     */
    public void setItemClickListener(Tab2MyCabinet2Adapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so initView never runs against a null list.
        return data == null ? 0 : data.size();
    }

    /**
     * 初始化元素
     */
    private void initView(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates MyHolder.
        MyHolder myholder = (MyHolder) holder;
        //保存位置
        myholder.itemView.setTag(position);

        /***获得数据***/
        CabinetListCallBean.DataBean.ListBean bean = data.get(position);
        // The logo is not turned into an empty string like the fields below; the empty check on
        // the image further down handles null and "" the same way.
        String productLogo = bean.getProductLogo();//封面
        String productName = bean.getProductName();//名称
        // Price is a primitive double, so it needs no null check. It is shown through string
        // concatenation, so 9.9 shows as "9.9" and 10 shows as "10.0".
        double price = bean.getPrice();//价格
        String rule = bean.getRule();//规则
        String isUseCoupon = bean.getIsUseCoupon();//是否已经使用优惠券
        String amount = bean.getAmount();//数额
        String isHaveFreight = bean.getIsHaveFreight();//是否有运费
        // A string code that picks one of the status branches below: "1", "2", "3", "4", "5" and
        // "6" are handled, and anything else falls to the last branch.
        String orderStatus = bean.getOrderStatus();//订单状态

        //判空并初始化
        if (TextUtils.isEmpty(productName)) {
            // Each empty field becomes "" so that the equals calls below cannot hit null and
            // setText never gets null.
            productName = "";
        }
        if (TextUtils.isEmpty(rule)) {
            rule = "";
        }
        if (TextUtils.isEmpty(isUseCoupon)) {
            isUseCoupon = "";
        }
        if (TextUtils.isEmpty(amount)) {
            amount = "";
        }
        if (TextUtils.isEmpty(isHaveFreight)) {
            isHaveFreight = "";
        }
        if (TextUtils.isEmpty(orderStatus)) {
            orderStatus = "";
        }

        //处理逻辑上的数据
        //规则
        if (rule.equals("1")) {
            // Only the codes "1" and "2" are replaced with localized text. Any other rule value is
            // shown as it is, so a rule of "3" shows the text "3".
            rule = mContext.getString(R.string.main_tab2_myCabinet_item_desc2);
        } else if (rule.equals("2")) {
            rule = mContext.getString(R.string.main_tab2_myCabinet_item_desc3);
        }
        //运费说明文本
        String price2RightText = mContext.getString(R.string.main_tab2_myCabinet_item_price2Right);
        // The default freight note is replaced only when the value is exactly "true". The match is
        // case-sensitive, so "TRUE" keeps the default.
        if (isHaveFreight.equals("true")) {
            price2RightText = mContext.getString(R.string.main_tab2_myCabinet_item_price2Right2);
        }


        //赋值并初始化显示
        //标题
        myholder.tv_title.setText(productName);
        //价格
        myholder.tv_price.setText(price + "");
        //描述
        myholder.tv_desc.setText(rule);
        //价格2
        myholder.tv_price2.setText(amount);
        //价格2右边文本
        myholder.tv_price2Right.setText(price2RightText);

        // INVISIBLE keeps the image's space, so the row layout does not shift when there is no
        // cover. Glide is not called in this case.
        if (TextUtils.isEmpty(productLogo)) {
            myholder.iv_logo.setVisibility(View.INVISIBLE);
        } else {
            // The image is made visible again because a reused holder may have been hidden by an
            // earlier row that had no logo.
            myholder.iv_logo.setVisibility(View.VISIBLE);
            //封面
            Glide.with(PictureUtils.getGlideContext(mContext))
                    .load(productLogo)
                    .into(myholder.iv_logo);
        }

        // The coupon badge shows only for the exact value "true". GONE removes its space
        // otherwise.
        if (isUseCoupon.equals("true")) {
            myholder.iv_coupon.setVisibility(View.VISIBLE);
        } else {
            myholder.iv_coupon.setVisibility(View.GONE);
        }

        //根据订单状态显示并设置点击跳转
        if (orderStatus.equals("2")) {
            //待取货
            myholder.tv_orderStatus.setText(mContext.getString(R.string.main_tab2_myCabinet_item_orderStatus_waitingForPickup));
            // Status 2 is the only branch that shows the pickup marker, and it hides both the
            // recycle entry and the see-order icon.
            myholder.tv_orderStatus.setTextColor(mContext.getResources().getColor(R.color.ff0000));
            myholder.iv_waitingForPickup.setVisibility(View.VISIBLE);
            myholder.ll_recycledAsGems.setVisibility(View.GONE);
            myholder.iv_seeOrder.setVisibility(View.GONE);

            // Each status branch sets its own row listener, which replaces the one left by the
            // holder's previous row. A tap notifies the listener and then opens page type 3.
            myholder.ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time.
                    mItemClickListener.onItemClick(position);
                    jumpPage(3, bean);
                }
            });
        } else if (orderStatus.equals("1")) {
            //待发货
            myholder.tv_orderStatus.setText(mContext.getString(R.string.main_tab2_myCabinet_item_orderStatus_waitingForDelivery));
            // Status 1 is the only branch that shows the recycle-as-gems entry.
            myholder.tv_orderStatus.setTextColor(mContext.getResources().getColor(R.color.ff0000));
            myholder.iv_waitingForPickup.setVisibility(View.GONE);
            myholder.ll_recycledAsGems.setVisibility(View.VISIBLE);
            myholder.iv_seeOrder.setVisibility(View.VISIBLE);

            // A tap on a status 1 row opens page type 2, the waiting-for-delivery page.
            myholder.ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(position);
                    jumpPage(2, bean);
                }
            });
        } else if (orderStatus.equals("5")) {
            //退款审核中
            myholder.tv_orderStatus.setText(mContext.getString(R.string.main_tab2_myCabinet_item_orderStatus_refundUnderReview));
            // Status 5 shares page type 2 with statuses 1, 3 and 6, so all four open the same
            // delivery page with its address extras.
            myholder.tv_orderStatus.setTextColor(mContext.getResources().getColor(R.color.ff0000));
            myholder.iv_waitingForPickup.setVisibility(View.GONE);
            myholder.ll_recycledAsGems.setVisibility(View.GONE);
            myholder.iv_seeOrder.setVisibility(View.VISIBLE);

            myholder.ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(position);
                    jumpPage(2, bean);
                }
            });
        } else if (orderStatus.equals("6")) {
            //已退款
            myholder.tv_orderStatus.setText(mContext.getString(R.string.main_tab2_myCabinet_item_orderStatus_refunded));
            // Status 6 is the only status drawn in color acacac; every other known status uses
            // ff0000.
            myholder.tv_orderStatus.setTextColor(mContext.getResources().getColor(R.color.acacac));
            myholder.iv_waitingForPickup.setVisibility(View.GONE);
            myholder.ll_recycledAsGems.setVisibility(View.GONE);
            myholder.iv_seeOrder.setVisibility(View.VISIBLE);

            myholder.ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(position);
                    jumpPage(2, bean);
                }
            });
        } else if (orderStatus.equals("3")) {
            //完成
            myholder.tv_orderStatus.setText(mContext.getString(R.string.main_tab2_myCabinet_item_orderStatus_completed));
            // Status 3 looks the same as status 5 except for its text, and it also opens page type
            // 2.
            myholder.tv_orderStatus.setTextColor(mContext.getResources().getColor(R.color.ff0000));
            myholder.iv_waitingForPickup.setVisibility(View.GONE);
            myholder.ll_recycledAsGems.setVisibility(View.GONE);
            myholder.iv_seeOrder.setVisibility(View.VISIBLE);

            myholder.ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(position);
                    jumpPage(2, bean);
                }
            });
        } else if (orderStatus.equals("4")) {
            //已回收
            myholder.tv_orderStatus.setText(mContext.getString(R.string.main_tab2_myCabinet_item_orderStatus_recycled));
            // Status 4 is the only status that opens page type 1, the recycled page.
            myholder.tv_orderStatus.setTextColor(mContext.getResources().getColor(R.color.ff0000));
            myholder.iv_waitingForPickup.setVisibility(View.GONE);
            myholder.ll_recycledAsGems.setVisibility(View.GONE);
            myholder.iv_seeOrder.setVisibility(View.VISIBLE);

            myholder.ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(position);
                    jumpPage(1, bean);
                }
            });
        } else {
            //其他状态：清掉复用行上一条订单的状态与点击
            myholder.tv_orderStatus.setText("");
            myholder.iv_waitingForPickup.setVisibility(View.GONE);
            myholder.ll_recycledAsGems.setVisibility(View.GONE);
            myholder.iv_seeOrder.setVisibility(View.GONE);
            // With no listener, a tap on a row with an empty or unknown code such as "0" does
            // nothing and does not notify mItemClickListener.
            myholder.ll_all.setOnClickListener(null);
        }

        // This listener is set for every status, but the entry can only be seen and tapped on
        // status 1 rows. A tap opens page type 0 and does not go through mItemClickListener.
        myholder.ll_recycledAsGems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpPage(0, bean);
            }
        });
    }

    /**
     * 跳转页面
     */
    private void jumpPage(int type, CabinetListCallBean.DataBean.ListBean bean) {
        // Every call in this class passes a type from 0 to 3, so one of the branches below always
        // builds the intent.
        Intent intent = null;

        //0=跳转确认回收页面;1=跳转已回收页面;2=跳转等待发货页面;3=跳转等待取货页面
        String level1ProductName = bean.getProductName();
        String amount = bean.getAmount();
        String orderCreated = bean.getCreated();
        String level1ProductId = bean.getProductId();
        String level2ProductId = bean.getProductListId();
        String magicStonesNum = bean.getMallNum();
        // The id is a primitive long, so it needs no empty check and is put as a long extra.
        long orderId = bean.getId();
        String recipient = bean.getRecipient();
        String recipientPhone = bean.getRecipientPhone();
        String recipientArea = bean.getRecipientArea();
        String address = bean.getAddress();
        // Unlike the fields below, the status is not turned into an empty string. It is sent only
        // to the type 2 page.
        String orderStatus = bean.getOrderStatus();

        //判空并初始化
        if (TextUtils.isEmpty(level1ProductName)) {
            // Turning empty values into "" means every String extra is present on the receiving
            // page, holding "" instead of being missing.
            level1ProductName = "";
        }
        if (TextUtils.isEmpty(amount)) {
            amount = "";
        }
        if (TextUtils.isEmpty(orderCreated)) {
            orderCreated = "";
        }
        if (TextUtils.isEmpty(level1ProductId)) {
            level1ProductId = "";
        }
        if (TextUtils.isEmpty(level2ProductId)) {
            level2ProductId = "";
        }
        if (TextUtils.isEmpty(magicStonesNum)) {
            magicStonesNum = "";
        }
        if (TextUtils.isEmpty(recipient)) {
            recipient = "";
        }
        if (TextUtils.isEmpty(recipientPhone)) {
            recipientPhone = "";
        }
        if (TextUtils.isEmpty(recipientArea)) {
            recipientArea = "";
        }
        if (TextUtils.isEmpty(address)) {
            address = "";
        }

        // Types 0 and 1 send the same seven extras, each under the target activity's own key
        // constant, so the key names only need to match inside each activity.
        if (type == 0) {
            intent = new Intent(mContext, ConfirmRecyclingActivity.class);
            intent.putExtra(ConfirmRecyclingActivity.PageEnterParamKeyName.level1ProductName, level1ProductName);//跳转传递参数
            intent.putExtra(ConfirmRecyclingActivity.PageEnterParamKeyName.amount, amount);//跳转传递参数
            intent.putExtra(ConfirmRecyclingActivity.PageEnterParamKeyName.orderCreated, orderCreated);//跳转传递参数
            intent.putExtra(ConfirmRecyclingActivity.PageEnterParamKeyName.level1ProductId, level1ProductId);//跳转传递参数
            intent.putExtra(ConfirmRecyclingActivity.PageEnterParamKeyName.level2ProductId, level2ProductId);//跳转传递参数
            intent.putExtra(ConfirmRecyclingActivity.PageEnterParamKeyName.magicStonesNum, magicStonesNum);//跳转传递参数
            // The id is stored as a long, so the receiving page has to read it with getLongExtra.
            intent.putExtra(ConfirmRecyclingActivity.PageEnterParamKeyName.orderId, orderId);//跳转传递参数
        } else if (type == 1) {
            intent = new Intent(mContext, RecycledActivity.class);
            intent.putExtra(RecycledActivity.PageEnterParamKeyName.level1ProductName, level1ProductName);//跳转传递参数
            intent.putExtra(RecycledActivity.PageEnterParamKeyName.amount, amount);//跳转传递参数
            intent.putExtra(RecycledActivity.PageEnterParamKeyName.orderCreated, orderCreated);//跳转传递参数
            intent.putExtra(RecycledActivity.PageEnterParamKeyName.level1ProductId, level1ProductId);//跳转传递参数
            intent.putExtra(RecycledActivity.PageEnterParamKeyName.level2ProductId, level2ProductId);//跳转传递参数
            intent.putExtra(RecycledActivity.PageEnterParamKeyName.magicStonesNum, magicStonesNum);//跳转传递参数
            intent.putExtra(RecycledActivity.PageEnterParamKeyName.orderId, orderId);//跳转传递参数
        } else if (type == 2) {
            // Type 2 leaves out magicStonesNum and adds the recipient, the phone, the area, the
            // address and the order status.
            intent = new Intent(mContext, WaitingForDeliveryActivity.class);
            intent.putExtra(WaitingForDeliveryActivity.PageEnterParamKeyName.level1ProductName, level1ProductName);//跳转传递参数
            intent.putExtra(WaitingForDeliveryActivity.PageEnterParamKeyName.amount, amount);//跳转传递参数
            intent.putExtra(WaitingForDeliveryActivity.PageEnterParamKeyName.orderCreated, orderCreated);//跳转传递参数
            intent.putExtra(WaitingForDeliveryActivity.PageEnterParamKeyName.level1ProductId, level1ProductId);//跳转传递参数
            intent.putExtra(WaitingForDeliveryActivity.PageEnterParamKeyName.level2ProductId, level2ProductId);//跳转传递参数
            intent.putExtra(WaitingForDeliveryActivity.PageEnterParamKeyName.orderId, orderId);//跳转传递参数
            intent.putExtra(WaitingForDeliveryActivity.PageEnterParamKeyName.recipient, recipient);//跳转传递参数
            intent.putExtra(WaitingForDeliveryActivity.PageEnterParamKeyName.recipientPhone, recipientPhone);//跳转传递参数
            intent.putExtra(WaitingForDeliveryActivity.PageEnterParamKeyName.recipientArea, recipientArea);//跳转传递参数
            intent.putExtra(WaitingForDeliveryActivity.PageEnterParamKeyName.address, address);//跳转传递参数
            intent.putExtra(WaitingForDeliveryActivity.PageEnterParamKeyName.orderStatus, orderStatus);//跳转传递参数
        } else if (type == 3) {
            // Type 3 sends only the six order and product extras, with no magic stone count and no
            // address.
            intent = new Intent(mContext, WaitingForPickupActivity.class);
            intent.putExtra(WaitingForPickupActivity.PageEnterParamKeyName.level1ProductName, level1ProductName);//跳转传递参数
            intent.putExtra(WaitingForPickupActivity.PageEnterParamKeyName.amount, amount);//跳转传递参数
            intent.putExtra(WaitingForPickupActivity.PageEnterParamKeyName.orderCreated, orderCreated);//跳转传递参数
            intent.putExtra(WaitingForPickupActivity.PageEnterParamKeyName.level1ProductId, level1ProductId);//跳转传递参数
            intent.putExtra(WaitingForPickupActivity.PageEnterParamKeyName.level2ProductId, level2ProductId);//跳转传递参数
            intent.putExtra(WaitingForPickupActivity.PageEnterParamKeyName.orderId, orderId);//跳转传递参数
        }
        // The activity starts from the adapter's context, the same one that was given to the
        // constructor.
        mContext.startActivity(intent);
    }

    /**
     * 缓存类
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        //全部
        private final View ll_all;
        //封面
        private final ImageView iv_logo;
        //标题
        private final TextView tv_title;
        //订单状态
        private TextView tv_orderStatus;
        //价格
        private TextView tv_price;
        //描述
        private TextView tv_desc;
        //是否使用了优惠券
        private ImageView iv_coupon;
        //数额
        private TextView tv_price2;
        //是否有运费的说明
        private TextView tv_price2Right;
        //是否是待取货
        private final ImageView iv_waitingForPickup;
        //回收为魔石
        private final View ll_recycledAsGems;
        //看订单流程
        private final ImageView iv_seeOrder;

        /**
         * Each view is looked up once per holder here, so binding never calls findViewById.
         */
        public MyHolder(View view) {
            super(view);

            //全部
            ll_all = view.findViewById(R.id.ll_all);
            //封面
            iv_logo = view.findViewById(R.id.iv_logo);
            //标题
            tv_title = view.findViewById(R.id.tv_title);
            //订单状态
            tv_orderStatus = view.findViewById(R.id.tv_orderStatus);
            //价格
            tv_price = view.findViewById(R.id.tv_price);
            //描述
            tv_desc = view.findViewById(R.id.tv_desc);
            //是否使用了优惠券
            iv_coupon = view.findViewById(R.id.iv_coupon);
            //数额
            tv_price2 = view.findViewById(R.id.tv_price2);
            //是否有运费的说明
            tv_price2Right = view.findViewById(R.id.tv_price2Right);
            //是否是待取货
            iv_waitingForPickup = view.findViewById(R.id.iv_waitingForPickup);
            //回收为魔石
            ll_recycledAsGems = view.findViewById(R.id.ll_recycledAsGems);
            //看订单流程
            iv_seeOrder = view.findViewById(R.id.iv_seeOrder);
        }
    }

    /**
     * 条目点击事件监听
     */
    public interface OnItemClickListener {
        /**
         * Receives the position captured when the tapped row was last bound.
         */
        void onItemClick(int position);
    }
}

/*
 * Sets up the profile tab once per created view and refreshes its counters on every resume.
 * onCreateView stores the host activity and root view, then initView binds the child views,
 * attaches click handlers that open other pages, shows the stored phone number through
 * telEncryption, and requests the product list for a grid that does not scroll. That request is
 * answered asynchronously: onSuccess installs a new adapter and item click handler, and onFault
 * logs and shows a toast. onResume asks InterfaceUtils for the coupon count, box count and magic
 * stone balance, and each callback writes straight into its TextView, so these values are reloaded
 * whenever the tab comes back into view.
 */
package com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.ImageActivity;
import com.activity.InDevelopmentActivity;
import com.activity.MagicStoneDetailsActivity;
import com.activity.MainActivity;
import com.activity.MyCouponActivity;
import com.activity.MyOrderActivity;
import com.activity.OpinionFeedbackActivity;
import com.activity.RedemptionMallActivity;
import com.activity.SetActivity;
import com.adapter.Tab2GuessLoveAdapter;
import com.application.MyApplication;
import com.bean.call.GetLevel1ProductListCallBean;
import com.box.blindbox.R;
import com.fragment.base.BaseFragment;
import com.google.gson.Gson;
import com.util.BehaviorUtils;
import com.util.EncryptionUtils;
import com.util.InterfaceUtils;
import com.util.LogUtils;
import com.util.SpUtil;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;
import com.view.NoScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Profile tab with the masked phone number, coupon, box and magic stone counts, entry rows to
 * other pages and a two-column product grid.
 */
public class MyFragment extends BaseFragment {
    /**
     * Set in onCreateView from getActivity() and used afterwards as the context for intents,
     * adapters and the product list callbacks.
     */
    private Activity activity;
    /**
     * Root of the inflated layout; initView finds every child view through it, so it must be
     * assigned before initView runs.
     */
    private View mView;

    /**
     * Filled once in initView from the stored number and not updated again in onResume.
     */
    private TextView tv_user_tel; // 用户手机号
    private View ll_user_grade; // 用户等级
    private TextView tv_view_details; // 查看明细

    private View ll_magicStoneBalance; // 魔石余额
    /**
     * Written only by the balance callback in onResume, so it shows the value from the latest
     * resume.
     */
    private TextView tv_magicStoneBalance; // 魔石余额

    private View ll_coupon;
    /**
     * Written by the coupon count callback each time the fragment resumes.
     */
    private TextView tv_coupon;

    private View ll_magicBoxNum;
    /**
     * Written by the box count callback each time the fragment resumes.
     */
    private TextView tv_magicBoxNum;

    private View ll_magic_stone_details; // 魔石明细
    private View ll_pickup_order; // 自提订单
    private View ll_online_customer_service; // 在线客服
    private View ll_opinion_feedback; // 意见反馈
    private View ll_more_set; // 更多设置
    private ImageView iv_invite_has_gift; // 邀请有礼

    /**
     * Two-column product grid, filled only when getLevel1ProductList succeeds.
     */
    private RecyclerView rv_guessLove;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with a null parent, so the layout root's layout_ attributes are not turned into
        // parent LayoutParams at this point.
        mView = layoutInflater.inflate(R.layout.fragment_my, null);
        // Assigned before initView because the click handlers and the product list request both
        // use this field.
        activity = getActivity();
        initView();
        return mView;
    }

    private void initView() {
        tv_user_tel = mView.findViewById(R.id.tv_user_tel);
        ll_user_grade = mView.findViewById(R.id.ll_user_grade);
        tv_view_details = mView.findViewById(R.id.tv_view_details);
        ll_magicStoneBalance = mView.findViewById(R.id.ll_magicStoneBalance);
        tv_magicStoneBalance = mView.findViewById(R.id.tv_magicStoneBalance);
        ll_coupon = mView.findViewById(R.id.ll_coupon);
        tv_coupon = mView.findViewById(R.id.tv_coupon);
        ll_magicBoxNum = mView.findViewById(R.id.ll_magicBoxNum);
        tv_magicBoxNum = mView.findViewById(R.id.tv_magicBoxNum);
        ll_magic_stone_details = mView.findViewById(R.id.ll_magic_stone_details);
        ll_pickup_order = mView.findViewById(R.id.ll_pickup_order);
        ll_online_customer_service = mView.findViewById(R.id.ll_online_customer_service);
        ll_opinion_feedback = mView.findViewById(R.id.ll_opinion_feedback);
        ll_more_set = mView.findViewById(R.id.ll_more_set);
        iv_invite_has_gift = mView.findViewById(R.id.iv_invite_has_gift);
        rv_guessLove = mView.findViewById(R.id.rv_guessLove);

        // 用户等级
        ll_user_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grade row goes through InDevelopmentActivity's own jumpMe helper instead of
                // an Intent built here.
                InDevelopmentActivity.jumpMe(activity);
            }
        });

        // 查看明细
        tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares its target with the magic stone details row through
                // jumpMagicStoneDetailsPage.
                jumpMagicStoneDetailsPage();
            }
        });

        // 魔石余额
        ll_magicStoneBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance row opens the redemption mall, not the details page that the two
                // detail entries open.
                Intent intent = new Intent(activity, RedemptionMallActivity.class);
                startActivity(intent);
            }
        });

        // 优惠券
        ll_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyCouponActivity.class);
                startActivity(intent);
            }
        });

        // 我的魔盒数量
        ll_magicBoxNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换到主页第 2 个标签
                MainActivity mainActivity = (MainActivity) getActivity();
                // Needs the host to be MainActivity; under any other host this cast throws
                // ClassCastException.
                mainActivity.resetTextImg();
                mainActivity.setSelect(2);
            }
        });

        // 魔石明细
        ll_magic_stone_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same destination as the view details text, reached through the shared helper.
                jumpMagicStoneDetailsPage();
            }
        });

        // 自提订单
        ll_pickup_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyOrderActivity.class);
                startActivity(intent);
            }
        });

        // 在线客服
        ll_online_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation to customer service is left entirely to BehaviorUtils, with the
                // activity as context.
                BehaviorUtils.jumpOnlineCustomerServicePage(activity);
            }
        });

        // 意见反馈
        ll_opinion_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OpinionFeedbackActivity.class);
                startActivity(intent);
            }
        });

        // 更多设置
        ll_more_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SetActivity.class);
                startActivity(intent);
            }
        });

        // 邀请有礼
        iv_invite_has_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ImageActivity.class);
                // Both extras use ImageActivity's own key names, one for the page title and one
                // for the image URL.
                intent.putExtra(ImageActivity.PageEnterParamKeyName.pageTitle, "邀请有礼");
                intent.putExtra(ImageActivity.PageEnterParamKeyName.url, "https://files.example/android/apk_qrcode.png");
                // Started through the host activity, while the other entries use the fragment's
                // own startActivity.
                activity.startActivity(intent);
            }
        });

        // 展示用户手机号
        String tel = SpUtil.spGet(activity, SpUtil.KeyName.tel, "");

        // Masking is left to telEncryption, which also receives the "" default when no number is
        // stored.
        tv_user_tel.setText(EncryptionUtils.telEncryption(tel));

        // 猜你喜欢列表
        NoScrollGridLayoutManager mLayoutManager = new NoScrollGridLayoutManager(activity, 2);
        // Scrolling is switched off on the manager, so the grid does not scroll by itself.
        mLayoutManager.setScrollEnabled(false);
        rv_guessLove.setLayoutManager(mLayoutManager);

        // Runs after the layout manager is set, so the adapter assigned in the callback lays out
        // as two columns.
        getLevel1ProductList();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 跳转魔石明细页面
     */
    private void jumpMagicStoneDetailsPage() {
        // The only place that opens MagicStoneDetailsActivity; both detail entries call it.
        Intent intent = new Intent(activity, MagicStoneDetailsActivity.class);
        startActivity(intent);
    }

    /**
     * 获取一级商品列表
     */
    private void getLevel1ProductList() {
        // This request takes no parameters; the empty map is still logged and sent.
        HashMap<String, String> paramMap = new HashMap<>();

        // An empty HashMap serializes to "{}", so this line logs "getLevel1ProductList.param={}".
        LogUtils.print_e("网络请求", "getLevel1ProductList.param=" + new Gson().toJson(paramMap));

        // Returns without waiting; the grid is filled later, inside onSuccess.
        NetApi.getLevel1ProductList(paramMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Keeps the logged text from reading "null" when the body is missing.
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }

                LogUtils.print_e("网络请求", "getLevel1ProductList.ok=" + result);

                // Parses the whole response body, then keeps only its data part for the checks
                // below.
                GetLevel1ProductListCallBean.DataBean dataBeans =
                        new Gson().fromJson(result, GetLevel1ProductListCallBean.class).getData();

                // With no data the grid keeps no adapter and stays empty.
                if (dataBeans != null) {
                    ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> listBeans = dataBeans.getList();
                    // A missing list is replaced by an empty one, so the adapter still gets a list
                    // and shows zero items.
                    if (listBeans == null) {
                        listBeans = new ArrayList<>();
                    }

                    // Each successful response builds a fresh adapter that replaces any adapter
                    // set before.
                    Tab2GuessLoveAdapter tab2GuessLoveAdapter =
                            new Tab2GuessLoveAdapter(activity, listBeans);
                    rv_guessLove.setAdapter(tab2GuessLoveAdapter);

                    // listBeans is reassigned above, so it is not effectively final and the
                    // anonymous listener cannot capture it. This copy can be captured, and it is
                    // the same list that backs the adapter, so a clicked position indexes it
                    // directly.
                    ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> finalListBeans = listBeans;
                    tab2GuessLoveAdapter.setItemClickListener(new Tab2GuessLoveAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The clicked position comes from the adapter built on this same list,
                            // so the element at that index is the product that was tapped.
                            BehaviorUtils.jumpBlindBoxPage(activity, finalListBeans.get(position));
                        }
                    });
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A null message becomes "" so the log line and toast never receive null.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "";
                }
                LogUtils.print_e("网络请求", "getLevel1ProductList.err=" + errorMsg);
                // The message is shown even when it was replaced by "" above.
                ToastUtil.showShort(MyApplication.context, errorMsg);
            }
        }));
    }

    @Override
    public void onResume() {
        // All three counters are requested again on every resume, so changes made on other pages
        // appear when the user returns.
        super.onResume();

        // 获取优惠券数量
        InterfaceUtils.getCouponNum(new InterfaceUtils.GetCouponNumListener() {
            @Override
            public void okResult(String couponNum) {
                // Shows the returned string exactly as it arrives, with no formatting or fallback.
                tv_coupon.setText(couponNum);
            }
        });

        // 获取我的魔盒数量
        InterfaceUtils.getMyMagicBoxNum(new InterfaceUtils.GetMyMagicBoxNumListener() {
            @Override
            public void okResult(String magicBoxNum) {
                // Same pattern as the coupon count: the callback value goes straight into the
                // view.
                tv_magicBoxNum.setText(magicBoxNum);
            }
        });

        // 我的魔石
        InterfaceUtils.getMagicStoneBalance(new InterfaceUtils.GetMagicStoneBalanceListener() {
            @Override
            public void okResult(String[] strings) {
                // Only the first element of the returned array is shown. A null or empty value
                // becomes "", which clears the text.
                String magicStoneBalance = strings[0];
                if (TextUtils.isEmpty(magicStoneBalance)) {
                    magicStoneBalance = "";
                }

                // Shows the first array element, or clears the text when that element was empty.
                tv_magicStoneBalance.setText(magicStoneBalance);
            }
        });
    }
}

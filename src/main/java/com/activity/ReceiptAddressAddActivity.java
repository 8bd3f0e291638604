/*
 * Creates or edits a delivery address. Intent extras choose the mode: type 0 creates a new
 * address, type 1 edits one. Edit mode prefills the four fields and adds a delete action to the
 * title bar. The region field is filled from a three-level picker built from the bundled
 * province.json, which is parsed into nested lists indexed by province, then city, then district.
 * Save checks the stored user id and the four fields, then sends one add/update request; a
 * successful save or delete closes the screen. initData must run before initView because initView
 * reads type and the prefill values.
 */
package com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.application.MyApplication;
import com.bigkoo.pickerview.OptionsPickerView;
import com.box.blindbox.R;
import com.google.gson.Gson;
import com.util.InterfaceUtils;
import com.util.LogUtils;
import com.util.SpUtil;
import com.util.ToastUtil;
import com.util.picker_view.city.GetJsonDataUtil;
import com.util.picker_view.city.JsonBean;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class ReceiptAddressAddActivity extends BaseCompatActivity
{
    private final int layout = R.layout.activity_receipt_address_add;

    private Activity activity;

    //页面跳入参数
    //type:类型 0-新建 1-编辑
    //id:收货地址ID id在type为1-编辑时才有效
    //consignee:收货人
    //tel:电话
    //deliveryArea:配送地区
    //detailedAddress:详细地址
    public static class PageEnterParamKeyName
    {
        /**
         * Extra keys for callers. ReceiptAddressListActivity's add button starts this page with no
         * extras, so the defaults apply and the page opens in new mode.
         */
        public static final String type = "type";
        public static final String id = "id";
        public static final String consignee = "consignee";
        public static final String tel = "tel";
        public static final String deliveryArea = "deliveryArea";
        public static final String detailedAddress = "detailedAddress";
    }

    /**
     * 0 means new and 1 means edit. Any other value leaves the title unset, shows no delete
     * action, skips prefill, and saves without an id.
     */
    private int type = 0;
    /**
     * Falls back to -1 when the extra is missing. It is sent only in edit mode and is also the
     * target of del2.
     */
    private long id;
    private String consignee,tel,deliveryArea,detailedAddress;
    /**
     * Declared as TextView but bound to the input fields. Only getText and setText are used, so
     * the wider type is enough.
     */
    private TextView tv_deliveryArea,et_consignee,et_tel,et_detailedAddress;
    private Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        initConfig();
        initData();
        initView();
    }

    private void initConfig()
    {
        activity = this;

        fullScreen(this);//不留状态栏及其他
        statusbarTextIconColorSet(true);//状态栏字色/icons
        //客制化状态栏占位view高度，以适配大屏手机。状态栏占位view必须命名为v_custom_statusbar，才会起效。
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    private void initData()
    {
        // Missing extras fall back to type 0 and id -1. The string extras are null when absent.
        type = getIntent().getIntExtra(PageEnterParamKeyName.type,0);
        id = getIntent().getLongExtra(PageEnterParamKeyName.id,-1);
        consignee = getIntent().getStringExtra(PageEnterParamKeyName.consignee);
        tel = getIntent().getStringExtra(PageEnterParamKeyName.tel);
        deliveryArea = getIntent().getStringExtra(PageEnterParamKeyName.deliveryArea);
        detailedAddress = getIntent().getStringExtra(PageEnterParamKeyName.detailedAddress);
    }

    private void initView()
    {
        //标题处理
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);
        if(type == 0)
        {
            tv_page_title_title.setText(getString(R.string.receiptAddressAdd_page_title1));
        }
        else if(type == 1)
        {
            tv_page_title_title.setText(getString(R.string.receiptAddressAdd_page_title2));

            TextView tv_page_title_right = findViewById(R.id.tv_page_title_right);
            tv_page_title_right.setVisibility(View.VISIBLE);
            tv_page_title_right.setText(getString(R.string.receiptAddressAdd_del));
            tv_page_title_right.setTextColor(getResources().getColor(R.color.ff3689));

            // Delete is wired only in edit mode, since a new address has no id to delete.
            tv_page_title_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    del();
                }
            });
        }
        tv_page_title_title.setGravity(Gravity.CENTER_VERTICAL);



        et_consignee = findViewById(R.id.et_consignee);
        et_tel = findViewById(R.id.et_tel);
        tv_deliveryArea = findViewById(R.id.tv_deliveryArea);
        et_detailedAddress = findViewById(R.id.et_detailedAddress);
        btn_save = findViewById(R.id.btn_save);




        tv_deliveryArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityShowPickerView();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                receiptAddressAddUpdate();
            }
        });


        // Fills the three picker lists here, once. pvOptions.setPicker later reads them by
        // reference, so they must be filled before the picker is shown.
        cityInitJsonData();


        // In edit mode, a null extra is shown as empty, because TextView.setText treats null as an
        // empty string.
        if(type == 1)
        {
            et_consignee.setText(consignee);
            et_tel.setText(tel);
            tv_deliveryArea.setText(deliveryArea);
            et_detailedAddress.setText(detailedAddress);
        }

    }

    /**
     * Parallel lists sharing indices. cityOptions2Items.get(p) holds the city names of province p,
     * and cityOptions3Items.get(p).get(c) holds the district names of city c in that province.
     */
    private ArrayList<JsonBean> cityOptions1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityOptions2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> cityOptions3Items = new ArrayList<>();//Three-level linkage data //地址选择
    private void cityShowPickerView()
    {
        // 条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String opt1tx = cityOptions1Items.get(options1).getPickerViewText();

                        String opt2tx = cityOptions2Items.get(options1).get(options2);

                        // A city with no districts has a single "" entry. Index 0 therefore stays
                        // valid, and the text ends with a trailing comma, as in "P,C,".
                        String opt3tx = cityOptions3Items.get(options1).get(options2).get(options3);

                        String tx = opt1tx + "," + opt2tx + "," + opt3tx;

                        tv_deliveryArea.setText(tx);
                    }
                })
                .setTitleText(getString(R.string.picker_view_choose_title_hint))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(cityOptions1Items, cityOptions2Items, cityOptions3Items);//三级选择器
        pvOptions.show();
    }
    private void cityInitJsonData()
    {
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        // Reads the JSON file from assets as one string.
        String JsonData = getJsonDataUtil.getJson(this,"province.json");//获取assets目录下的json文件数据

        // If parsing fails, this list is empty or partial. The loops below then build
        // correspondingly shorter lists, and the picker shows fewer options.
        ArrayList<JsonBean> jsonBean = cityParseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        cityOptions1Items = jsonBean;


        // Builds one city list and one list of district lists per province, appended in province
        // order. This keeps the outer indices aligned with cityOptions1Items.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> options2Items_01 = new ArrayList<>();
            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                options2Items_01.add(cityName);
                ArrayList<String> options3Items_01_01 = new ArrayList<>();

                //该城市对应地区所有数据
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        ||jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // The "" placeholder keeps every city paired with at least one district.
                    // Without it, the third picker column would have nothing to select.
                    options3Items_01_01.add("");
                }else {
                    options3Items_01_01.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                options3Items_01.add(options3Items_01_01);
            }
            /**
             * 添加城市数据
             */
            cityOptions2Items.add(options2Items_01);

            /**
             * 添加地区数据
             */
            cityOptions3Items.add(options3Items_01);
        }
    }
    /**
     * Parses each array element into a JsonBean. Any exception, such as invalid JSON or a
     * non-object element making optJSONObject return null, is caught, and the beans parsed so far
     * are returned.
     */
    private ArrayList<JsonBean> cityParseData(String result)
    {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    //删除
    private void del()
    {
        // Asks for confirmation first. Only the positive button leads to del2; the negative button
        // just lets the dialog close.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.receiptAddressList_delAlert_title))
                .setMessage(activity.getString(R.string.receiptAddressList_delAlert_content))
                .setPositiveButton(activity.getString(R.string.receiptAddressList_delAlert_sure),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        del2();
                    }
                })
                .setNegativeButton(activity.getString(R.string.receiptAddressList_delAlert_cancel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();
    }
    private void del2()
    {
        // The id is sent as a decimal string. Only the ok callback is handled here, and it closes
        // the page so the list page reloads on resume.
        InterfaceUtils.receiptAddressDel(id + "",new InterfaceUtils.ReceiptAddressDelListener() {
            @Override
            public void ok()
            {
                finish();
            }
        });
    }

    //接口调用
    private void receiptAddressAddUpdate()
    {
        // User id comes from SharedPreferences, defaulting to "" when absent.
        String userId = SpUtil.spGet(activity,SpUtil.KeyName.userId,"");

        String _consignee = et_consignee.getText().toString();
        String _tel = et_tel.getText().toString();
        String _deliveryArea = tv_deliveryArea.getText().toString();
        String _detailedAddress = et_detailedAddress.getText().toString();

        // User id is checked before the fields, so a missing login shows its own message even when
        // the form is also incomplete.
        if(TextUtils.isEmpty(userId))
        {
            ToastUtil.showShort(activity,getString(R.string.opinionFeedback_tip_userId_is_null));
            return;
        }
        // All four fields are required. TextUtils.isEmpty checks only for null or zero length, so
        // whitespace-only input passes.
        if(TextUtils.isEmpty(_consignee) || TextUtils.isEmpty(_tel) || TextUtils.isEmpty(_deliveryArea)
        || TextUtils.isEmpty(_detailedAddress))
        {
            ToastUtil.showShort(activity,getString(R.string.opinionFeedback_tip_incomplete_info));
            return;
        }

        // Maps the form to server field names: recipient, recipientPhone, recipientArea, address
        // and userId.
        HashMap<String,String> param = new HashMap<>();
        param.put("recipient",_consignee);
        param.put("recipientPhone",_tel);
        param.put("recipientArea",_deliveryArea);
        param.put("address",_detailedAddress);
        param.put("userId",userId);
        // Only edit mode adds id. New mode sends the same fields without it.
        if(type == 1)
        {
            param.put("id",id + "");
        }

        LogUtils.print_e("网络请求","receiptAddressAddUpdate.param=" + new Gson().toJson(param));
        NetApi.receiptAddressAddUpdate(param,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String res)
            {
                LogUtils.print_e("网络请求","receiptAddressAddUpdate.ok=" + (TextUtils.isEmpty(res)?"":res));

                // Closing returns to ReceiptAddressListActivity, whose onResume reloads the list
                // so the saved address appears.
                finish();
            }

            @Override
            public void onFault(String e)
            {
                // Converts a null error to "" before logging. The toast uses the application
                // context.
                e = TextUtils.isEmpty(e)?"":e;
                LogUtils.print_e("网络请求","receiptAddressAddUpdate.err=" + e);
                ToastUtil.showShort(MyApplication.context,e);
            }
        }));
    }





}

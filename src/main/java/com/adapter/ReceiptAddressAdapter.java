/*
 * Lists saved delivery addresses with recipient, phone, and the area and street on one line. Each
 * row has three tap targets. Tapping the row reports its position to the item listener. Edit opens
 * ReceiptAddressAddActivity with the row's id and field values as extras. Delete shows a
 * confirmation dialog whose positive button passes the address id to the delete listener. The
 * adapter never removes a row itself; the caller must update the list and notify it.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.ReceiptAddressAddActivity;
import com.bean.call.ReceiptAddressListCallBean;
import com.box.blindbox.R;

import java.util.ArrayList;
import java.util.List;

public class ReceiptAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ReceiptAddressListCallBean.DataBean.ListBean> data = new ArrayList<>();

    private OnItemClickListener mItemClickListener;
    /**
     * Receives the address id, not the position, so the caller can act on the record directly.
     */
    private OnItemDelClickListener mItemDelClickListener;

    /**
     * The list is stored by reference. The Context must be an Activity, because the delete dialog
     * casts it to one.
     */
    public ReceiptAddressAdapter(Context pContext, List<ReceiptAddressListCallBean.DataBean.ListBean> pData) {
        this.mContext = pContext;
        this.data = pData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent passed, the root's layout_ attributes from the XML are not applied.
        View view = View.inflate(mContext, R.layout.item_receipt_address, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        initView(holder, position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemDelClickListener {
        void onItemDelClick(long id);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setItemDelClickListener(OnItemDelClickListener itemClickListener) {
        this.mItemDelClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    private void initView(RecyclerView.ViewHolder pHolder, int pPosition) {
        MyHolder holder = (MyHolder) pHolder;
        holder.itemView.setTag(pPosition);

        ReceiptAddressListCallBean.DataBean.ListBean bean = data.get(pPosition);
        // The id is a primitive long, captured by both the edit and delete handlers for this row.
        long id = bean.getId();
        String consignee = bean.getRecipient();//收货人
        String tel = bean.getRecipientPhone();//电话
        String deliveryArea = bean.getRecipientArea();//收货区域
        String detailedAddress = bean.getAddress();//详细地址

        // Null or empty values become "". The same normalized values are shown here and sent to
        // the edit screen.
        if (TextUtils.isEmpty(consignee)) {
            consignee = "";
        }
        if (TextUtils.isEmpty(tel)) {
            tel = "";
        }
        if (TextUtils.isEmpty(deliveryArea)) {
            deliveryArea = "";
        }
        if (TextUtils.isEmpty(detailedAddress)) {
            detailedAddress = "";
        }
        holder.tv_consignee.setText(consignee);//收货人
        holder.tv_tel.setText(tel);//电话
        // Every comma in the area becomes a space, and the street address is appended after one
        // more space. For example, "Province,City,District" with "No. 1 Road" shows "Province City
        // District No. 1 Road". An empty area leaves a single leading space.
        holder.tv_deliveryArea_detailedAddress.setText(deliveryArea.replaceAll(",", " ") + " " + detailedAddress);//收货区域 详细地址
        // The item listener must be set before a row is tapped. The position is the one captured
        // at bind time.
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回调Activity
                mItemClickListener.onItemClick(pPosition);
            }
        });

        // Copies are needed because the originals are reassigned above, and anonymous classes can
        // only capture effectively final locals.
        String finalConsignee = consignee;
        String finalTel = tel;
        String finalDeliveryArea = deliveryArea;
        String finalDetailedAddress = detailedAddress;
        holder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReceiptAddressAddActivity.class);
                // Sends type 1 along with the id and the normalized field values. Empty fields go
                // as "" rather than null.
                intent.putExtra(ReceiptAddressAddActivity.PageEnterParamKeyName.type, 1);
                intent.putExtra(ReceiptAddressAddActivity.PageEnterParamKeyName.id, id);
                intent.putExtra(ReceiptAddressAddActivity.PageEnterParamKeyName.consignee, finalConsignee);
                intent.putExtra(ReceiptAddressAddActivity.PageEnterParamKeyName.tel, finalTel);
                intent.putExtra(ReceiptAddressAddActivity.PageEnterParamKeyName.deliveryArea, finalDeliveryArea);
                intent.putExtra(ReceiptAddressAddActivity.PageEnterParamKeyName.detailedAddress, finalDetailedAddress);
                mContext.startActivity(intent);
            }
        });
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete goes through a confirmation dialog first, so nothing is reported on a
                // single tap.
                del(id);
            }
        });
    }

    private void del(long id) {
        // The cast needs an Activity Context. Only the positive button reports the id.
        new AlertDialog.Builder((Activity) mContext)
                .setTitle(mContext.getString(R.string.receiptAddressList_delAlert_title))
                .setMessage(mContext.getString(R.string.receiptAddressList_delAlert_content))
                .setPositiveButton(mContext.getString(R.string.receiptAddressList_delAlert_sure), new DialogInterface.OnClickListener() {
                    // The delete listener must be set before a delete is confirmed.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //回调Activity
                        mItemDelClickListener.onItemDelClick(id);
                    }
                })
                .setNegativeButton(mContext.getString(R.string.receiptAddressList_delAlert_cancel), new DialogInterface.OnClickListener() {
                    // No action is needed, because AlertDialog buttons dismiss the dialog on their
                    // own.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }


    /**
     * Finds the row's views once at inflate time and reuses them on every rebind.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        private final View ll_all;//全部
        private final TextView tv_consignee;//收货人
        private final TextView tv_tel;//电话
        private final TextView tv_deliveryArea_detailedAddress;//收货区域 详细地址
        private final View ll_edit;//编辑
        private final TextView tv_del;//删除

        public MyHolder(View pView) {
            super(pView);
            ll_all = pView.findViewById(R.id.ll_all);
            tv_consignee = pView.findViewById(R.id.tv_consignee);
            tv_tel = pView.findViewById(R.id.tv_tel);
            tv_deliveryArea_detailedAddress = pView.findViewById(R.id.tv_deliveryArea_detailedAddress);
            ll_edit = pView.findViewById(R.id.ll_edit);
            tv_del = pView.findViewById(R.id.tv_del);
        }
    }
}

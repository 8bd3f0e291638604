/*
 * Drives the receipt-address screens against the stub backend and checks both what the list shows
 * and what the stub has stored. The first test is one long session in which each step depends on
 * the data the step before left behind. The stub starts with two addresses, the add makes three,
 * the list delete makes two and the edit-page delete leaves one. The second test opens the list as
 * an order's address picker and checks the result it hands back. Stored data is read straight from
 * the stub's JSON, and rows are read only after forcing a layout.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 17: the user's receipt addresses: list, add (area picker), edit, delete, and picking one for an order. */
public class ReceiptAddressTest extends AppTestBase {

    @Before
    public void login() throws Exception {
        // loggedIn stores only the token and the phone, so the user id the address screens use is
        // saved here by hand as "1".
        loggedIn();
        SpUtil.spSave(MyApplication.context, SpUtil.KeyName.userId, "1");
    }

    @Test
    public void listAddEditAndDeleteAreKeptByTheStub() {
        ActivityController<ReceiptAddressListActivity> controller = Robolectric.buildActivity(ReceiptAddressListActivity.class).setup();
        ReceiptAddressListActivity list = controller.get();
        RecyclerView rv = list.findViewById(R.id.rv);
        // The list loads asynchronously, so this spins the main looper until the adapter reports
        // the stub's two seeded addresses. Before an adapter is attached, count returns -1 rather
        // than 0.
        waitFor(() -> count(rv) == 2);
        String shown = texts(row(rv, 0));
        // The row shows the area and the detail joined by spaces, while the stub stores the area
        // comma-separated. Passing shown as the message makes a failure print the row's whole
        // text.
        assertTrue(shown, shown.contains("张三") && shown.contains("北京市 北京市 朝阳区 建国路1号"));

        //新增：地区未选时不保存
        list.findViewById(R.id.btn_add).performClick();
        // Robolectric does not start activities by itself, so follow builds the add screen from
        // the intent the list started.
        ReceiptAddressAddActivity add = follow(list);
        type(add, R.id.et_consignee, "王五");
        type(add, R.id.et_tel, "13800000002");
        type(add, R.id.et_detailedAddress, "中山路3号");
        add.findViewById(R.id.btn_save).performClick();
        // Consignee, phone and detail are all filled and only the area is missing, so this refusal
        // toast is caused by the empty area alone.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_deliveryArea).performClick();
        // Confirming the area picker without scrolling it keeps its first entries, which the next
        // assertion shows as 北京市,市辖区,东城区.
        click(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("北京市,市辖区,东城区", text(add, R.id.tv_deliveryArea));
        add.findViewById(R.id.btn_save).performClick();
        // Saving posts to the stub, and the screen finishes only once the answer has run on the
        // main looper.
        waitFor(add::isFinishing);
        // The new record is appended at index 2, after the two seeded ones. Each form field maps
        // to a stub key: consignee to recipient, tel to recipientPhone, area to recipientArea and
        // detail to address.
        JsonObject added = addresses().get(2).getAsJsonObject();
        assertEquals("王五", added.get("recipient").getAsString());
        assertEquals("13800000002", added.get("recipientPhone").getAsString());
        assertEquals("北京市,市辖区,东城区", added.get("recipientArea").getAsString());
        assertEquals("中山路3号", added.get("address").getAsString());
        // The test depends on pausing and resuming the list to make it reload and show the third
        // address.
        controller.pause().resume();
        waitFor(() -> count(rv) == 3);

        //编辑第二条
        row(rv, 1).findViewById(R.id.ll_edit).performClick();
        ReceiptAddressAddActivity edit = follow(list);
        assertEquals("编辑收货地址", text(edit, R.id.tv_page_title_title));
        assertEquals("李四", text(edit, R.id.et_consignee));
        type(edit, R.id.et_detailedAddress, "世纪大道200号");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        // Only the detail was changed, yet the record keeps its id, its index and its area, and
        // the count stays at 3. This shows the edit replaced the record instead of adding a new
        // one.
        JsonObject edited = addresses().get(1).getAsJsonObject();
        assertEquals(4002, edited.get("id").getAsInt());
        assertEquals("世纪大道200号", edited.get("address").getAsString());
        assertEquals("上海市,上海市,浦东新区", edited.get("recipientArea").getAsString());
        assertEquals(3, addresses().size());

        //在列表里删除第一条
        controller.pause().resume();
        // The wait also checks for the edited text, so the list is not read while it still shows
        // rows from before the reload.
        waitFor(() -> count(rv) == 3 && texts(row(rv, 1)).contains("世纪大道200号"));
        // Delete asks for confirmation first, and only the dialog's positive button sends the
        // request.
        row(rv, 0).findViewById(R.id.tv_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(rv) == 2);
        assertEquals(2, addresses().size());
        // Removing the first seeded record moves the edited record, id 4002, to index 0; the added
        // record is now at index 1.
        assertEquals(4002, addresses().get(0).getAsJsonObject().get("id").getAsInt());

        //在编辑页删除
        row(rv, 1).findViewById(R.id.ll_edit).performClick();
        ReceiptAddressAddActivity editToDelete = follow(list);
        editToDelete.findViewById(R.id.tv_page_title_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(editToDelete::isFinishing);
        // After both deletes, only the edited record with id 4002 is left.
        assertEquals(1, addresses().size());
    }

    @Test
    public void addressPickedForAnOrderIsReturned() {
        //订单页以 callerCode=1 打开列表
        Intent intent = new Intent(MyApplication.context, ReceiptAddressListActivity.class).putExtra("callerCode", 1);
        ReceiptAddressListActivity list = Robolectric.buildActivity(ReceiptAddressListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor(() -> count(rv) == 2);
        // In picking mode, tapping a whole row returns that address instead of opening it for
        // editing. The list finishes at once, with no wait for the network.
        row(rv, 1).findViewById(R.id.ll_all).performClick();

        assertTrue(list.isFinishing());
        // The result code is the picker's own constant. The extras use the form's names, not the
        // stub's keys.
        assertEquals(ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.code, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("李四", result.getStringExtra("consignee"));
        assertEquals("13800000001", result.getStringExtra("tel"));
        assertEquals("上海市,上海市,浦东新区", result.getStringExtra("deliveryArea"));
        assertEquals("世纪大道2号", result.getStringExtra("detailedAddress"));
    }

    /**
     * Reads the test user's addresses straight from the stub's store while holding the lock on
     * server.data. It returns a deep copy, so later server writes cannot change what the
     * assertions read.
     */
    private JsonArray addresses() {
        synchronized (server.data) {
            return server.data.getAsJsonObject("users").getAsJsonObject(PHONE).getAsJsonArray("addresses").deepCopy();
        }
    }

    /** The row at the position, laid out as the screen shows it. */
    private static View row(RecyclerView rv, int position) {
        // A fixed 1080 by 4000 measure and layout makes the RecyclerView create and bind its
        // holders. Without a layout, findViewHolderForAdapterPosition gives null and the call
        // below throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sets the text directly, standing in for the user typing into the field.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}

/*
 * Shows a single-column options picker as a dialog over the given activity and passes the chosen
 * string to a callback. choose resolves the title, sets the picker's button texts, sizes and
 * colours, loads the list and shows it. The selection listener then maps the chosen index back
 * into the same list.
 */
package com.util.picker_view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.box.blindbox.R;

import java.util.ArrayList;

public class PickerViewUtils {


    public static void choose(final ArrayList<String> options1Items, final Activity activity,String title,final ChooseListener chooseListener) {
        String titleText;
        // A null or empty title falls back to the default hint string resource.
        if(TextUtils.isEmpty(title)){
            titleText=activity.getString(R.string.picker_view_choose_title_hint);
        }else {
            titleText=title;
        }
        OptionsPickerView pvNoLinkOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the same list passed to setPicker below, so the list must not
                // shrink or reorder while the dialog is open; option2 and options3 are ignored
                // because there is only one column.
                String tx = options1Items.get(options1);
                chooseListener.call(tx);
            }
        })
                .setSubmitText(activity.getString(R.string.picker_view_choose_sure))
                .setCancelText(activity.getString(R.string.picker_view_choose_cancel))
                .setTitleText(titleText)
                .setSubCalSize(14)
                .setTitleSize(16)
                .setSubmitColor(activity.getResources().getColor(R.color._5275F0))
                .setCancelColor(activity.getResources().getColor(R.color._828693))
                .setTitleBgColor(0xFFFFFFFF)
                .setContentTextSize(16)
                .setTextColorCenter(0xFF000000)
                .isDialog(true)
                .build();

        // Passing a single list gives a picker with one column.
        pvNoLinkOptions.setPicker(options1Items);
        pvNoLinkOptions.show();
    }

    public interface ChooseListener {
        void call(String str);
    }
}

/*
 * Shows a short toast for a non-null message, swapping the invalid-token marker from ConfigData
 * for a localized resource string first.
 */
package com.util;

import android.content.Context;
import android.widget.Toast;

import com.application.MyApplication;
import com.box.blindbox.R;
import com.data.ConfigData;

public class ToastUtil {

	public static void showShort(Context context,String str){
		if(str == null){
			return;
		}
		if(str.equals(ConfigData.netReqFailCallInvalidToken)){
			str = MyApplication.context.getString(R.string.netreq_tip_invalidToken);
		}
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
	
}

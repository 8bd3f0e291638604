/*
 * Static helpers that decorate TextView text and dismiss the soft keyboard through the
 * application-wide context.
 */
package com.util;

import android.content.Context;
import android.graphics.Paint;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.application.MyApplication;

public class ViewUtils {

	/**
	 * 给textview添加一个删除线
	 * @param tv
	 */
	public static void textViewAddDelLine(TextView tv){
		// The other paint flags, such as anti-aliasing, are kept.
		tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}
	
	/**
	 * 给textview添加一个下划线
	 * @param tv
	 */
	public static void textViewAddUnderscore(TextView tv) {
		// setFlags replaces every paint flag with underline alone, clearing any strike-through and
		// anti-aliasing, so anti-aliasing is turned back on afterwards.
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv.getPaint().setAntiAlias(true);
	}

	public static void hideSoftInput(IBinder binder) {
		if(binder == null){
			return;
		}
		InputMethodManager imm = (InputMethodManager)MyApplication.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
		imm.hideSoftInputFromWindow(binder,InputMethodManager.HIDE_NOT_ALWAYS);
	}


}

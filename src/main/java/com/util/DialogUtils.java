/*
 * Shows a modal alert whose title comes from app resources and forwards button taps to an
 * AlertDialogListener. Both overloads replace an empty or null message with an empty string before
 * building and showing the dialog.
 */
package com.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.box.blindbox.R;

public class DialogUtils {
    /**
     * The positive button calls sure() and the neutral button calls cancel(); no cancel listener
     * is set, so dismissing the dialog another way calls neither.
     */
    public static void alertDialog(Activity activity, String msg, final AlertDialogListener alertDialogListener) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(activity.getString(R.string.dialog_alert_title))
                .setMessage(msg)
                .setPositiveButton(activity.getString(R.string.dialog_alert_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //确定
                        alertDialogListener.sure();
                    }
                })
                .setNeutralButton(activity.getString(R.string.dialog_alert_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //取消
                        alertDialogListener.cancel();
                    }
                })
                .show();
    }

    /**
     * Only a positive button, labelled sureText, is added, so this dialog never calls cancel();
     * the listener must still implement it.
     */
    public static void alertDialog(Activity activity, String msg, final AlertDialogListener alertDialogListener, String sureText) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(activity.getString(R.string.dialog_alert_title))
                .setMessage(msg)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //确定
                        alertDialogListener.sure();
                    }
                })
                .show();
    }

    public interface AlertDialogListener{
        void sure();
        void cancel();
    }
}

/*
 * Builds dialogs without showing them: a progress dialog with a title and a cancel flag, and a
 * message dialog with one confirm button. The caller decides when to call show().
 */
package com.cydevex.screentime.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class MyDialogHelper {

    public static ProgressDialog getProgressDialog(Context context, String title, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static Dialog getMessageDialog(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .create();
    }
}

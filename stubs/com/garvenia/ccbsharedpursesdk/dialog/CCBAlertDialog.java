// Stands in for the CCB shared-purse SDK's alert dialog (not served by any registry): a plain AlertDialog with the message and OK.
package com.garvenia.ccbsharedpursesdk.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class CCBAlertDialog {
    private final Context context;
    private final String msg;

    public CCBAlertDialog(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }

    public void showDialog() {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

/*
 * Builds a themed loading dialog from the dialog_loading layout with an optional tip line. Builder
 * gathers the settings and create() applies them to a new LoadingDialog. By default the tip is
 * shown, and the dialog cannot be closed by Back or by touching outside it.
 */
package com.lanvelia.gwdx;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private boolean showTip = true;
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;
        /**
         * Stays null unless setTip is called, in which case the visible tip is blank.
         */
        private String tip;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialog.Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public LoadingDialog.Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * Each call inflates a fresh layout and returns a new dialog, so one Builder can produce
         * several independent dialogs. Settings are read at call time, and setters called later do
         * not change dialogs already created.
         */
        public LoadingDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_loading, null);
            LoadingDialog dialog = new LoadingDialog(context, R.style.LoadingDialog);
            TextView tipTextView = layout.findViewById(R.id.tipTextView);
            if (showTip) {
                tipTextView.setText(this.tip);
            } else {
                // GONE removes the tip from layout entirely, so it takes no space in the dialog.
                tipTextView.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        public LoadingDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog.Builder setShowTip(boolean showTip) {
            this.showTip = showTip;
            return this;
        }
    }

}

/*
 * Shows a privacy consent dialog whose text has a clickable link over characters 5 to 13, plus
 * cancel and confirm buttons. Each user action is reported to the PrivacyDialogListener. The
 * buttons dismiss the dialog before calling it, while the link leaves the dialog open so the user
 * can come back and choose.
 */
package com.lanvelia.gwdx;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class PrivacyDialog extends Dialog implements View.OnClickListener {
    private PrivacyDialogListener listener;
    private Context context;
    private TextView contentView;
    private TextView cancelButton;
    private TextView confirmButton;

    public PrivacyDialog(Context context, PrivacyDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);

        initViews();
    }

    private void initViews() {
        contentView = findViewById(R.id.tv_content);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);

        String content = context.getString(R.string.txt_ptivacy_2);

        SpannableString spannableString = new SpannableString(content);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                listener.onPolicyLinkClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in colorPrimary while super keeps the default link styling.
                // Context.getColor(int) needs API level 23.
                ds.setColor(context.getColor(R.color.colorPrimary));
            }
        };
        // The span runs from index 5 inclusive to 14 exclusive, which is nine characters. The
        // resource text must be at least 14 characters long or setSpan throws, and changing the
        // text means updating these offsets.
        spannableString.setSpan(clickableSpan, 5, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setText(spannableString);
        // Without LinkMovementMethod, taps on the span would never reach its onClick.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                listener.onCancel();
                break;
            case R.id.btn_confirm:
                // Dismissing first means the dialog is already closing when the listener finishes
                // the activity or moves on.
                dismiss();
                listener.onConfirm();
                break;
        }
    }

    public interface PrivacyDialogListener {
        void onPolicyLinkClick();

        void onCancel();

        void onConfirm();
    }
}

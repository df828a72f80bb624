/*
 * Dialog for entering a phone number and a verification code, with a send-code button that is
 * locked during a countdown. Text watchers cap the phone field at 11 characters and the code field
 * at 6 by deleting any excess. Button clicks are checked with SystemUtils and forwarded to
 * VerifyCallback: onSendCode for a valid phone, onSubmit for a valid code. startCountdown is
 * called by the owner, not by the dialog itself; close and onStop cancel its timer.
 */
package com.lanvelia.gwdx;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelia.gwdx.utils.SystemUtils;

public class VerifyCodeDialog extends Dialog implements View.OnClickListener {

    /**
     * Used to fetch drawables and colors in startCountdown and the screen width in onCreate.
     */
    private Context context;
    private CountDownTimer countDownTimer;
    // 控件数据
    private EditText phoneEdit;
    private TextView phoneError;
    private EditText codeEdit;
    private TextView codeError;
    private TextView sendCodeButton;

    /**
     * 事件回调
     */
    private VerifyCallback callback;

    /**
     * 接口
     */
    public interface VerifyCallback {
        void onSubmit(String phoneNumber, String verifyCode);

        void onSendCode(String phoneNumber);
    }

    public VerifyCodeDialog(Context context, VerifyCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    /**
     * 重载实例化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置对话框显示样式
        setContentView(R.layout.dialog_verify);
        // A transparent window background means only the layout's own drawing is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置对话框宽度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is set to the full screen width from SystemUtils; the height keeps the window's
        // default.
        lp.width = SystemUtils.getScreenWidth(context);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false); //点击外部是否可以退出
        // 绑定控件
        bindViews();
    }

    /**
     * 控件绑定
     */
    private void bindViews() {
        phoneEdit = findViewById(R.id.phone_edit);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                int maxLength = 11;
                if (length > maxLength) {
                    // Deleting from index 11 keeps the first 11 characters, so pasting 13 leaves
                    // 11. Editing inside afterTextChanged re-enters this watcher, which then sees
                    // length 11 and stops.
                    editable.delete(maxLength, editable.length());
                }
            }
        });
        phoneError = findViewById(R.id.phone_error);
        codeEdit = findViewById(R.id.code_edit);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                int maxLength = 6;
                if (length > maxLength) {
                    // Same cap for the code: 8 typed characters are cut back to 6.
                    editable.delete(maxLength, editable.length());
                }
            }
        });
        codeError = findViewById(R.id.code_error);
        sendCodeButton = findViewById(R.id.btn_send_code);
        TextView cancelBtn = findViewById(R.id.btn_cancel);
        TextView submitBtn = findViewById(R.id.btn_confirm);
        // 设置监听事件
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    public void close() {
        // Cancelling before dismissing stops onFinish from later restyling the button of a
        // dismissed dialog.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        VerifyCodeDialog.this.dismiss();
    }

    @Override
    protected void onStop() {
        // 返回键关闭时也停止计时
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        super.onStop();
    }

    public void startCountdown(int seconds) {
        // Greys out and disables the phone field while a code is pending, and clears its error.
        phoneEdit.setBackgroundColor(0xFFDDDDDD);
        phoneEdit.setEnabled(false);
        phoneError.setText("");
        sendCodeButton.setClickable(false);
        sendCodeButton.setBackground(context.getDrawable(R.drawable.gray_border_corner_2));
        sendCodeButton.setTextColor(0xFFC5C5C5);
        // The label shows the full seconds plus a decoded suffix until the first tick replaces it.
        sendCodeButton.setText(seconds + StringDecoder.decrypt("EQ=="));

        // Cancelling any earlier timer keeps a second call from running two countdowns that both
        // write the label.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // The duration is seconds * 1000 in int arithmetic, so seconds must be at most 2147483 to
        // avoid overflow; ticks arrive every 1000 ms.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 1 rounds the remaining time up: with 59400 ms left, 59400 / 1000 = 59 and
                // the label shows 60, so a 60-second countdown starts at 60.
                sendCodeButton.setText(String.format(StringDecoder.decrypt("ZyYR"), 1 + millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Restores the clickable, green-styled send button with its original label once
                // the time is up.
                sendCodeButton.setClickable(true);
                sendCodeButton.setBackground(context.getDrawable(R.drawable.green_border_corner_2));
                sendCodeButton.setTextColor(context.getColor(R.color.top_layout_color_green));
                sendCodeButton.setText(R.string.verify_code_send);
            }
        }.start();
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                close();
                break;
            case R.id.btn_confirm:
                // An invalid code shows an error and skips the callback; the dialog stays open in
                // both cases, so the callback decides when to call close.
                if (!SystemUtils.isVerifyCode(codeEdit.getText().toString())) {
                    codeError.setText(R.string.verify_code_error);
                } else {
                    codeError.setText("");
                    callback.onSubmit(phoneEdit.getText().toString(), codeEdit.getText().toString());
                }
                break;
            case R.id.btn_send_code:
                // A valid phone clears its error and asks the callback to send; the countdown is
                // not started here.
                if (!SystemUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                    phoneError.setText(R.string.verify_phone_error);
                } else {
                    phoneError.setText("");
                    callback.onSendCode(phoneEdit.getText().toString());
                }
                break;
        }
    }
}

/*
 * Runs the login screen, which offers two forms chosen by loginMode: account with password and a
 * user type picked from a list, or account with phone number and an SMS code. Input watchers and
 * the login button post numbered messages to one static MessageHandler, and the LoginRequests
 * background tasks report their results to it the same way. The handler then updates the button,
 * starts code countdowns, opens verification dialogs, or on success opens MainActivity and
 * finishes this screen. At startup a saved encrypted account, if present, is decrypted and used
 * for an automatic login request. The static handler is created in onCreate and cleared in
 * onDestroy, and every callback that posts to it relies on that window.
 */
package com.lanvelia.gwdx;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.popup.PopupNotifyClick;
import com.alibaba.sdk.android.push.popup.PopupNotifyClickListener;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lanvelia.gwdx.utils.LoginRequests;
import com.lanvelia.gwdx.utils.PrefsHelper;
import com.lanvelia.gwdx.utils.Sm2Util;
import com.lanvelia.gwdx.utils.SystemUtils;

/**
 * Also serves as the click listener for every clickable view on the screen; onClick dispatches on
 * the view id.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so that background tasks and OrgListTask can post results to it. It is replaced on
     * each onCreate and set to null in onDestroy, so readers must copy it and check for null.
     */
    private static MessageHandler handler;
    private EditText accountEdit;    //账号输入框
    private EditText passwordEdit;  //密码输入框
    /**
     * Shows the policy checkbox state. Case 790 in the handler swaps its drawable between checked
     * and unchecked.
     */
    public ImageView policyImage; //政策 按钮
    /**
     * Changed only by handler case 790, which can be triggered from the policy icon or from
     * onActivityResult. Login is refused until it is true.
     */
    public boolean policyChecked = false; //政策 状态
    private Button loginButton;  //登录按钮
    private LinearLayout orgLayout;
    private RelativeLayout backgroundLayout;
    private LinearLayout codeLayout;
    private TextView orgText;
    private TextView loginTypeText;
    private TextView changeTypeText;
    private TextView codeSendText;
    private TextView signUpText;
    private TextView forgetPwText;
    private TextView policyText;
    private View passwordView;
    private View phoneView;
    private ImageView pwSeeImage;
    private EditText phoneEdit;
    private EditText codeEdit;
    /**
     * At most one timer exists at a time. A running timer is cancelled before a new one is made,
     * and again in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Filled by handler case 589843 from the SMS response. It is passed to EncryptedSubmitTask and
     * stays null if no code has been requested yet.
     */
    private String verifyToken;
    /**
     * Set by a push notification click or by the local broadcast, then forwarded to MainActivity
     * on login success. It may still be null at that point.
     */
    private String pushMessageId;

    private BottomDialog userTypeDialog;
    private ProgressDialog progressDialog;
    private SlideVerifyDialog loginDialog;
    private SlideVerifyDialog smsDialog;
    private VerifyCodeDialog verifyDialog;
    private BroadcastReceiver loginReceiver;
    private LinearLayout phoneLayout;
    private LinearLayout passwordLayout;
    /**
     * An empty value means no user type has been picked yet. The login and forgot-password paths
     * check for this, and the BottomDialog callbacks set it.
     */
    private String userType = "";
    /**
     * Compared against decoded constants to choose which input form, which validation rules and
     * which request task apply. Tapping change_type_tv flips it.
     */
    private String loginMode = StringDecoder.decrypt("");

    static {
        StringDecoder.decrypt("");
    }

    /**
     * Locks the phone field and the send button for the given number of seconds and shows the
     * remaining seconds on the button. For 120, the timer runs 120000 ms and ticks every 1000 ms.
     * onFinish re-enables only the send button; the phone field stays locked until the account
     * text changes.
     */
    private void startCountDown(int seconds) {
        phoneEdit.setBackgroundColor(0xffdddddd);
        phoneEdit.setEnabled(false);
        codeSendText.setClickable(false);
        codeSendText.setBackground(getDrawable(R.drawable.gray_border_corner_2));
        codeSendText.setTextColor(0xffc5c5c5);
        // Sets the label right away, because the first onTick only arrives after the timer starts.
        codeSendText.setText(seconds + StringDecoder.decrypt(""));
        // Cancelling first stops two timers from writing to the same label when a code is
        // requested again during a countdown.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so the +1 keeps the display rounded up. With 119400
                // ms left, 119400/1000 is 119, and the label shows 120.
                codeSendText.setText(String.format(StringDecoder.decrypt(""), millisUntilFinished / 1000 + 1));
            }

            @Override
            public void onFinish() {
                codeSendText.setClickable(true);
                codeSendText.setBackground(getDrawable(R.drawable.green_border_corner_2));
                codeSendText.setTextColor(getColor(R.color.top_layout_color_green));
                codeSendText.setText(R.string.verify_code_send);
            }
        }.start();
    }

    /**
     * Opened from handler case 589828 when the server answers with code 1051, and key comes from
     * that response. onSendCode runs a slide verification and then EncryptedQueryTask with the
     * key. Handler cases 9437200 and 589833 then start this dialog's countdown, and case 589841
     * closes it. onSubmit sends the account, password, phone, code and key through
     * EncryptedPostTask.
     */
    private void showVerifyDialog(String key) {
        verifyDialog = new VerifyCodeDialog(this, new VerifyCodeDialog.VerifyCallback() {
            @Override
            public void onSendCode(final String account) {
                hideKeyboard();
                // loginDialog is normally already built in onCreate, so this guard matters only if
                // that did not happen.
                if (loginDialog == null)
                    loginDialog = new SlideVerifyDialog(LoginActivity.this, userType);
                // The listener is replaced on every send, so the callback always uses the account
                // passed to this call.
                loginDialog.setListener(new SlideVerifyDialog.VerifyListener() {
                    @Override
                    public void onVerifyData(JSONObject obj) {
                        try {
                            // Two checks must both pass: a status field at the top level, then a
                            // field of the nested object. Only then is the slide dialog dismissed
                            // and the query started. A nested mismatch shows a toast; a top-level
                            // mismatch does nothing.
                            if (obj.getString(StringDecoder.decrypt("")).equals(StringDecoder.decrypt(""))) {
                                obj = obj.getJSONObject(StringDecoder.decrypt(""));
                                if (obj.getString(StringDecoder.decrypt("")).equals(StringDecoder.decrypt(""))) {
                                    loginDialog.dismiss();
                                    new LoginRequests.EncryptedQueryTask(LoginActivity.this, account, key, obj, handler, userType).execute();
                                } else {
                                    Toast.makeText(LoginActivity.this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                loginDialog.show();
            }

            @Override
            public void onSubmit(String phone, String code) {
                // A single progress dialog is created lazily and shared by every login path. The
                // handler's result cases dismiss it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(LoginActivity.this);
                    progressDialog.setMessage(getResources().getString(R.string.login_waiting));
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.show();
                new LoginRequests.EncryptedPostTask(LoginActivity.this, accountEdit.getText().toString(),
                        passwordEdit.getText().toString(), phone, key, code, handler, userType).execute();
            }
        });
        verifyDialog.show();
    }

    /**
     * loginMode has already been flipped by the caller, so this shows the form for the new mode.
     * One branch shows the phone, code and divider views and hides the password, organisation and
     * forgot-password views; the other branch does the reverse.
     */
    private void switchLoginType() {
        if (loginMode.equals(StringDecoder.decrypt(""))) {
            loginTypeText.setText(StringDecoder.decrypt(""));
            changeTypeText.setText(StringDecoder.decrypt(""));

            passwordLayout.setVisibility(View.GONE);
            passwordView.setVisibility(View.GONE);
            orgLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            phoneView.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            forgetPwText.setVisibility(View.GONE);
        } else {
            loginTypeText.setText(StringDecoder.decrypt(""));
            changeTypeText.setText(StringDecoder.decrypt(""));

            passwordLayout.setVisibility(View.VISIBLE);
            passwordView.setVisibility(View.VISIBLE);
            orgLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            phoneView.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            forgetPwText.setVisibility(View.VISIBLE);
        }
        // Clearing the fields fires every TextWatcher. Each one posts 1280, so the login button is
        // re-evaluated for the new form. The account watcher also unlocks the phone field.
        clearInputs();
    }

    private void clearInputs() {
        accountEdit.setText("");
        passwordEdit.setText("");
        orgText.setText("");
        phoneEdit.setText("");
        codeEdit.setText("");
    }

    /**
     * Automatic login. A non-empty stored value is decrypted with Sm2Util and its last 16
     * characters are dropped. For example, a decrypted length of 26 keeps the first 10 characters
     * as the account. The code expects the decrypted text to be at least 16 characters long. If
     * any account remains, FetchUrlTask is started with a progress dialog.
     */
    private void loadSavedLogin() {
        String loginAccount = PrefsHelper.getInstance(MyApplication.getAppContext()).getString(StringDecoder.decrypt(""));
        if (!"".equals(loginAccount)) {
            // The layout stays hidden while the automatic login runs. Handler cases 589828 and
            // 589840 make it visible again.
            backgroundLayout.setVisibility(View.INVISIBLE);
            loginAccount = Sm2Util.decrypt(loginAccount, null);
            loginAccount = loginAccount.substring(0, loginAccount.length() - 16);
            // If only the suffix was present, the account is empty and no request is made.
            if (!loginAccount.isEmpty()) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getResources().getString(R.string.login_waiting));
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.show();
                new LoginRequests.FetchUrlTask(this, handler, loginAccount, userType).execute();
            }
        }
    }

    /**
     * Uses loginButton's window token, which identifies this window, so the keyboard is hidden
     * whichever field has focus. After the InputMethodManager call, SystemUtils is asked to do the
     * same thing with the same flag.
     */
    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(StringDecoder.decrypt(""));
        if (manager != null) {
            manager.hideSoftInputFromWindow(loginButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        SystemUtils.hideKeyboard(this, loginButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Picks a background image by screen width band, and uses screen height to decide inside the
     * lowest and highest bands. Width 1080 falls under 1125 and gets login_828_1792. Width 1242
     * with height 2688 gets login_1242_2688, and with height 2208 gets login_1242_2208. Width 700
     * gets login_640_1136 only when height is over 1000. This applies only above LOLLIPOP; level
     * 21 itself is skipped.
     */
    private void updateBackground() {
        Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt("") + SystemUtils.getScreenWidth(this));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (SystemUtils.getScreenWidth(this) < 750) {
                if (SystemUtils.getScreenHeight(this) > 1000)
                    backgroundLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.login_640_1136));
                else
                    backgroundLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.login_640_960));
            } else if (SystemUtils.getScreenWidth(this) < 828) {
                backgroundLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.login_750_1334));
            } else if (SystemUtils.getScreenWidth(this) < 1125) {
                backgroundLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.login_828_1792));
            } else if (SystemUtils.getScreenWidth(this) < 1242) {
                backgroundLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.login_1125_2436));
            } else if (SystemUtils.getScreenHeight(this) > 2300) {
                backgroundLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.login_1242_2688));
            } else {
                backgroundLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.login_1242_2208));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 789, whatever its resultCode, toggles the policy checkbox through
        // the same message 790 that the policy icon uses.
        if (requestCode == 789) {
            Message message = handler.obtainMessage();
            message.what = 790;
            handler.sendMessage(message);
        }
    }

    /**
     * The back button is ignored. The screen is left only by a successful login or by opening
     * another activity.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Checks run in a fixed order and stop at the first problem, so the user sees one
            // toast at a time. The policy check comes after the field checks. The account and
            // password are trimmed; the phone number and code are not.
            case R.id.btn_view:
                hideKeyboard();
                //登录按钮被点击；发送登录请求
                String username = accountEdit.getText().toString().trim(); //获取用户输入的用户名和密码
                String password = passwordEdit.getText().toString().trim();
                String phoneNumber = phoneEdit.getText().toString();
                String verifyCode = codeEdit.getText().toString();
                // This branch checks account, password and user type. The other branch checks
                // account, phone number and code, and does not require a user type.
                if (loginMode.equals(StringDecoder.decrypt(""))) {
                    if (username.length() == 0) {
                        Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (password.length() == 0) {
                        Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (userType.equals("")) {
                        Toast.makeText(this, getResources().getString(R.string.please_select_type), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (username.length() == 0) {
                        Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (phoneNumber.length() == 0) {
                        Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (verifyCode.length() == 0) {
                        Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if(!policyChecked)
                {
                    Toast.makeText(this, getResources().getString(R.string.please_read_private_policy_firstly), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The progress dialog shown here is dismissed by the handler's success and failure
                // cases.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getResources().getString(R.string.login_waiting));
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.show();
                // The policy state is saved before the request is sent, so it is stored whether or
                // not the login then succeeds.
                PrefsHelper.getInstance(MyApplication.getAppContext()).putBoolean(StringDecoder.decrypt(""), policyChecked);
                // The same mode test as the validation above picks the matching request task. Its
                // result comes back to the handler as a numbered message.
                if (loginMode.equals(StringDecoder.decrypt("")))
                    new LoginRequests.EncryptedRequestTask(this, username, password, handler, userType).execute();
                else
                    new LoginRequests.EncryptedSubmitTask(this, username, phoneNumber, verifyCode, verifyToken, handler, userType).execute();
                break;
            case R.id.tv_sign_up:
                // Opens RetrievePw with one fixed extra. The forgot-password case opens the same
                // activity with a different extra and the user type.
                Intent intent = new Intent(this, RetrievePw.class);
                intent.putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                startActivity(intent);
                break;
            case R.id.change_type_tv:
                // The mode is flipped before the rebuild, because switchLoginType reads it to
                // decide which views to show.
                loginMode = loginMode.equals(StringDecoder.decrypt("")) ? StringDecoder.decrypt("") : StringDecoder.decrypt("");
                switchLoginType();
                break;
            case R.id.code_send:
                // Before a slide verification starts, an account must be entered and the phone
                // number must pass SystemUtils.isPhoneNumber.
                if (accountEdit.getText().toString().length() == 0) {
                    Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!SystemUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                    Toast.makeText(this, R.string.verify_phone_error, Toast.LENGTH_SHORT).show();
                    break;
                }
                hideKeyboard();
                // smsDialog is normally already built in onCreate, so it is reused. The listener
                // is set on every tap.
                if (smsDialog == null) smsDialog = new SlideVerifyDialog(LoginActivity.this, userType);
                smsDialog.setListener(new SlideVerifyDialog.VerifyListener() {
                    @Override
                    public void onVerifyData(JSONObject obj) {
                        try {
                            if (obj.getString(StringDecoder.decrypt("")).equals(StringDecoder.decrypt(""))) {
                                obj = obj.getJSONObject(StringDecoder.decrypt(""));
                                if (obj.getString(StringDecoder.decrypt("")).equals(StringDecoder.decrypt(""))) {
                                    smsDialog.dismiss();
                                    // The account and phone are read when verification succeeds,
                                    // not when the button was tapped. The response goes to handler
                                    // case 589844 or 589843, which start the inline countdown.
                                    new LoginRequests.ResultSubmitTask(LoginActivity.this, accountEdit.getText().toString(), phoneEdit.getText().toString(), obj, handler, userType).execute();
                                } else {
                                    Toast.makeText(LoginActivity.this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                smsDialog.show();
                break;
            case R.id.tv_policy:
                intent = new Intent(this, PolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.pw_see:
                // The cursor position is saved because changing the transformation method resets
                // the selection. It is restored afterwards so the cursor stays where it was.
                int index = passwordEdit.getSelectionStart();
                // Comparing against the shared PasswordTransformationMethod instance tells whether
                // the text is currently masked.
                if(passwordEdit.getTransformationMethod().equals(PasswordTransformationMethod.getInstance()))
                {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwSeeImage.setImageDrawable(getDrawable(R.drawable.password_see));
                }
                else
                {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwSeeImage.setImageDrawable(getDrawable(R.drawable.password));
                }
                passwordEdit.setSelection(index);
                break;
            case R.id.tv_forget_pw:
                // Without a user type the tap only shows a toast. Here the return and the break in
                // the else branch have the same effect.
                if (userType.equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.please_select_type), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    intent = new Intent(this, RetrievePw.class);
                    intent.putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                    intent.putExtra(StringDecoder.decrypt(""), userType);
                    startActivity(intent);
                    break;
                }

            case R.id.policy_iv:
                // The icon does not change policyChecked directly. It posts message 790 so that
                // all toggles go through the handler.
                Message message = handler.obtainMessage();
                message.what = 790;
                handler.sendMessage(message);
                break;
            case R.id.org_linearLayout:
                // The organisation row loads the user-type list in the background. The handler
                // then shows it in the BottomDialog as case 589830.
                new OrgListTask().execute();
                break;
        }
    }

    /**
     * Parses a fixed JSON array from a decoded constant on a background thread and posts it as
     * message 589830. On a parse error only the stack trace is printed and nothing is posted.
     */
    class OrgListTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] os) {
            try {
                JSONArray array = new JSONArray(StringDecoder.decrypt(""));
                MessageHandler handler = LoginActivity.handler; // onDestroy clears it
                if (handler == null) return null;
                Message msg = handler.obtainMessage();
                msg.what = 589830;
                msg.obj = array;
                handler.sendMessage(msg);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * The order matters here. The handler must exist before any watcher or task can post to it.
     * The views must be bound before updateBackground and loadSavedLogin touch them.
     * loadSavedLogin runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTransparentStatusBar(this);
        setContentView(R.layout.login_activity);
        handler = new MessageHandler(this);

        // Uses the Alibaba push SDK popup click handling for the launching intent. If a
        // notification opened the screen, its extras map becomes a JSONObject and one field is
        // kept as pushMessageId. If that field is missing, the JSONException leaves pushMessageId
        // unchanged.
        new PopupNotifyClick(new PopupNotifyClickListener() {
            @Override
            public void onSysNoticeOpened(String title, String summary, Map<String, String> map) {
                Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt("") + title + StringDecoder.decrypt("") + summary + StringDecoder.decrypt("") + map);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(map);
                    pushMessageId = obj.getString(StringDecoder.decrypt(""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).onCreate(this, getIntent());

        // A second source for pushMessageId, delivered while the screen is open. It is
        // unregistered in onDestroy.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pushMessageId = intent.getStringExtra(StringDecoder.decrypt(""));
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(
                loginReceiver, new IntentFilter(StringDecoder.decrypt("")));


        backgroundLayout = findViewById(R.id.background_ll);
        loginTypeText = findViewById(R.id.login_type_tv);
        changeTypeText = findViewById(R.id.change_type_tv);
        changeTypeText.setOnClickListener(this);
        phoneLayout = findViewById(R.id.phone_linearLayout);
        phoneEdit = findViewById(R.id.phone_edit);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Limits the phone number to 11 characters. Deleting inside afterTextChanged calls
                // this watcher again, which then sees 11 characters and leaves the text alone.
                // Pasting 13 digits keeps the first 11.
                if (editable.length() > 11) {
                    editable.delete(11, editable.length());
                }
                // Every edit posts 1280 so that the login button's enabled state follows the
                // fields.
                Message message = handler.obtainMessage();
                message.what = 1280;
                handler.sendMessage(message);
            }
        });
        phoneView = findViewById(R.id.phone_view);
        codeLayout = findViewById(R.id.code_linearLayout);
        codeEdit = findViewById(R.id.code_edit);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Limits the verification code to 6 characters, in the same way as the phone
                // field.
                if (editable.length() > 6) {
                    editable.delete(6, editable.length());
                }
                Message message = handler.obtainMessage();
                message.what = 1280;
                handler.sendMessage(message);
            }
        });
        codeSendText = findViewById(R.id.code_send);
        codeSendText.setOnClickListener(this);

        orgLayout = findViewById(R.id.org_linearLayout);
        orgLayout.setOnClickListener(this);
        orgText = findViewById(R.id.tv_org);
        accountEdit = findViewById(R.id.ac_ev);
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //当输入超过30位时，删除超出部分

                if (editable.length() > 30) {
                    // Deleting here calls the watcher again, this time at 30 characters, so each
                    // call posts its own 1280.
                    editable.delete(30, editable.length());
                }
                Message message = handler.obtainMessage();
                message.what = 1280;
                handler.sendMessage(message);
                // startCountDown locks the phone field. Editing the account unlocks it, even while
                // a countdown is still running.
                if(!phoneEdit.isEnabled())
                {
                    phoneEdit.setBackgroundColor(0xffffffff);
                    phoneEdit.setEnabled(true);
                }
            }
        });
        passwordLayout = findViewById(R.id.password_linearLayout);
        passwordEdit = findViewById(R.id.pw_ev);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //当输入超过21位时，删除超出部分
                if (editable.length() > 21) {
                    // Same self-triggering truncation as the other fields, here at 21 characters.
                    editable.delete(21, editable.length());
                }
                Message message = handler.obtainMessage();
                message.what = 1280;
                handler.sendMessage(message);
            }
        });
        pwSeeImage = findViewById(R.id.pw_see);
        pwSeeImage.setOnClickListener(this);
        passwordView = findViewById(R.id.password_view);
        loginButton = findViewById(R.id.btn_view);
        loginButton.setOnClickListener(this);
        // The button starts unclickable. Only a 1280 message that finds the required fields filled
        // makes it clickable.
        loginButton.setClickable(false);
        signUpText = findViewById(R.id.tv_sign_up);
        signUpText.setOnClickListener(this);
        forgetPwText = findViewById(R.id.tv_forget_pw);
        forgetPwText.setOnClickListener(this);
        policyImage = findViewById(R.id.policy_iv);
        policyText = findViewById(R.id.tv_policy);
        policyText.setOnClickListener(this);
        policyImage.setOnClickListener(this);
        updateBackground();

        // Both slide dialogs are built in advance with userType as it is before any selection. The
        // later tap handlers reuse these instances and do not rebuild them.
        smsDialog = new SlideVerifyDialog(LoginActivity.this, userType);
        smsDialog.show();
        smsDialog.dismiss();

        loginDialog = new SlideVerifyDialog(LoginActivity.this, userType);
        loginDialog.show();
        loginDialog.dismiss();

        loadSavedLogin();
    }

    /**
     * The static handler is set to null first, so OrgListTask drops results that arrive after this
     * point. The progress dialog is dismissed, the timer is cancelled and the push receiver is
     * unregistered.
     */
    @Override
    protected void onDestroy() {
        handler = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (countDownTimer != null) countDownTimer.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    /**
     * A static class holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive. Messages are ignored once the activity has been garbage collected.
     */
    private static class MessageHandler extends Handler {
        WeakReference<LoginActivity> activityRef;

        public MessageHandler(LoginActivity activity) {
            this.activityRef = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final LoginActivity activity = activityRef.get();
            if (activity != null) {
                JSONObject obj;
                final JSONArray users;
                switch (msg.what) {
                    // Answers an SMS request from the verification dialog. The server's text is
                    // always shown. The dialog's countdown starts only when the status field
                    // matches, using the seconds given in the response. A null payload shows a
                    // fixed error toast.
                    case 9437200: //发送验证码返回
                    {
                        obj = (JSONObject) msg.obj;
                        if (msg.obj != null) {
                            try {
                                String sTxt = obj.getString(StringDecoder.decrypt(""));
                                if (obj.getString(StringDecoder.decrypt("")).equals(StringDecoder.decrypt(""))) {
                                    activity.verifyDialog.startCountdown(Integer.parseInt(obj.getString(StringDecoder.decrypt(""))));
                                }
                                Toast.makeText(activity, sTxt, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(activity, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    // Flips the policy flag and swaps the checkbox drawable to match.
                    case 790:
                    {
                        if(activity.policyChecked)
                        {
                            activity.policyChecked = false;
                            activity.policyImage.setImageDrawable(activity.getDrawable(R.drawable.unchecked));
                        }
                        else
                        {
                            activity.policyChecked = true;
                            activity.policyImage.setImageDrawable(activity.getDrawable(R.drawable.checked));
                        }
                        break;
                    }
                    // Re-checks the fields for the current mode and sets the login button's style
                    // and clickability. In the password form, an account and password without a
                    // user type is not ready. The policy checkbox is not considered here; onClick
                    // checks it.
                    case 1280:
                    {
                        boolean readyToLogin;
                        if(activity.loginMode.equals(StringDecoder.decrypt("")))
                            readyToLogin = activity.accountEdit.getText().toString().length() > 0 && activity.passwordEdit.getText().toString().length() > 0
                                && activity.userType.length() > 0;
                        else
                            readyToLogin = activity.accountEdit.getText().toString().length() > 0 && activity.phoneEdit.getText().toString().length() > 0
                                    && activity.codeEdit.getText().toString().length() > 0;
                        if(!readyToLogin)
                        {
                            activity.loginButton.setBackground(activity.getDrawable(R.drawable.gray_corner_20));
                            activity.loginButton.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
                            activity.loginButton.setClickable(false);
                        } else {
                            activity.loginButton.setBackground(activity.getDrawable(R.drawable.green_corner_20));
                            activity.loginButton.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
                            activity.loginButton.setClickable(true);
                        }
                        break;
                    }
                    // Same as 9437200, but for the code sent from the main form: on a matching
                    // status it runs the activity's own startCountDown instead of the dialog's
                    // countdown.
                    case 589844:
                    {
                        obj = (JSONObject) msg.obj;
                        if (msg.obj != null) {
                            try {
                                String sCode = obj.getString(StringDecoder.decrypt(""));
                                String sTxt = obj.getString(StringDecoder.decrypt(""));
                                if (sCode.equals(StringDecoder.decrypt(""))) {
                                    activity.startCountDown(Integer.parseInt(obj.getString(StringDecoder.decrypt(""))));
                                }
                                Toast.makeText(activity, sTxt, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(activity, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    // Starts the verification dialog's countdown at a fixed 120 seconds, without
                    // reading any payload.
                    case 589833: {
                        activity.verifyDialog.startCountdown(120);
                        break;
                    }
                    // Starts the inline countdown at a fixed 120 seconds and stores the token that
                    // EncryptedSubmitTask later sends. If the key is missing, the previous token
                    // is kept.
                    case 589843: {
                        activity.startCountDown(120);
                        obj = (JSONObject) msg.obj;
                        try {
                            activity.verifyToken = obj.getString(StringDecoder.decrypt(""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // There is no break here on purpose. Once the dialog is closed, control falls
                    // through to the shared success handling below.
                    case 589841:
                        activity.verifyDialog.close();
                        // 继续执行登录成功的处理
                    case 589826:
                    case 589845: { //登陆成功消息
                        // After dismissing the progress dialog, MainActivity is opened with a
                        // boolean flag and the push message id. This screen then finishes, so back
                        // cannot return to it.
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }

                        Intent mainIntent = new Intent(activity, MainActivity.class);
                        mainIntent.putExtra(StringDecoder.decrypt(""), true);
                        mainIntent.putExtra(StringDecoder.decrypt(""), activity.pushMessageId);

                        activity.startActivity(mainIntent);
                        activity.finish();
                        break;
                    }
                    // Handles a failed login. The background that automatic login hid is shown
                    // again. Server code 1051 opens the verification dialog with the key from the
                    // response; any other code shows the server's message with an icon.
                    case 589828: {
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        activity.backgroundLayout.setVisibility(View.VISIBLE);
                        obj = (JSONObject) msg.obj;
                        try {
                            if (Integer.parseInt(obj.getString(StringDecoder.decrypt(""))) == 1051) {
                                activity.showVerifyDialog(obj.getString(StringDecoder.decrypt("")));
                            } else {
                                SystemUtils.showToastWithIcon(activity, obj.getString(StringDecoder.decrypt("")), true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 1792: {
                        // The text is split on a decoded separator, and the first two parts go to
                        // ModifyPasswordForced with an integer flag of 1. The string must have at
                        // least two parts. This screen is not finished, so it is still there after
                        // that screen.
                        String[] args = msg.obj.toString().split(StringDecoder.decrypt(""));
                        Intent intent = new Intent(activity, ModifyPasswordForced.class);
                        intent.putExtra(StringDecoder.decrypt(""), args[0]);
                        intent.putExtra(StringDecoder.decrypt(""), args[1]);
                        intent.putExtra(StringDecoder.decrypt(""), 1);
                        activity.startActivity(intent);

                        break;
                    }
                    // Dismisses the progress dialog and shows a fixed error toast.
                    case 589829:
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        SystemUtils.showToastWithIcon(activity, StringDecoder.decrypt(""), true);
                        break;

                    // Dismisses the progress dialog and shows the background hidden by automatic
                    // login, without any message.
                    case 589840:
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        activity.backgroundLayout.setVisibility(View.VISIBLE);
                        break;

                    // Both codes dismiss the progress dialog and show one string field from the
                    // response.
                    case 589842:
                    case 589846:
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        obj = (JSONObject) msg.obj;
                        try {
                            SystemUtils.showToastWithIcon(activity, obj.getString(StringDecoder.decrypt("")), true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case 589831:
                        // Shows the payload's text as a long toast, without touching the progress
                        // dialog.
                        Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
                        break;
                    case 589830: //显示USER TYPE
                        // The BottomDialog is created on the first message and only gets new data
                        // after that. Each choice sets userType, shows element 0 or element 1 of
                        // the list as the organisation text (or a string resource if the JSON
                        // cannot be read), saves the type in preferences and posts 1280 to refresh
                        // the login button.
                        try {
                            users = (JSONArray) msg.obj;
                            if (activity.userTypeDialog == null) {
                                activity.userTypeDialog = new BottomDialog(activity, users, R.style.DialogTheme, new BottomDialog.BottomDialogListener() {
                                    @Override
                                    public void onSuggestUser() {
                                        activity.userType = StringDecoder.decrypt("");
                                        try {
                                            activity.orgText.setText(users.getJSONObject(0).getString(StringDecoder.decrypt("")));
                                        } catch (JSONException e) {
                                            activity.orgText.setText(activity.getString(R.string.txt_sgu_user));
                                            e.printStackTrace();
                                        }
                                        PrefsHelper.getInstance(MyApplication.getAppContext()).putString(StringDecoder.decrypt(""), activity.userType);

                                        Message loginButtonMsg = handler.obtainMessage();
                                        loginButtonMsg.what = 1280;
                                        handler.sendMessage(loginButtonMsg);
                                    }

                                    @Override
                                    public void onFollowUser() {
                                        activity.userType = StringDecoder.decrypt("");
                                        try {
                                            activity.orgText.setText(users.getJSONObject(1).getString(StringDecoder.decrypt("")));
                                        } catch (JSONException e) {
                                            activity.orgText.setText(activity.getString(R.string.txt_sgu_follow_user));
                                            e.printStackTrace();
                                        }
                                        PrefsHelper.getInstance(MyApplication.getAppContext()).putString(StringDecoder.decrypt(""), activity.userType);
                                        Message loginButtonMsg = handler.obtainMessage();
                                        loginButtonMsg.what = 1280;
                                        handler.sendMessage(loginButtonMsg);
                                    }
                                });
                            } else {
                                activity.userTypeDialog.setData(users);
                            }
                            activity.userTypeDialog.show();

                        } catch (Exception e) {
                            // Any failure, including a payload that is not a JSONArray, is only
                            // printed, and no dialog is shown.
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }
}

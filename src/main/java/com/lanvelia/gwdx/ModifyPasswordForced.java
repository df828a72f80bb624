/*
 * Makes the user set a new password before continuing, through one of three verification modes
 * held in verifyMode. One mode hides both tabs and asks only for the new password. A second mode
 * needs the old password. A third needs a phone number plus an SMS code. Every text field posts
 * message 256 to ResultHandler, which enables or disables the submit button. Submitting validates
 * locally, then SubmitPasswordTask encrypts the fields with Sm2Util on a background thread and
 * posts them. Its outcome returns as message 512, 513 or 514, and the SMS code flow returns as
 * 1280 or 1281 and drives the resend countdown.
 */
package com.lanvelia.gwdx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanvelia.gwdx.utils.HashUtil;
import com.lanvelia.gwdx.utils.HttpUtil2;
import com.lanvelia.gwdx.utils.LogUtils;
import com.lanvelia.gwdx.utils.PrefsHelper;
import com.lanvelia.gwdx.utils.Sm2Util;
import com.lanvelia.gwdx.utils.SystemUtils;

public class ModifyPasswordForced extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate before any text watcher is attached, because every watcher and both
     * background tasks post to it and would fail on a null handler.
     */
    ResultHandler messageHandler;

    private LinearLayout backgroundLayout;

    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private TextView submitButton;

    private ImageView oldPwdSeeIcon;
    private ImageView newPwdSeeIcon;
    private ImageView confirmPwdSeeIcon;
    private TextView pwdRulesText;
    private TextView passwordTab;
    private TextView phoneTab;
    private LinearLayout oldPwdLayout;
    private View oldPwdView;

    private View phoneView;
    private LinearLayout phoneLayout;
    private EditText phoneEdit;
    private View codeView;
    private LinearLayout codeLayout;
    private EditText codeEdit;
    private TextView sendCodeButton;
    private CountDownTimer countDownTimer;//计时

    SlideVerifyDialog verifyDialog;

    /**
     * Current verification mode, compared against decoded constants in the UI code, both tasks and
     * the handler; changed by the tab clicks and by the change-password intent extra in onCreate.
     */
    private String verifyMode = StringDecoder.decrypt("");
    /**
     * Read from an intent extra and passed as the last argument of every HttpUtil2.postWithHeader
     * call; it stays null when the activity starts without an intent.
     */
    private String extraValue;
    /**
     * Overwritten in onCreate from SystemUtils.isDebuggable; each task uses it to choose between
     * two sets of request URLs.
     */
    private boolean isDebuggable = true;
    /**
     * Loaded from preferences in onCreate; while true, clicking the phone tab shows a toast
     * instead of switching mode.
     */
    private boolean codeSendLocked = false;

    /**
     * Read from preferences in onCreate, passed to SlideVerifyDialog and used by both tasks to
     * pick the request URL; it stays empty when there is no intent.
     */
    private String userType = "";

    /**
     * Redraws the tabs and input rows for the current verifyMode. The first branch hides both tabs
     * and every verification row and swaps in the forced-change rules text. The second highlights
     * the phone tab and shows the phone and code rows. The third highlights the password tab and
     * shows the old-password row.
     */
    private void updateVerificationTabs() {
        if(verifyMode.equals(StringDecoder.decrypt(""))) {
            passwordTab.setVisibility(View.GONE);
            phoneTab.setVisibility(View.GONE);
            oldPwdLayout.setVisibility(View.GONE);
            oldPwdView.setVisibility(View.GONE);
            phoneView.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            codeView.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            // Only this branch changes the rules text, so the other modes keep whatever the layout
            // set.
            pwdRulesText.setText(R.string.pwd_rules_des_2_forced );
        }
        else if (verifyMode.equals(StringDecoder.decrypt(""))) {
            passwordTab.setBackground(getDrawable(R.drawable.gray_border_corner_5));
            passwordTab.setTextColor(0xff333333);
            oldPwdLayout.setVisibility(View.GONE);
            oldPwdView.setVisibility(View.GONE);
            phoneTab.setBackground(getDrawable(R.drawable.green_corner_5_opacity));
            phoneTab.setTextColor(0xff006f6b);
            phoneView.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
            codeView.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
        }
        else {
            passwordTab.setBackground(getDrawable(R.drawable.green_corner_5_opacity));
            passwordTab.setTextColor(0xff006f6b);
            oldPwdLayout.setVisibility(View.VISIBLE);
            oldPwdView.setVisibility(View.VISIBLE);
            phoneTab.setBackground(getDrawable(R.drawable.gray_border_corner_5));
            phoneTab.setTextColor(0xff333333);
            phoneView.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            codeView.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
        }

        // Switching mode discards everything typed; each setText fires that field's watcher, so
        // message 256 re-evaluates the submit button for the new mode.
        clearInputs();
    }

    /**
     * Locks the phone field and the send button for countdown seconds and shows the remaining time
     * on the button. For example, message 1280 calls this with 120, giving a timer of 120000 ms
     * that ticks every 1000 ms.
     */
    private void startCountDown(int countdown) {
        phoneEdit.setBackgroundColor(0xffdddddd);
        phoneEdit.setEnabled(false);

        sendCodeButton.setClickable(false);
        sendCodeButton.setBackground(getDrawable(R.drawable.gray_border_corner_2));
        sendCodeButton.setTextColor(0xffc5c5c5);
        sendCodeButton.setText(countdown + StringDecoder.decrypt(""));

        // Cancels a running timer first, so two timers never write to the same button at once.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Duration is computed in int milliseconds, e.g. 45 seconds from the server becomes 45000.
        countDownTimer = new CountDownTimer(countdown * 1000, 1000) {
            @Override
            public void onFinish() {
                // When the time runs out only the send button is restored; the clickable flag,
                // border, colour and label all return to their ready state.
                sendCodeButton.setClickable(true);
                sendCodeButton.setBackground(getDrawable(R.drawable.green_border_corner_2));
                sendCodeButton.setTextColor(getColor(R.color.top_layout_color_green));
                sendCodeButton.setText(R.string.verify_code_send);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Adds one to the whole seconds left so the label starts at the full count. For
                // example, 119400 ms left gives 119 + 1 = 120.
                sendCodeButton.setText(String.format(StringDecoder.decrypt(""), (millisUntilFinished / 1000 + 1)));
            }
        };

        countDownTimer.start();
    }

    /**
     * Switches the field between masked and plain text by comparing its current transformation
     * with the shared PasswordTransformationMethod instance. It swaps the eye icon to match.
     */
    private void togglePasswordVisibility(EditText pwdEdit, ImageView pwdSeeIcon) {
        // The caret position is saved here and restored after the swap, so toggling keeps the
        // caret where the user left it.
        int pos = pwdEdit.getSelectionStart();
        if(pwdEdit.getTransformationMethod().equals(PasswordTransformationMethod.getInstance()))
        {
            pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdSeeIcon.setImageDrawable(getDrawable(R.drawable.password_see));
        }
        else
        {
            pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdSeeIcon.setImageDrawable(getDrawable(R.drawable.password));
        }
        pwdEdit.setSelection(pos);
    }

    /**
     * Renders everything from the first line break to the end of the tab label at 12 dp. The label
     * text must contain a '\n' for the span start to be valid.
     */
    private void shrinkSecondLine(TextView view) {
        String s = view.getText().toString();
        SpannableString spannableString = new SpannableString(s);
        int pos = s.indexOf('\n');

        // The true argument makes 12 a density-independent size. For a label "A\nB", pos is 1 and
        // the span covers indices 1 to 3.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(sizeSpan, pos, s.length(), 0);
        view.setText(spannableString);
    }

    /**
     * Empties all five inputs, including rows hidden in the current mode, so no stale value is
     * sent after a mode switch.
     */
    private void clearInputs() {
        oldPwdEdit.setText("");
        newPwdEdit.setText("");
        confirmPwdEdit.setText("");

        phoneEdit.setText("");
        codeEdit.setText("");
    }

    /**
     * Checks run in order and the first failure picks the toast text s. A fully valid form starts
     * SubmitPasswordTask and returns before the toast. In phone mode, bad phone or code input
     * shows its own toast and returns early.
     */
    private void submitPasswordChange() {
        // The keyboard is hidden first so the toast or the next screen is not covered.
        SystemUtils.hideKeyboard(this, submitButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        String s;
        // An empty old password is rejected only in the mode matching this constant; other modes
        // never look at that field here.
        if (verifyMode.equals(StringDecoder.decrypt("")) && oldPwdEdit.getText().toString().isEmpty()) {
            s = StringDecoder.decrypt("");
        } else if(newPwdEdit.getText().toString().isEmpty()) {
            s = StringDecoder.decrypt("");
        } else if(confirmPwdEdit.getText().toString().isEmpty()) {
            s = StringDecoder.decrypt("");
        } else if(!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
            s = getResources().getString(R.string.password_different_with_confirmed_password);
        }
        else if(SystemUtils.containsEmulatorMarker(newPwdEdit.getText().toString()) ||
                SystemUtils.containsEmulatorMarker(newPwdEdit.getText().toString()))
        {
            s = StringDecoder.decrypt("");
        }
        else if(verifyMode.equals(StringDecoder.decrypt(""))){
            if(!SystemUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                s = StringDecoder.decrypt("");
                Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
                return;
            }
            if(!SystemUtils.isVerifyCode(codeEdit.getText().toString())) {
                s = StringDecoder.decrypt("");
                Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
                return;
            }

            // The task reads the edit fields itself on a background thread, so nothing is passed
            // in.
            new SubmitPasswordTask().execute();
            return;
        }
        else {
            new SubmitPasswordTask().execute();
            return;
        }

        // Reached only when one of the earlier checks set s.
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs only above API 21 and picks a background bitmap by screen width. Below 750 the height
     * decides: over 1000 gives 640x1136, otherwise 640x960. Then the thresholds are below 828,
     * below 1125 and below 1242. At 1242 or wider, a height over 2300 gives 1242x2688 and
     * otherwise 1242x2208. For example, width 1080 fails the first two tests and gets the 828x1792
     * image.
     */
    private void setBackgroundImage() {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
        {
            if(SystemUtils.getScreenWidth(this) < 750)
            {
                if(SystemUtils.getScreenHeight(this) > 1000)
                    backgroundLayout.setBackground(new BitmapDrawable(getResources(),
                            SystemUtils.loadRawBitmap(this, R.drawable.login_640_1136)));
                else
                    backgroundLayout.setBackground(new BitmapDrawable(getResources(),
                            SystemUtils.loadRawBitmap(this, R.drawable.login_640_960)));
            }
            else if(SystemUtils.getScreenWidth(this) < 828)
                backgroundLayout.setBackground(new BitmapDrawable(getResources(),
                        SystemUtils.loadRawBitmap(this, R.drawable.login_750_1334)));
            else if(SystemUtils.getScreenWidth(this) < 1125)
                backgroundLayout.setBackground(new BitmapDrawable(getResources(),
                        SystemUtils.loadRawBitmap(this, R.drawable.login_828_1792)));
            else if(SystemUtils.getScreenWidth(this) < 1242)
                backgroundLayout.setBackground(new BitmapDrawable(getResources(),
                        SystemUtils.loadRawBitmap(this, R.drawable.login_1125_2436)));
            else if(SystemUtils.getScreenWidth(this) >= 1242)
            {
                if(SystemUtils.getScreenHeight(this) > 2300)
                    backgroundLayout.setBackground(new BitmapDrawable(getResources(),
                            SystemUtils.loadRawBitmap(this, R.drawable.login_1242_2688)));
                else
                    backgroundLayout.setBackground(new BitmapDrawable(getResources(),
                            SystemUtils.loadRawBitmap(this, R.drawable.login_1242_2208)));
            }
            else if(SystemUtils.getScreenHeight(this) > 1000)
                backgroundLayout.setBackground(new BitmapDrawable(getResources(),
                        SystemUtils.loadRawBitmap(this, R.drawable.login_640_1136)));
            else
                backgroundLayout.setBackground(new BitmapDrawable(getResources(),
                        SystemUtils.loadRawBitmap(this, R.drawable.login_640_960)));
        }
    }

    /**
     * One listener serves the submit button, the three eye icons, both tabs and the send-code
     * button, dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.mp_button:
                // Submitting is blocked offline before any field validation runs.
                if (!SystemUtils.isNetworkConnected(this)) {
                    Toast.makeText(this, getResources().getString(R.string.have_no_network), Toast.LENGTH_SHORT).show();
                    return;
                }

                submitPasswordChange();
                break;
            case R.id.old_pw_see:
                togglePasswordVisibility(oldPwdEdit, oldPwdSeeIcon);
                break;
            case R.id.new_pw_see:
                togglePasswordVisibility(newPwdEdit, newPwdSeeIcon);
                break;
            case R.id.confirm_pw_see:
                togglePasswordVisibility(confirmPwdEdit, confirmPwdSeeIcon);
                break;
            // Clicking the tab that is already active does nothing; otherwise the mode changes and
            // the whole form is redrawn and cleared.
            case R.id.password_verification:
                if(verifyMode.equals(StringDecoder.decrypt(""))) {
                    break;
                }
                else {
                    verifyMode = StringDecoder.decrypt("");
                    updateVerificationTabs();
                }
                break;
            case R.id.phone_verification:
                if(verifyMode.equals(StringDecoder.decrypt(""))) {
                    break;
                } else if (codeSendLocked) {
                    Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_LONG).show();
                } else {
                    verifyMode = StringDecoder.decrypt("");
                    updateVerificationTabs();
                }
                break;
            // A valid phone number opens the slide verification dialog; only its successful result
            // requests an SMS code.
            case R.id.code_send:
                if(SystemUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                    SystemUtils.hideKeyboard(this, submitButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // The dialog is normally built in onCreate, so this null check usually reuses
                    // it.
                    if (verifyDialog == null) {
                        verifyDialog = new SlideVerifyDialog(this, userType);
                    }
                    // The listener is replaced on every click, so each verification result is
                    // handled by the latest callback.
                    verifyDialog.setListener(new SlideVerifyDialog.VerifyListener() {
                        @Override
                        public void onVerifyData(JSONObject object) {
                            try {
                                // Both nested fields must match their constants before the dialog
                                // closes and the code request starts. A missing key throws
                                // JSONException, which is printed and otherwise ignored.
                                if (object.getString(StringDecoder.decrypt("")).equals(StringDecoder.decrypt(""))) {
                                    JSONObject data = object.getJSONObject(StringDecoder.decrypt(""));
                                    if (data.getString(StringDecoder.decrypt("")).equals(StringDecoder.decrypt(""))) {
                                        verifyDialog.dismiss();
                                        // The inner data object is handed to the task, which
                                        // forwards one of its fields in the request.
                                        new VerifyCodeTask(data).execute();
                                    } else {
                                        Toast.makeText(ModifyPasswordForced.this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    verifyDialog.show();
                }
                else {
                    Toast.makeText(this, R.string.verify_phone_error, Toast.LENGTH_SHORT).show();
                }
                break;
            default:    break;
        }
    }

    /**
     * Setup order matters: the handler exists before any watcher is attached, intent extras set
     * verifyMode before the tabs are drawn, and every view is looked up before
     * updateVerificationTabs touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);

        SystemUtils.setTransparentStatusBar(this);

        setContentView(R.layout.activity_modify_password_forced_layout);
        messageHandler = new ResultHandler(this);

        isDebuggable = SystemUtils.isDebuggable(this);

        backgroundLayout = findViewById(R.id.background_linearLayout);

        Intent intent = getIntent();
        if(intent != null) {
            // userType comes from stored preferences rather than from the intent itself.
            userType = PrefsHelper.getInstance(MyApplication.getAppContext()).getString(StringDecoder.decrypt(""));
            // parses the extra as a number; the value itself is not used
            Long.valueOf(intent.getStringExtra(StringDecoder.decrypt("")));
            extraValue = intent.getStringExtra( StringDecoder.decrypt(""));
            // An absent extra defaults to 0; only the value 1 switches verifyMode from its initial
            // value.
            int changePwdResult = intent.getIntExtra(StringDecoder.decrypt(""), 0);
            if (changePwdResult == 1) {
                verifyMode = StringDecoder.decrypt("");
            }
        }

        // Read once at startup; the lock is not re-read later in this screen.
        codeSendLocked = PrefsHelper.getInstance(MyApplication.getAppContext()).getBoolean(StringDecoder.decrypt(""));

        newPwdEdit = findViewById(R.id.new_pw_edit);
        newPwdEdit.addTextChangedListener(passwordWatcher);
        newPwdSeeIcon = findViewById(R.id.new_pw_see);
        newPwdSeeIcon.setOnClickListener(this);

        confirmPwdEdit = findViewById(R.id.new_pw_confirm_edit);
        confirmPwdEdit.addTextChangedListener(passwordWatcher);
        confirmPwdSeeIcon = findViewById(R.id.confirm_pw_see);
        confirmPwdSeeIcon.setOnClickListener(this);

        submitButton = findViewById(R.id.mp_button);
        submitButton.setOnClickListener(this);
        // The submit button starts disabled; message 256 enables it once the required fields for
        // the mode are filled.
        submitButton.setClickable(false);

        // Called after backgroundLayout is found, because this method sets its background.
        setBackgroundImage();

        passwordTab = findViewById(R.id.password_verification);
        passwordTab.setOnClickListener(this);
        // Each tab label is expected to hold two lines; the second is shrunk.
        shrinkSecondLine(passwordTab);

        phoneTab = findViewById(R.id.phone_verification);
        phoneTab.setOnClickListener(this);
        shrinkSecondLine(phoneTab);

        oldPwdLayout = findViewById(R.id.old_pwd_ll);
        oldPwdEdit = findViewById(R.id.old_pw_edit);
        oldPwdEdit.addTextChangedListener(passwordWatcher);
        oldPwdSeeIcon = findViewById(R.id.old_pw_see);
        oldPwdSeeIcon.setOnClickListener(this);
        oldPwdView = findViewById(R.id.old_pw_view);

        phoneView = findViewById(R.id.phone_view);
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
                // Caps the phone number at 11 characters, e.g. a pasted 13-digit string loses its
                // last 2. The delete fires this watcher again, which then finds 11 characters and
                // only posts 256.
                if(editable.length( ) > 11) {
                    editable.delete(11, editable.length());
                }

                Message msg = messageHandler.obtainMessage();
                msg.what = 256;
                messageHandler.sendMessage(msg);
            }
        });
        codeView = findViewById(R.id.code_view);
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
                // Caps the SMS code at 6 characters, the same way the phone field is capped.
                if(editable.length( ) > 6) {
                    editable.delete(6, editable.length());
                }

                Message msg = messageHandler.obtainMessage();
                msg.what = 256;
                messageHandler.sendMessage(msg);
            }
        });
        sendCodeButton = findViewById(R.id.code_send);
        sendCodeButton.setOnClickListener(this);
        pwdRulesText = findViewById(R.id.pwd_rules_des_2);

        // Only this mode needs the tabs redrawn at start; the others show the layout's own initial
        // state.
        if(verifyMode.equals(StringDecoder.decrypt("")))
            updateVerificationTabs();

        // Building the dialog here lets the send-code click reuse it instead of creating one.
        verifyDialog = new SlideVerifyDialog(this, userType);

        verifyDialog.show();
        verifyDialog.dismiss();
    }

    /**
     * Stops the countdown so its callbacks do not update views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if(countDownTimer != null)
            countDownTimer.cancel();

        super.onDestroy();
    }

    /**
     * Shared by the old, new and confirmation password fields. It caps each at 21 characters, e.g.
     * 25 typed characters lose indices 21 to 24, then asks the handler to re-evaluate the submit
     * button.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable.length() > 21)
                editable.delete(21, editable.length());

            Message msg = messageHandler.obtainMessage();
            msg.what = 256;
            messageHandler.sendMessage(msg);
        }
    };

    /**
     * Requests an SMS code after slide verification passes. It sends the encrypted phone number,
     * its random salt and one field from the verified dialog data. The result goes back as 1280 on
     * success, or as 1281 otherwise.
     */
    class VerifyCodeTask extends AsyncTask<String, Void, Object> {
        /**
         * Holds the data object from the slide verification response; one of its fields is copied
         * into the request.
         */
        private JSONObject obj;

        VerifyCodeTask(JSONObject obj) {
            this.obj = obj;
        }

        @Override
        protected Object doInBackground(String... strings) {
            String url;

            // The URL depends on debuggability and on userType matching a constant.
            if (isDebuggable) {
                if (!userType.equals(StringDecoder.decrypt("")))
                    url = StringDecoder.decrypt("");
                else
                    url = StringDecoder.decrypt("");
            } else {
                if (userType.equals(StringDecoder.decrypt("")))
                    url = StringDecoder.decrypt("");
                else
                    url = StringDecoder.decrypt("");
            }

            JSONObject object = new JSONObject();

            try {
                // A fresh 16-character random string is appended to the phone number before
                // encryption and also sent unencrypted under its own key.
                String randomStr = SystemUtils.randomString(16);
                String phoneStr = phoneEdit.getText().toString().trim() + randomStr;
                String encryptPhone = Sm2Util.encrypt(phoneStr, null);

                object.put(StringDecoder.decrypt(""), encryptPhone);
                object.put(StringDecoder.decrypt(""), randomStr);

                object.put(StringDecoder.decrypt(""), this.obj.getString(StringDecoder.decrypt("")));

                // Blocking network call, allowed here because doInBackground runs off the main
                // thread; a null result is treated as failure.
                String result = HttpUtil2.postWithHeader(object.toString(), url, true, extraValue);

                Message msg = null;
                if(result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    String retno = jsonObject.getString(StringDecoder.decrypt(""));
                    String message = new JSONObject(result).getString(StringDecoder.decrypt(""));
                    String retjsonstr = new JSONObject(result).getString(StringDecoder.decrypt(""));

                    // Only a matching return code counts as success; other codes pass the whole
                    // response on so the handler can show a specific message.
                    if (retno.equals(StringDecoder.decrypt(""))) {
                        msg = messageHandler.obtainMessage();
                        msg.what = 1280;
                    } else {
                        msg = messageHandler.obtainMessage();
                        msg.what = 1281;
                        msg.obj = jsonObject;
                    }
                } else {
                    // No response sends 1281 without obj, which the handler reports with a generic
                    // toast.
                    msg = messageHandler.obtainMessage();
                    msg.what = 1281;
                }
                messageHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure also ends in a generic 1281 with no response object.
                messageHandler.sendEmptyMessage(1281);
            }

            return null;
        }
    }

    /**
     * Submits the password change. The URL is chosen from isDebuggable, userType and one
     * verifyMode value. The body has three shapes: the new password twice plus a digest, the new
     * password plus encrypted phone and plain code, or the new and old passwords. A return code of
     * 1000 sends 512; other codes send 513 with the response; no response or a parse error sends
     * 514.
     */
    class SubmitPasswordTask extends AsyncTask<String, Void, Object> {
        @Override
        protected Object doInBackground(String... strings) {
            LogUtils.debug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + userType);

            String url;
            if (isDebuggable) {
                if (userType.equals(StringDecoder.decrypt(""))) {
                    if(verifyMode.equals(StringDecoder.decrypt("")))
                        url = StringDecoder.decrypt("");
                    else
                        url = StringDecoder.decrypt("");
                }
                else {
                    if(verifyMode.equals(StringDecoder.decrypt("")))
                        url = StringDecoder.decrypt("");
                    else
                        url = StringDecoder.decrypt("");
                }
            } else {
                if (userType.equals(StringDecoder.decrypt(""))) {
                    if(verifyMode.equals(StringDecoder.decrypt(""))) {
                        url = StringDecoder.decrypt("");
                    }
                    else {
                        url = StringDecoder.decrypt("");
                    }
                }
                else {
                    if(verifyMode.equals(StringDecoder.decrypt(""))) {
                        url = StringDecoder.decrypt("");
                    }
                    else {
                        url = StringDecoder.decrypt("");
                    }
                }
            }

            JSONObject object = new JSONObject();

            try {
                // One random string per request serves as the suffix for every encrypted field and
                // is also sent in plain.
                String randomStr = SystemUtils.randomString(16);

                String oldPassWordStr = oldPwdEdit.getText().toString().trim() + randomStr;
                String newPwdStr = newPwdEdit.getText().toString().trim() + randomStr;
                // Stays empty unless the old-password branch encrypts the old password.
                String oldPwdEncrypt = "";
                String newPwdEncrypt = Sm2Util.encrypt(newPwdStr, null );
                object.put( StringDecoder.decrypt(""), randomStr);

                // In this mode the same encrypted new password is placed under two keys.
                if(verifyMode.equals(StringDecoder.decrypt(""))) {
                    object.put(StringDecoder.decrypt(""), newPwdEncrypt);
                    object.put(StringDecoder.decrypt(""), newPwdEncrypt);

                    // The digest input joins decoded labels, the encrypted new password twice and
                    // the random string in a fixed order; changing the order changes the hash.
                    String digestSource = StringDecoder.decrypt("") +
                            newPwdEncrypt +
                            StringDecoder.decrypt("") +
                            newPwdEncrypt +
                            StringDecoder.decrypt("") +
                            randomStr;

                    String digest = HashUtil.hash(digestSource);
                    object.put(StringDecoder.decrypt(""), digest);
                }
                else if(!verifyMode.equals(StringDecoder.decrypt(""))){
                    object.put( StringDecoder.decrypt(""), newPwdEncrypt);

                    String phoneStr = phoneEdit.getText().toString().trim() + randomStr;
                    String encryptPhone = Sm2Util.encrypt(phoneStr, null);
                    object.put(StringDecoder.decrypt(""), encryptPhone);

                    // The SMS code is sent as typed, without encryption or trimming.
                    String code = codeEdit.getText().toString();
                    object.put(StringDecoder.decrypt(""), code);
                }
                else {
                    object.put(StringDecoder.decrypt(""), newPwdEncrypt);

                    oldPwdEncrypt = Sm2Util.encrypt(oldPassWordStr, null);
                    object.put(StringDecoder.decrypt(""), oldPwdEncrypt );
                }

                // Same blocking POST helper as the code request, with extraValue passed as the
                // extra header argument.
                String result = HttpUtil2.postWithHeader(object.toString(), url, true, extraValue);

                Message msg = null;
                if(result != null) {
                    String retno = new JSONObject(result).getString(StringDecoder.decrypt(""));
                    String message = new JSONObject(result).getString(StringDecoder.decrypt(""));

                    // The return code is parsed as an integer; exactly 1000 means success.
                    if (Integer.valueOf(retno) != 1000) {
                        LogUtils.info(StringDecoder.decrypt(""), message);

                        msg = messageHandler.obtainMessage();
                        msg.what = 513;
                        msg.obj = new JSONObject(result);
                        messageHandler.sendMessage(msg);

                        // Returning here skips the send further down, so the 513 message is posted
                        // only once.
                        return null;
                    } else {
                        msg = messageHandler.obtainMessage();
                        msg.what = 512;
                    }
                }
                else {
                    msg = messageHandler.obtainMessage();
                    msg.what = 514;
                }

                messageHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure falls into the same 514 path as a missing response.
                messageHandler.sendEmptyMessage(514);
            }

            return null;
        }
    }

    /**
     * Runs result messages on the thread that created it, the main thread in onCreate, so views
     * can be touched safely. It holds the activity weakly so that queued messages do not keep a
     * finished activity alive.
     */
    private static class ResultHandler extends Handler {
        private WeakReference<ModifyPasswordForced> activityRef;

        private ResultHandler(ModifyPasswordForced activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ModifyPasswordForced activity = activityRef.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // Recomputes whether submit is allowed. Each mode requires every visible field to
                // be non-empty, e.g. in phone mode the new, confirmation, phone and code fields.
                case 256: {
                    boolean enable = false;
                    if(activity.verifyMode.equals(StringDecoder.decrypt(""))) {
                        enable = activity.newPwdEdit.getText().toString().length() > 0 &&
                                activity.confirmPwdEdit.getText().toString().length() > 0;
                    }
                    else if(!activity.verifyMode.equals(StringDecoder.decrypt(""))){
                        enable = activity.newPwdEdit.getText().toString().length() > 0 &&
                                activity.confirmPwdEdit.getText().toString().length() > 0 &&
                                activity.phoneEdit.getText().toString().length() > 0 &&
                                activity.codeEdit.getText().toString().length() > 0;
                    }
                    else {
                        enable = activity.oldPwdEdit.getText().toString().length() >0 &&
                                activity.newPwdEdit.getText().toString().length() >0 &&
                                activity.confirmPwdEdit.getText().toString().length() >0;
                    }

                    if (enable) {
                        activity.submitButton.setClickable(true);
                        activity.submitButton.setBackground(activity.getDrawable(R.drawable.custom_button_drawable));
                        // Both button colours come from decoded strings parsed by
                        // Color.parseColor.
                        activity.submitButton.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
                    } else {
                        activity.submitButton.setClickable(false);
                        activity.submitButton.setBackground(activity.getDrawable(R.drawable.gray_corner_5));
                        activity.submitButton.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
                    }

                    break;
                }
                // On success, two stored string entries are cleared and the user is sent back to
                // LoginActivity; finish removes this screen from the back stack.
                case 512: {
                    SystemUtils.showToast(activity, StringDecoder.decrypt(""));

                    // 清空本地PrefsHelper信息，重新走登录逻辑
                    PrefsHelper.getInstance(MyApplication.getAppContext()).putString(StringDecoder.decrypt(""), "");
                    PrefsHelper.getInstance(MyApplication.getAppContext()).putString(StringDecoder.decrypt(""), "");

                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                    break;
                }
                // Maps known server codes to local messages and otherwise keeps the server's
                // message. In one mode a specific response field always replaces it. A
                // JSONException shows nothing.
                case 513: {
                    try {
                        JSONObject result = (JSONObject) msg.obj;
                        String ret = result.getString(StringDecoder.decrypt(""));
                        if(result.getString(StringDecoder.decrypt("")).equals(StringDecoder.decrypt(""))) {
                            ret =  StringDecoder.decrypt("");
                        }
                        else if(result.getString(StringDecoder.decrypt("")).equals(StringDecoder.decrypt(""))) {
                            ret =  StringDecoder.decrypt("");
                        }
                        else if(result.getString(StringDecoder.decrypt("")).equals(StringDecoder.decrypt(""))) {
                            ret =  StringDecoder.decrypt("");
                        }
                        else if(result.getString(StringDecoder.decrypt("")).equals(StringDecoder.decrypt(""))){
                            ret =  StringDecoder.decrypt("");
                        }
                        else if(result.getString(StringDecoder.decrypt("")).equals(StringDecoder.decrypt(""))) {
                            ret =  StringDecoder.decrypt("");
                        }

                        if(activity.verifyMode.equals(StringDecoder.decrypt(""))) {
                            ret = result.getString(StringDecoder.decrypt(""));
                        }
                        Toast.makeText(activity, ret, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Shown when there was no response or it could not be parsed.
                case 514: {
                    Toast.makeText(activity, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The code request succeeded, so resending is locked for 120 seconds.
                case 1280: {
                    activity.startCountDown(120);
                    break;
                }
                // A missing response shows a generic toast. Two return codes replace the message,
                // and one of them restarts the countdown with seconds from the response. For
                // example, "45" calls startCountDown(45). Any other code shows the server's own
                // message.
                case 1281: {
                    if( msg.obj == null) {
                        Toast.makeText(activity, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                        break;
                    }

                    JSONObject jsonObject = (JSONObject) msg.obj;

                    try {
                        String retno = jsonObject.getString( StringDecoder.decrypt(""));
                        String message = jsonObject.getString(StringDecoder.decrypt(""));

                        if (retno.equals(StringDecoder.decrypt(""))) {
                            message = StringDecoder.decrypt("");
                        } else if (retno.equals(StringDecoder.decrypt(""))) {
                            message = StringDecoder.decrypt("");
                            activity.startCountDown(Integer.parseInt(jsonObject.getString(StringDecoder.decrypt(""))));
                        }

                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Applies a bitmap passed in msg.obj as the background and redraws the layout.
                case 768: {
                    Bitmap bitmap = (Bitmap) msg.obj;

                    activity.backgroundLayout.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                    activity.backgroundLayout.invalidate();
                    break;
                }
                default:
                    break;
            }
        }
    }
}

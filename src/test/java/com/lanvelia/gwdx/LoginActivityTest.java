/*
 * Covers LoginActivity under Robolectric: prompts from its buttons when fields are missing, the
 * policy checkbox and password toggle, and the static Handler that the LoginRequests tasks report
 * to. The tests drive that handler directly with message codes. AsyncTasks run inline through
 * overrideExecutor, so their failures are thrown in the calling test. Several flows end in a
 * LinkageError from Sm2Util's class initialisation, a ClassCastException or a
 * StringIndexOutOfBoundsException, and the tests assert those outcomes to fix how the activity
 * behaves with its blank values. Each test starts with a cleared PrefsHelper and a window manager
 * handed to SystemUtils.
 */
package com.lanvelia.gwdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelia.gwdx.utils.LoginRequests;
import com.lanvelia.gwdx.utils.PrefsHelper;
import com.lanvelia.gwdx.utils.SystemUtils;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the window-service name is hidden (blank): hand the screen-size helper the device's window manager
        SystemUtils.cachedWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Cleared so preferences written by an earlier test, such as a saved account, never reach
        // open().
        ReflectionHelpers.setStaticField(PrefsHelper.class, "instance", null);
    }

    private LoginActivity open() {
        // setup() brings the activity to resumed, so any saved-login handling in its lifecycle has
        // already run when this returns.
        return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
    }

    /** The handler the login requests report to. */
    private static Handler handler() {
        // A static field, so no activity reference is needed to post results the way the tasks do.
        return ReflectionHelpers.getStaticField(LoginActivity.class, "handler");
    }

    private static Message msg(int what, Object obj) {
        // Message.obtain takes a message from the pool; only what and obj are set, which is all
        // the handler reads here.
        Message m = Message.obtain();
        m.what = what;
        m.obj = obj;
        return m;
    }

    private static boolean causedBy(Throwable t, Class<? extends Throwable> type) {
        // Walks the whole cause chain, so a LinkageError wrapped in other exceptions still
        // matches.
        for (; t != null; t = t.getCause()) if (type.isInstance(t)) return true;
        return false;
    }

    @Test
    public void opensWithItsViewsAndPromptsForMissingFields() {
        LoginActivity activity = open();
        // At start the background and the password form show and the phone form is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.background_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.phone_linearLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password_linearLayout).getVisibility());
        assertNotNull(activity.findViewById(R.id.background_ll).getBackground());

        // With both fields empty the click only prompts.
        activity.findViewById(R.id.btn_view).performClick();
        assertEquals("", ShadowToast.getTextOfLatestToast()); // the app's own (hidden) prompt

        ((EditText) activity.findViewById(R.id.ac_ev)).setText("alice");
        ((EditText) activity.findViewById(R.id.pw_ev)).setText("secret");
        // With account and password filled in, the next missing choice is the user type.
        activity.findViewById(R.id.btn_view).performClick();
        assertEquals(activity.getString(R.string.please_select_type), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void policyLinkCheckboxAndPasswordToggle() {
        LoginActivity activity = open();
        // The policy text starts PolicyActivity directly.
        activity.findViewById(R.id.tv_policy).performClick();
        assertEquals(PolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ImageView policy = activity.findViewById(R.id.policy_iv);
        // Each tap flips policyChecked and the drawable; idling the main looper lets any posted
        // update run before the check.
        policy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.policyChecked);
        assertEquals(R.drawable.checked, shadowOf(policy.getDrawable()).getCreatedFromResId());
        policy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second tap returns it to unchecked.
        assertEquals(false, activity.policyChecked);

        EditText password = activity.findViewById(R.id.pw_ev);
        ImageView see = activity.findViewById(R.id.pw_see);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Showing the password swaps in HideReturnsTransformationMethod and the password_see
        // drawable; a second tap masks it again.
        see.performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.drawable.password_see, shadowOf(see.getDrawable()).getCreatedFromResId());
        see.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void passwordLoginTaskRunsAndANetworkFailureIsReported() {
        LoginActivity activity = open();
        // Inline execution makes execute() run the background work on this thread, so the
        // encryption failure is thrown here instead of on a worker.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Handler handler = handler();
        // the task encrypts the credentials first: Sm2Util's key material is hidden (blank) and fails its init
        Throwable failure = assertThrows(RuntimeException.class,
                () -> new LoginRequests.EncryptedRequestTask(activity, "alice", "secret", handler, "").execute());
        // The LinkageError is found anywhere in the cause chain, since execute() wraps it in a
        // RuntimeException.
        assertTrue(causedBy(failure, LinkageError.class));

        handler.handleMessage(msg(589829, null)); // no answer from the server
        View toast = ShadowToast.getLatestToast().getView();
        // The failure toast uses a custom view: its tip text is blank and its image is the fail
        // drawable.
        assertEquals("", ((TextView) toast.findViewById(R.id.toast_tip)).getText().toString());
        assertEquals(R.drawable.fail, shadowOf(((ImageView) toast.findViewById(R.id.toast_image_view)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void smsCodeCaptchaAndDeviceVerification() throws Exception {
        // The controller is kept so the screen can be destroyed at the end to show that the
        // progress dialog goes with it.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        LoginActivity activity = screen.get();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.code_send).performClick();
        assertEquals("", ShadowToast.getTextOfLatestToast()); // account first
        ((EditText) activity.findViewById(R.id.ac_ev)).setText("alice");
        activity.findViewById(R.id.code_send).performClick();
        // With an account typed, sending a code first opens the slide captcha, whose WebView
        // exposes a JsBridge.
        SlideVerifyDialog captcha = (SlideVerifyDialog) ShadowDialog.getLatestDialog();
        assertTrue(captcha.isShowing());
        WebView page = captcha.findViewById(R.id.slide_web_view);
        ((SlideVerifyDialog.JsBridge) shadowOf(page).getJavascriptInterface("")).getVerifyData("{\"\":\"\"}");
        assertTrue(captcha.isShowing()); // status and body share the blank key: no ResultSubmitTask

        Handler handler = handler();
        handler.handleMessage(msg(589828, new JSONObject().put("", "1051"))); // this device must be verified
        // Code 1051 under the blank key opens a VerifyCodeDialog.
        VerifyCodeDialog verify = (VerifyCodeDialog) ShadowDialog.getLatestDialog();
        assertTrue(verify.isShowing());
        // Sending a code from that dialog asks for the captcha again first.
        verify.findViewById(R.id.btn_send_code).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SlideVerifyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        handler.handleMessage(msg(589833, null)); // EncryptedQueryTask: code sent
        TextView send = verify.findViewById(R.id.btn_send_code);
        // After 589833 the send button shows the 120-second countdown.
        assertEquals("120", send.getText().toString());
        verify.onBackPressed(); // the back key closes the dialog: its countdown stops
        handler.removeMessages(1280); // the typed account's button colouring reads a hidden colour
        // Two seconds pass with the dialog closed, and the button still reads 120, so no countdown
        // tick ran after the dialog closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("120", send.getText().toString());

        handler.handleMessage(msg(589828, new JSONObject().put("", "1051"))); // asked again: a new dialog
        VerifyCodeDialog again = (VerifyCodeDialog) ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.code_edit)).setText("123456");
        // Confirming a typed code shows a progress dialog and then runs EncryptedPostTask inline,
        // which throws.
        Throwable failure = assertThrows(RuntimeException.class, () -> again.findViewById(R.id.btn_confirm).performClick());
        assertTrue(causedBy(failure, LinkageError.class)); // EncryptedPostTask ran into Sm2Util
        // The progress dialog shown before the failure is still open.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Destroying the screen dismisses the progress dialog left open.
        screen.destroy();
        assertFalse(progress.isShowing());
    }

    @Test
    public void userTypeListAndChoice() throws Exception {
        LoginActivity activity = open();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.org_linearLayout).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomDialog); // the list is hidden: JSONArray("") fails

        JSONArray users = new JSONArray().put(new JSONObject().put("", "Person")).put(new JSONObject().put("", "Company"));
        // 589830 hands the handler a parsed list; each object's value under the blank key becomes
        // one user-type label.
        handler().handleMessage(msg(589830, users));
        // The sheet shows the first label in tv_sug_user and the second in tv_follow_user; tapping
        // the second picks it.
        BottomDialog sheet = (BottomDialog) ShadowDialog.getLatestDialog();
        assertEquals("Person", ((TextView) sheet.findViewById(R.id.tv_sug_user)).getText().toString());
        sheet.findViewById(R.id.tv_follow_user).performClick();
        assertFalse(sheet.isShowing());
        // The choice closes the sheet, appears in tv_org and is written to the app's shared
        // preferences.
        assertEquals("Company", ((TextView) activity.findViewById(R.id.tv_org)).getText().toString());
        assertTrue(app.getSharedPreferences("", Context.MODE_PRIVATE).contains(""));
    }

    @Test
    public void savedLoginTaskWithNoAnswerShowsTheForm() {
        LoginActivity activity = open();
        View background = activity.findViewById(R.id.background_ll);
        background.setVisibility(View.INVISIBLE); // as loadSavedLogin hides it before it starts the task
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // as loadSavedLogin starts it; the URL is hidden (blank), so no answer comes and the task reports 589840
        new LoginRequests.FetchUrlTask(activity, handler(), "account", ReflectionHelpers.getField(activity, "userType")).execute();
        shadowOf(Looper.getMainLooper()).idle();
        // On 589840 the activity shows the form's background again and starts no other screen.
        assertEquals(View.VISIBLE, background.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void blankHiddenValuesBreakSavedLoginAndTyping() {
        // a saved account is decrypted by Sm2Util, whose blank key material fails its class init
        PrefsHelper.getInstance(app).putString("", "0123456789abcdef0123");
        // The saved value is decoded during open(), which fails with a LinkageError somewhere in
        // the cause chain.
        assertTrue(causedBy(assertThrows(Throwable.class, this::open), LinkageError.class));
        // the launcher's consent flag shares the blank key, so reading the saved account fails
        PrefsHelper.getInstance(app).putBoolean("", true);
        // A boolean now sits under the account's key, so reading it as a string during open()
        // fails with a ClassCastException.
        assertTrue(causedBy(assertThrows(Throwable.class, this::open), ClassCastException.class));
        // typing sends 1280, which colours the button with Color.parseColor("")
        PrefsHelper.getInstance(app).clear();
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.ac_ev)).setText("a");
        // Idling runs the posted 1280 message, and the colour parse throws
        // StringIndexOutOfBoundsException.
        assertThrows(StringIndexOutOfBoundsException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }
}

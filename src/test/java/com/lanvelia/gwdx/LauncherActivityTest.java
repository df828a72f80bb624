/*
 * Drives LauncherActivity through its first-run privacy flow under Robolectric. Start shows a
 * PrivacyDialog. Cancel finishes the launcher. Confirm either shows an AlertDialog, when build
 * tags are left as they are, or stores consent in PrefsHelper, starts the push service and opens
 * LoginActivity, when the tags are set to null. A stored consent flag skips the dialog on the next
 * start, and the dialog's one link opens PolicyActivity. PrefsHelper keeps a static singleton, so
 * every test clears it first.
 */
package com.lanvelia.gwdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lanvelia.gwdx.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void freshPrefs() throws Exception {
        // Reset by reflection because the static instance would otherwise carry one test's
        // preferences object into the next.
        Field instance = PrefsHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private LauncherActivity start() {
        // setup() runs create, start, resume and visible, so the launcher's dialog is already
        // showing on return.
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private PrivacyDialog privacyDialog() {
        // The last dialog shown in this test; the two checks fail the test unless it is a
        // PrivacyDialog that is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        return (PrivacyDialog) dialog;
    }

    @Test
    public void appStartShowsThePrivacyDialog() {
        // The application under test must be MyApplication, and its static instance must be that
        // same object.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(MyApplication.getInstance() == RuntimeEnvironment.getApplication());
        start();
        TextView content = privacyDialog().findViewById(R.id.tv_content);
        // The dialog's text is exactly the txt_ptivacy_2 string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_ptivacy_2), content.getText().toString());
    }

    @Test
    public void cancelFinishesTheLauncher() {
        LauncherActivity activity = start();
        PrivacyDialog dialog = privacyDialog();
        // Cancel both dismisses the dialog and finishes the activity.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmOnARootedDeviceShowsTheExitDialogOnly() {
        LauncherActivity activity = start();
        // With the build tags untouched, confirm shows an AlertDialog, stores no consent and
        // starts no activity.
        privacyDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Reads the consent flag under the key the app decodes; false means confirm stored
        // nothing.
        assertFalse(PrefsHelper.getInstance(activity).getBoolean(StringDecoder.decrypt("")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void confirmStoresConsentStartsPushAndOpensLogin() {
        ShadowBuild.setTags(null);
        // Clearing the factory's static service lets the non-null check below show that confirm
        // created it.
        ReflectionHelpers.setStaticField(PushServiceFactory.class, "service", null);
        LauncherActivity activity = start();
        privacyDialog().findViewById(R.id.btn_confirm).performClick();
        // Confirm writes the consent flag through the same singleton the test reads.
        assertTrue(PrefsHelper.getInstance(activity).getBoolean(StringDecoder.decrypt("")));
        assertNotNull(PushServiceFactory.getCloudPushService());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Opening the login screen also finishes the launcher.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policyLinkOpensThePolicyScreen() {
        LauncherActivity activity = start();
        TextView content = privacyDialog().findViewById(R.id.tv_content);
        // The content is a Spanned with exactly one ClickableSpan; the text it covers is checked
        // next.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        Spanned text = (Spanned) content.getText();
        assertEquals("this link", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), next.getComponent().getClassName());
        // The policy screen is built from the exact intent the link started.
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, next).setup().get();
        policy.findViewById(R.id.policy_back).performClick();
        assertTrue(policy.isFinishing());
        // Its back view finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(policy).getResultCode());
    }

    @Test
    public void secondStartWithConsentSkipsTheDialog() {
        ShadowBuild.setTags(null);
        // Consent is written before the activity starts, through the singleton the activity will
        // read.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean(StringDecoder.decrypt(""), true);
        LauncherActivity activity = start();
        // getLatestDialog may be null here; instanceof is false in that case too.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

/*
 * Shows the chooser dialog over a Robolectric activity. The fake package manager is set up so that
 * one installed app, "Reader", answers the PDF view intent. The @Before step finds the ListView by
 * walking the decor view and takes the buttons from a child of the list's parent. Each test then
 * picks rows and presses "always" or "once". It then checks the started intent, the calls reaching
 * the ValueCallback, the remembered choice, and that the dialog has closed.
 */
package com.tencent.smtt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The chooser com.tencent.smtt.sdk.b.a.AppChooserDialog with its adapter, entries and resources. The full X5 jar on the
// test class path holds classes com.tencent.smtt.sdk.a and .b, which hide our packages of those names from
// javac, so the dialog is built by its class name.
@RunWith(RobolectricTestRunner.class)
public class AppChooserDialogTest {
    private final Uri file = Uri.parse("file:///sdcard/Download/report.pdf");
    private final Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(file, "application/pdf");
    /**
     * Every value the dialog passes to its callback lands here, through the method reference.
     */
    private final List<String> reported = new ArrayList<>();
    private final ValueCallback<String> callback = reported::add;
    private Activity activity;
    private Dialog dialog;
    private ListView list;
    private View always, once;

    @Before
    public void showChooser() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the dialog asks for the window service under its hidden (blank) name
        shadowOf(activity.getApplication()).setSystemService("", activity.getSystemService(Context.WINDOW_SERVICE));
        ResolveInfo reader = new ResolveInfo();
        reader.activityInfo = new ActivityInfo();
        reader.activityInfo.packageName = "com.example.reader";
        reader.activityInfo.name = "com.example.reader.ViewActivity";
        reader.nonLocalizedLabel = "Reader";
        // The reader both resolves this exact intent and counts as installed in the shadow package
        // manager.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(open, reader);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.reader";
        shadowOf(activity.getPackageManager()).installPackage(installed);

        // Built by reflection from context, title, intent, callback, the extension "pdf" and a
        // null final string.
        dialog = (Dialog) Class.forName("com.tencent.smtt.sdk.b.a.AppChooserDialog")
                .getConstructor(Context.class, String.class, Intent.class, ValueCallback.class, String.class, String.class)
                .newInstance(activity, "Open with", open, callback, "pdf", null);
        dialog.show();
        // Idling lets the list create its rows before they are read by index.
        ShadowLooper.idleMainLooper();
        list = find(dialog.getWindow().getDecorView());
        // Tied to the layout: the button bar is child 4 of the list's parent, holding "always" at
        // index 0 and "once" at index 2.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) list.getParent()).getChildAt(4);
        always = buttons.getChildAt(0);
        once = buttons.getChildAt(2);
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null. The loop
     * condition also ends the search at views that are not groups.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Read through the public getSavedChoice; null means no choice was saved.
     */
    private String remembered() throws Exception {
        return (String) dialog.getClass().getMethod("getSavedChoice").invoke(dialog);
    }

    @Test
    public void listsTheAppsForTheFileRemembersTheChoiceAndReportsIt() throws Exception {
        // the (absent) browser's entry first, selected, so nothing can be launched yet; then the reader
        assertEquals(2, list.getAdapter().getCount());
        // View 102 of row 1 holds the app's label, and no row is selected yet, so "always" starts
        // disabled.
        assertEquals("Reader", ((TextView) list.getChildAt(1).findViewById(102)).getText().toString());
        assertFalse(always.isEnabled());

        // Selecting the reader row makes its view 104 visible and enables "always".
        list.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(104).getVisibility());
        assertTrue(always.isEnabled());
        always.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.reader", started.getPackage());
        assertEquals(file, started.getData());
        // A single callback entry shows that launching reported once.
        assertEquals(Arrays.asList(""), reported);
        assertEquals("com.example.reader", remembered());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void justOnceOpensWithoutRememberingAndTheAbsentBrowserCannotBeLaunched() throws Exception {
        list.getChildAt(1).performClick();
        // Clicking view 105 in row 0 after choosing the reader leaves both buttons disabled, so
        // neither can launch the absent entry.
        list.getChildAt(0).findViewById(105).performClick();
        assertFalse(always.isEnabled());
        assertFalse(once.isEnabled());

        // Choosing the reader again brings "once" back. That launch reports once but saves
        // nothing.
        list.getChildAt(1).performClick();
        once.performClick();
        assertEquals("com.example.reader", shadowOf(activity).getNextStartedActivity().getPackage());
        assertEquals(Arrays.asList(""), reported);
        assertNull(remembered());
        assertFalse(dialog.isShowing());
    }
}

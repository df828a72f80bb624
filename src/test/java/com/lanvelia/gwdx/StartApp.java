/*
 * A runnable probe rather than a check. It resolves the launcher activity from the manifest,
 * starts it through the full lifecycle and prints the text on top. If a dialog is showing, its
 * view tree is printed instead of the activity's, since that is what the user sees first. print
 * walks the tree depth-first and writes only text views that have text.
 */
package com.lanvelia.gwdx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app from its manifest and prints what its first screen shows: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The package manager gives the manifest's launcher entry, so no activity is named in the
        // code.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("application: " + app.getClass().getName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // getLatestDialog is null when nothing has opened a dialog, hence the null check before
        // isShowing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getSimpleName());
            print(dialog.getWindow().getDecorView());
        } else {
            print(activity.getWindow().getDecorView());
        }
    }

    /**
     * Recurses in child order, so text comes out in layout order. Empty TextViews, and buttons
     * (which are TextViews), are skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

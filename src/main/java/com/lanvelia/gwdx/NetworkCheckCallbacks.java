/*
 * Watches activity lifecycles and checks connectivity each time any activity resumes, showing a
 * short have_no_network toast when there is no connection. All other callbacks are empty. It has
 * effect only once registered with the Application.
 */
package com.lanvelia.gwdx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvelia.gwdx.utils.SystemUtils;

public class NetworkCheckCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        checkNetwork(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Runs on every resume, so returning to any screen while offline shows the toast again.
     */
    private void checkNetwork(Context context) {
        if (!SystemUtils.isNetworkConnected(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.have_no_network), Toast.LENGTH_SHORT).show();
        }
    }
}

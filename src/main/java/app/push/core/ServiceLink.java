/*
 * Implements a service connection whose connect and disconnect callbacks do nothing with what they
 * receive.
 */
package app.push.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceLink implements ServiceConnection {

    @Override public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override public void onServiceDisconnected(ComponentName name) {
    }
}

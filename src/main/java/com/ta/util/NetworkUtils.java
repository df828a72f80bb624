/*
 * Reports whether the device has a connected active network, and answers true whenever it cannot
 * check. A null context, a missing service, a permission that is not granted, or an exception all
 * fall through to true. Only a granted permission combined with a null or disconnected active
 * network gives false.
 */
package com.ta.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvelia.gwdx.StringDecoder;

public class NetworkUtils {
  public static boolean isNetworkAvailable(Context context) {
    if (context != null) {
      try {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(StringDecoder.decrypt("")); //$NON-NLS-1$

        if (connMgr != null) {
          boolean hasPerm = (context.getPackageManager().checkPermission(StringDecoder.decrypt(""), //$NON-NLS-1$
                  context.getPackageName()) == PackageManager.PERMISSION_GRANTED);

          if (hasPerm) {
            NetworkInfo network = connMgr.getActiveNetworkInfo();
            if (network != null) {
              return network.isConnected();
            } else {
              return false;

            }
          }
        }
      } catch (Exception e) {
        Logger2.logError("", e); //$NON-NLS-1$

      }
    }

    return true;
  }
}

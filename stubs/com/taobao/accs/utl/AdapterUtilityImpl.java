// Stands in for the ACCS SDK's adapter utilities (not served by any registry): free-space check and channel-process check (its suffix is a hidden string).
package com.taobao.accs.utl;

import android.app.Application;
import android.content.Context;

import com.lanvelia.gwdx.StringDecoder;

import java.io.File;

public class AdapterUtilityImpl {
    // Whether the disk holding path has more than minFreeBytes free.
    public static boolean checkIsWritable(String path, int minFreeBytes) {
        return new File(path).getUsableSpace() > minFreeBytes;
    }

    // Whether this process is the app's ACCS channel process.
    public static boolean isChannelProcess(Context context) {
        return (context.getPackageName() + StringDecoder.decrypt("")).equals(Application.getProcessName());
    }
}

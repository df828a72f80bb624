// Stands in for the support library's permission check under its shrunk name (= ContextCompat.checkSelfPermission).
package android.support.v4.content;

import android.content.Context;

public class O000000o_2 {
    public static int O000000o(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}

/*
 * Turns a region key list into a country code. b handles an empty key and two fixed keys that map
 * straight to a fixed value. All other keys go to a, which walks the listed keys in order and
 * returns the first usable country.
 */
package com.huawei.hms.framework.network.grs.f;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.lanvelia.gwdx.StringDecoder;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CountryResolver {
    private static final String a = StringDecoder.decrypt("");
    /**
     * The four key names that a accepts; any other key in the list is ignored.
     */
    public static final Set<String> b;

    static {
        b = Collections.unmodifiableSet(new HashSet<String>(16) {
            {
                add(StringDecoder.decrypt(""));
                add(StringDecoder.decrypt(""));
                add(StringDecoder.decrypt(""));
                add(StringDecoder.decrypt(""));
            }
        });
    }

    /**
     * Returns the country for the first key of the list that yields one, or an empty string.
     */
    private static String a(Context context, com.huawei.hms.framework.network.grs.e.GrsCache listener, String regionKey,
        GrsBaseInfo baseInfo, boolean oversea) {
        String userSerCountry = baseInfo.getSerCountry();
        String userRegCountry = baseInfo.getRegCountry();
        String userIssueCountry = baseInfo.getIssueCountry();
        // Keys are trimmed before comparison, so spaces around separators do not matter.
        String[] keys = regionKey.split(StringDecoder.decrypt(""));
        for (String key : keys) {
            if (b.contains(key.trim())) {
                String curKey = key.trim();
                // A country taken from baseInfo counts only when it is non-empty and differs from
                // a fixed value; otherwise the loop moves to the next key, so later keys act as
                // fallbacks.
                if (StringDecoder.decrypt("").equals(curKey) && !TextUtils.isEmpty(userSerCountry)
                    && !StringDecoder.decrypt("").equals(userSerCountry)) {
                    Logger.i(a, StringDecoder.decrypt("") + userSerCountry);
                    return userSerCountry;
                }
                curKey = key.trim();
                if (StringDecoder.decrypt("").equals(curKey) && !TextUtils.isEmpty(userRegCountry) && !StringDecoder.decrypt("").equals(userRegCountry)) {
                    Logger.i(a, StringDecoder.decrypt("") + userRegCountry);
                    return userRegCountry;
                }
                curKey = key.trim();
                if (StringDecoder.decrypt("").equals(curKey) && !TextUtils.isEmpty(userIssueCountry)
                    && !StringDecoder.decrypt("").equals(userIssueCountry)) {
                    Logger.i(a, StringDecoder.decrypt("") + userIssueCountry);
                    return userIssueCountry;
                }

                curKey = key.trim();
                // This key always ends the search with whatever CountryQuery.a(oversea) returns,
                // even an empty result, so keys after it are never reached.
                if (StringDecoder.decrypt("").equals(curKey)) {
                    com.huawei.hms.framework.network.grs.g.CountryQuery resolver =
                        new com.huawei.hms.framework.network.grs.g.CountryQuery(context, listener, baseInfo);
                    userSerCountry = resolver.a(oversea);
                    Logger.i(a, StringDecoder.decrypt("") + userSerCountry);
                    return userSerCountry;
                }
            }
        }
        // When no key matched or none had a usable country, the result is "" rather than null.
        return "";
    }

    public static String b(Context context, com.huawei.hms.framework.network.grs.e.GrsCache listener, String regionKey,
        GrsBaseInfo baseInfo, boolean oversea) {
        if (TextUtils.isEmpty(regionKey)) {
            Logger.w(a, StringDecoder.decrypt(""));
            // null, unlike the "" from a, makes LocalConfigParser abandon the lookup.
            return null;
        }

        // The comparison uses the whole untrimmed key, so these two values short-circuit only when
        // they are the entire list.
        if (StringDecoder.decrypt("").equals(regionKey) || StringDecoder.decrypt("").equals(regionKey)) {
            Logger.v(a, StringDecoder.decrypt(""));
            return StringDecoder.decrypt("");
        } else {
            return a(context, listener, regionKey, baseInfo, oversea);
        }
    }

}

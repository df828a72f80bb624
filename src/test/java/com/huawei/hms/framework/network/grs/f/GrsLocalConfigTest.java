/*
 * Tests the local route configuration of the GRS client. LocalConfigManager covers the app's own
 * config, ObjectConfigParser covers country groups, and CountryResolver picks the country a route
 * is looked up by. cache() builds a fresh GrsCache over two preference stores for the calls that
 * need one, and countries() makes a GrsBaseInfo with fixed service, registration and issue
 * countries.
 */
package com.huawei.hms.framework.network.grs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.g.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsLocalConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private com.huawei.hms.framework.network.grs.e.GrsCache cache() {
        return new com.huawei.hms.framework.network.grs.e.GrsCache(
                new com.huawei.hms.framework.network.grs.e.PreferencesStore(context, "grs_local"),
                new com.huawei.hms.framework.network.grs.e.PreferencesStore(context, "grs_local_sp"), new RequestManager());
    }

    // the caller's base info: the service, registration and issue countries it gives
    private static GrsBaseInfo countries(final String ser, final String reg, final String issue) {
        // Only the three country getters are overridden; everything else keeps the GrsBaseInfo
        // defaults.
        return new GrsBaseInfo() {
            @Override
            public String getSerCountry() {
                return ser;
            }

            @Override
            public String getRegCountry() {
                return reg;
            }

            @Override
            public String getIssueCountry() {
                return issue;
            }
        };
    }

    @Test
    public void appConfigLoadsNothingAndCountryGroupsResolveByCountry() {
        GrsBaseInfo info = new GrsBaseInfo();
        // the config asset names are hidden, so the app's config holds no route
        LocalConfigManager config = new LocalConfigManager(context, true);
        // Constructing the manager registers it under the package name, so getInstance returns
        // that same object.
        assertSame(config, LocalConfigManager.getInstance(context.getPackageName()));
        assertNull(config.getLocalConfig());
        assertTrue(config.getServiceNames().isEmpty());
        // With no local config, the lookup through the cache also returns null.
        assertNull(config.a(context, cache(), info, "push", "ROOT", false));

        // a country-group config resolves a country to its group
        ObjectConfigParser groups = new ObjectConfigParser(context, true);
        // c returns 0 for this config, in which each group lists its countries, for example nordic
        // lists SE and NO.
        assertEquals(0, groups.c("{\"\":{\"nordic\":{\"\":[\"SE\",\"NO\"]},\"asia\":{\"\":[\"CN\"]}}}"));
        assertEquals("nordic", groups.a("NO"));
        assertEquals("asia", groups.a("CN"));
        // A country in no group, and an empty string, both give null.
        assertNull(groups.a("US"));
        assertNull(groups.a(""));
    }

    @Test
    public void routeCountryFollowsServiceThenRegistrationThenIssueCountry() {
        com.huawei.hms.framework.network.grs.e.GrsCache cache = cache();
        // the route key names are hidden (""), so a key that trims to "" picks the countries in order
        assertNull(CountryResolver.b(context, cache, "", new GrsBaseInfo(), false));
        assertEquals("JP", CountryResolver.b(context, cache, " ", countries(null, null, "JP"), false));
        assertEquals("KR", CountryResolver.b(context, cache, " ", countries(null, "KR", "JP"), false));
        // The service country wins over registration, which wins over issue; each case above drops
        // the higher source to show the next one.
        assertEquals("TW", CountryResolver.b(context, cache, " ", countries("TW", "KR", "JP"), false));
        // A key that does not trim to empty gives "" instead of a country.
        assertEquals("", CountryResolver.b(context, cache, "x", countries("TW", "KR", "JP"), false));
        // with no country set, the server is asked; no server is configured
        assertNull(CountryResolver.b(context, cache, " ", new GrsBaseInfo(), false));
    }
}

/*
 * Turns JSON config text into a local service config and answers endpoint lookups from it. The
 * main file goes through g: global country groups when d is set, then b, then f. Each per-service
 * file goes through h: groups only if none are loaded yet, then services through e. Each step
 * returns 0 or -1, and the first failure stops that file. A lookup resolves a country with
 * CountryResolver, maps it to a group through the service's own groups or the global list b, and
 * returns that group's endpoint map.
 */
package com.huawei.hms.framework.network.grs.f;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.lanvelia.gwdx.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocalConfigParser {
    /**
     * When no parse creates it, this stays null and every lookup returns null.
     */
    protected com.huawei.hms.framework.network.grs.local.model.LocalConfig a;

    /**
     * Global country groups, used for services that carry none of their own.
     */
    protected List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> b;

    protected boolean configValid = false;

    /**
     * When false, only service names are collected; group lists, endpoints and per-service country
     * groups are skipped.
     */
    protected boolean d = false;

    /**
     * Every service name seen in any file; the first definition of a name wins and later ones are
     * skipped.
     */
    protected Set<String> serviceNames = new HashSet<>(16);

    /**
     * Maps each of the three baseinfo countries and findCountry to serviceInfo.b() of the last
     * group whose set contains it, so later groups override earlier ones; the map is seeded with
     * one fixed entry, and the caller reads only the findCountry entry.
     */
    private Map<String, String> a(List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> serviceInfos, GrsBaseInfo baseinfo, String findCountry) {
        Map<String, String> countryMap = new ConcurrentHashMap<>(16);
        countryMap.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        for (com.huawei.hms.framework.network.grs.local.model.CountryGroup serviceInfo : serviceInfos) {
            if (serviceInfo.a().contains(baseinfo.getIssueCountry())) {
                countryMap.put(baseinfo.getIssueCountry(), serviceInfo.b());
            }
            if (serviceInfo.a().contains(baseinfo.getRegCountry())) {
                countryMap.put(baseinfo.getRegCountry(), serviceInfo.b());
            }
            if (serviceInfo.a().contains(baseinfo.getSerCountry())) {
                countryMap.put(baseinfo.getSerCountry(), serviceInfo.b());
            }
            if (serviceInfo.a().contains(findCountry)) {
                Logger.v(StringDecoder.decrypt(""),

                    StringDecoder.decrypt(""));
                countryMap.put(findCountry, serviceInfo.b());
            }
        }
        return countryMap;
    }

    private int b(String sn, Context context) {
        String configStr = com.huawei.hms.framework.network.grs.h.AssetReader.a(sn, context);

        // Success means every step in g returned 0.
        if (0 == g(configStr)) {
            Logger.i(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                sn);
            return 0;
        }
        return -1;
    }

    private int g(String config) {
        if (TextUtils.isEmpty(config)) {
            return -1;
        }
        // With d false no global group data is read at all.
        if (d) {
            int rc = c(config);
            if (0 != rc) {
                return rc;
            }
        }
        // The steps run in the order c, b, f; the first non-zero code is returned and later steps
        // are skipped.
        int rc = b(config);
        if (0 != rc) {
            return rc;
        }
        rc = f(config);
        if (0 != rc) {
            return rc;
        }
        return rc;
    }

    private int h(String resp) {
        if (TextUtils.isEmpty(resp)) {
            return -1;
        }
        // Per-service files supply global groups only when d is set and none were loaded yet, so
        // the first file that has them wins; a failure there skips that file's services.
        if (d && (b == null || b.isEmpty())) {
            int rc = d(resp);
            if (0 != rc) {
                return rc;
            }
        }
        return e(resp);
    }

    int a(String serviceName, Context context) {
        // The service name is prefixed with a brand-derived string before the file is read.
        String sn = GrsApp.getInstance().getBrand(StringDecoder.decrypt("")) + serviceName;
        if (0 != b(sn, context)) {
            return -1;
        }
        return 0;
    }

    public com.huawei.hms.framework.network.grs.local.model.LocalConfig a() {
        return a;
    }

    public String a(Context context, com.huawei.hms.framework.network.grs.e.GrsCache grsQueryListener, GrsBaseInfo baseinfo, String serviceName, String endpointName, boolean route) {
        Map<String, String> endpointMap = a(context, grsQueryListener, baseinfo, serviceName, route);
        if (null == endpointMap) {
            Logger.w(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                serviceName);
            return null;
        }
        // null when the service cannot be resolved, or when the map has no entry for endpointName.
        return endpointMap.get(endpointName);
    }

    public String a(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return null;
        }
        // A fixed code maps straight to a fixed result without consulting the groups.
        if ((StringDecoder.decrypt("")).equals(countryCode)) {
            return StringDecoder.decrypt("");
        }
        if (null != b && !b.isEmpty()) {
            // The first group in list order whose set contains the code wins, so overlapping
            // groups resolve to the earlier one.
            for (com.huawei.hms.framework.network.grs.local.model.CountryGroup serviceInfo : b) {
                if (serviceInfo.a().contains(countryCode)) {
                    return serviceInfo.b();
                }
            }
        }

        return null;

    }

    public List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> a(JSONArray servicesArray) {
        // A null or empty array yields an empty list, never null.
        if (null == servicesArray || 0 == servicesArray.length()) {
            return new ArrayList<>();
        }
        try {
            List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> rootInfo = new ArrayList<>(16);
            for (int i = 0; i < servicesArray.length(); i++) {
                JSONObject currentGroup = servicesArray.getJSONObject(i);
                com.huawei.hms.framework.network.grs.local.model.CountryGroup serviceInfo = new com.huawei.hms.framework.network.grs.local.model.CountryGroup();
                serviceInfo.b(currentGroup.getString(StringDecoder.decrypt("")));
                serviceInfo.c(currentGroup.getString(StringDecoder.decrypt("")));
                serviceInfo.a(currentGroup.getString(StringDecoder.decrypt("")));

                JSONArray countryArray = null;
                // The country list may sit under either of two keys; with neither, countryArray
                // stays null.
                if (currentGroup.has(StringDecoder.decrypt(""))) {
                    countryArray = currentGroup.getJSONArray(StringDecoder.decrypt(""));
                } else if (currentGroup.has(StringDecoder.decrypt(""))) {
                    countryArray = currentGroup.getJSONArray(StringDecoder.decrypt(""));
                } else {
                    Logger.w(StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""));
                }

                Set<String> countries = new HashSet<>(16);
                // One group without countries makes the whole call return an empty list,
                // discarding groups already built.
                if (null == countryArray || 0 == countryArray.length()) {
                    return new ArrayList<>();
                }
                for (int num = 0; num < countryArray.length(); num++) {
                    countries.add((String) countryArray.get(num));
                }
                serviceInfo.a(countries);
                rootInfo.add(serviceInfo);
            }
            return rootInfo;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringUtils.anonymizeMessage(e.getMessage()));
            return new ArrayList<>();
        }

    }

    public Map<String, String> a(Context context, com.huawei.hms.framework.network.grs.e.GrsCache grsQueryListener, GrsBaseInfo baseinfo, String serviceName, boolean route) {
        // Returns null at each failed stage: no config, an unknown service, or a null country from
        // CountryResolver.
        if (null == a) {
            Logger.w(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""));
            return null;
        }

        com.huawei.hms.framework.network.grs.local.model.ServiceRoute serviceGroup = a.a(serviceName);
        if (null == serviceGroup) {
            Logger.w(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                serviceName);
            return null;
        }

        // The value from serviceGroup.b() is what CountryResolver reads as the region key list.
        String brand = serviceGroup.b();

        String findCountry = CountryResolver.b(context, grsQueryListener, brand, baseinfo, route);
        if (null == findCountry) {
            Logger.w(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                brand);
            return null;
        }
        String belongCountry;
        List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> serviceInfos = serviceGroup.a();
        // A service with no groups of its own, including one whose group array was missing, falls
        // back to the global list b.
        if (null == serviceInfos || 0 == serviceInfos.size()) {
            belongCountry = a(findCountry);
        } else {
            Map<String, String> baseinfoMap = a(serviceInfos, baseinfo, findCountry);
            // belongCountry is null when no group lists findCountry, and it is passed on
            // unchanged.
            belongCountry = baseinfoMap.get(findCountry);
        }

        com.huawei.hms.framework.network.grs.local.model.Endpoints endpoint = serviceGroup.a(belongCountry);
        if (null == endpoint) {
            return null;
        }
        return endpoint.a();

    }

    public void a(Context context, List<String> serviceNames) {
        // A null or empty list loads nothing.
        if (null == serviceNames || serviceNames.size() <= 0) {
            return;
        }

        for (String serviceName : serviceNames) {
            String sn = StringDecoder.decrypt("") + serviceName;
            Logger.d(StringDecoder.decrypt(""), sn);
            // Names that are empty or fail the fixed pattern are logged and skipped; they do not
            // stop the loop.
            if (TextUtils.isEmpty(serviceName)
                    || !Pattern.matches(StringDecoder.decrypt(""), serviceName)) {
                // service name error
                Logger.i(StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    serviceName);
                continue;
            }
            String config = com.huawei.hms.framework.network.grs.h.AssetReader.a(GrsApp.getInstance().getBrand(StringDecoder.decrypt("")) + serviceName, context);
            // A failing file is only logged; other files still load, and services parsed before
            // the failure stay registered.
            if (0 == h(config)) {
                Logger.i(StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    serviceName);
                continue;
            }
            Logger.i(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                serviceName);
        }
    }

    /**
     * g treats any non-zero result as failure.
     */
    public abstract int b(String config);

    public Set<String> b() {
        return serviceNames;
    }

    /**
     * Fills serviceNames and, when d is set, a, from an array of service objects; a JSONException
     * propagates to the caller and leaves services parsed before it in place.
     */
    protected void b(JSONArray servicesArray) throws JSONException {
        if (null == servicesArray || 0 == servicesArray.length()) {
            return;
        }
        for (int i = 0; i < servicesArray.length(); i++) {
            JSONObject currentGroup = servicesArray.getJSONObject(i);
            com.huawei.hms.framework.network.grs.local.model.ServiceRoute serviceGroup = new com.huawei.hms.framework.network.grs.local.model.ServiceRoute();
            String brand = currentGroup.getString(StringDecoder.decrypt(""));
            serviceGroup.b(brand);
            // Duplicate names are skipped whole, so the first file to define a service wins.
            if (serviceNames.contains(brand)) {
                // same name service exists.
                continue;
            }
            serviceNames.add(brand);
            // With d false the name is recorded, but no route is built or stored.
            if (!d) {
                continue;
            }
            serviceGroup.c(currentGroup.getString(StringDecoder.decrypt("")));
            JSONArray groups = currentGroup.getJSONArray(StringDecoder.decrypt(""));
            // parse group list
            for (int j = 0; j < groups.length(); j++) {
                JSONObject group = (JSONObject) groups.get(j);
                com.huawei.hms.framework.network.grs.local.model.Endpoints endpoint = new com.huawei.hms.framework.network.grs.local.model.Endpoints();
                // A group without either pattern key keeps a fixed default value.
                String pattern = StringDecoder.decrypt("");
                if (group.has(StringDecoder.decrypt(""))) {
                    pattern = group
                        .getString(StringDecoder.decrypt(""));
                } else if (group.has(StringDecoder.decrypt(""))) {
                    pattern = group.getString(StringDecoder.decrypt(""));
                } else {
                    Logger.v(StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""), brand);
                }
                endpoint.a(pattern);

                JSONObject endpoints = group.getJSONObject(StringDecoder.decrypt(""));
                Map<String, String> map = new ConcurrentHashMap<>(16);
                Iterator<String> keys = endpoints.keys();
                String key;
                String value;
                while (keys.hasNext()) {
                    key = keys.next();
                    value = endpoints.getString(key);
                    // Endpoint entries with an empty key or value are dropped.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        map.put(key, endpoints.getString(key));
                    }
                }
                endpoint.a(map);

                serviceGroup.a(endpoint.b(), endpoint);
            }

            List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> serviceInfos = null;
            if (currentGroup.has(StringDecoder.decrypt(""))) {
                serviceInfos = a(currentGroup.getJSONArray(StringDecoder.decrypt("")));
            } else if (currentGroup.has(StringDecoder.decrypt(""))) {
                serviceInfos = a(currentGroup.getJSONArray(StringDecoder.decrypt("")));
            } else {
                Logger.i(StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""));
            }
            // serviceInfos is null when neither key is present and empty when a(...) rejects the
            // array; in both cases the lookup uses the global list b.
            serviceGroup.a(serviceInfos);
            // The config is created lazily, so a per-service file can add routes even when no main
            // config was parsed.
            if (null == a) {
                a = new com.huawei.hms.framework.network.grs.local.model.LocalConfig();
            }
            a.a(brand, serviceGroup);
        }
    }

    public abstract int c(String groupsInfo);

    public boolean c() {
        return configValid;
    }

    public int d(String groupsInfo) {
        // b is replaced before parsing, so a failure leaves it empty rather than holding the old
        // groups.
        b = new ArrayList<>(16);
        try {
            JSONObject allGroups = new JSONObject(groupsInfo);
            JSONArray useArray = null;
            if (allGroups.has(StringDecoder.decrypt(""))) {
                useArray = allGroups.getJSONArray(StringDecoder.decrypt(""));
            } else if (allGroups.has(StringDecoder.decrypt(""))) {
                useArray = allGroups.getJSONArray(StringDecoder.decrypt(""));
            } else {
                Logger.e(StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""));
            }
            if (null == useArray) {
                return -1;
            }
            // An array that a(...) rejects still returns 0 here and leaves b empty.
            b.addAll(a(useArray));
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringUtils.anonymizeMessage(e.getMessage()));
            return -1;
        }
    }

    public int e(String configStr) {
        try {
            JSONObject configObj = new JSONObject(configStr);
            // The service array is required; without it the text fails with -1 and nothing is
            // added.
            JSONArray groups = configObj.getJSONArray(StringDecoder.decrypt(""));
            b(groups);
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringUtils.anonymizeMessage(e.getMessage()));
            return -1;
        }
    }

    public abstract int f(String config);
}

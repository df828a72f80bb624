/*
 * Parses JSON configuration text into the model objects held by the parent class. b reads a header
 * section into a fresh LocalConfig stored in a, c fills the list b with CountryGroup entries, and
 * f builds one ServiceRoute per group, with its Endpoints and CountryGroup lists, and registers it
 * on a. The constructor sets d, which decides whether f parses group details. It then passes a
 * decoded string and the context to the inherited a(String, Context). Each parse method returns 0
 * on success and -1 on a JSON error or a missing required section, logging instead of throwing.
 * The shared serviceNames set makes f skip any group name it has already seen.
 */
package com.huawei.hms.framework.network.grs.f;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.lanvelia.gwdx.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectConfigParser extends LocalConfigParser {

    public ObjectConfigParser(Context context, boolean needGroups) {
        d = needGroups;
        // configValid is set only when the inherited loader returns 0; any other result leaves the
        // flag as the parent holds it.
        int result = a(StringDecoder.decrypt(""), context);
        if (result == 0) {
            configValid = true;
        }
    }

    /**
     * Builds one CountryGroup per key of services: the key becomes its name, two required string
     * fields go to c and a, and a values array becomes a set. A JSONException, or any entry whose
     * array is missing or empty, discards everything built so far and returns an empty list.
     * Callers therefore get either every group or none.
     */
    private List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> a(JSONObject services) {
        try {
            List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> serviceList = new ArrayList<>(16);
            
            Iterator<String> serviceNames = services.keys();
            while (serviceNames.hasNext()) {
                String serviceName = serviceNames.next();

                com.huawei.hms.framework.network.grs.local.model.CountryGroup serviceInfo =
                        new com.huawei.hms.framework.network.grs.local.model.CountryGroup();
                serviceInfo.b(serviceName);
                JSONObject serviceDetail = services.getJSONObject(serviceName);
                serviceInfo.c(serviceDetail.getString(StringDecoder.decrypt("")));
                serviceInfo.a(serviceDetail.getString(StringDecoder.decrypt("")));

                JSONArray values = null;
                // A missing array is only logged here; the null check below then turns it into an
                // empty result for the whole object.
                if (serviceDetail.has(StringDecoder.decrypt(""))) {
                    values = serviceDetail.getJSONArray(StringDecoder.decrypt(""));
                } else if (!serviceDetail.has(StringDecoder.decrypt(""))) {
                    Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                } else {
                    values = serviceDetail.getJSONArray(StringDecoder.decrypt(""));
                }

                Set<String> valueSet = new HashSet<>(16);
                // A single entry without values invalidates the whole result.
                if (null == values || values.length() == 0) {
                    return new ArrayList<>();
                }
                // Duplicates collapse in the HashSet, so ["x","x","y"] gives a set of two. A
                // non-string element throws ClassCastException, which the JSONException handler
                // does not catch.
                for (int i = 0; i < values.length(); i++) {
                    valueSet.add((String) values.get(i));
                }

                serviceInfo.a(valueSet);
                serviceList.add(serviceInfo);
            }
            return serviceList;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringUtils.anonymizeMessage(e.getMessage()));
        }
        return new ArrayList<>();
    }

    /**
     * A null or empty services object returns an empty list without any parsing; otherwise the
     * all-or-nothing parse above decides the result.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> a(JSONArray serviceArray, JSONObject services) {
        if (services == null || services.length() == 0) {
            return new ArrayList<>();
        } else {
            return a(services);
        }
    }

    @Override
    public int b(String configString) {
        // a is replaced before parsing, so after a failure it is a new LocalConfig holding only
        // the fields written before the error.
        a = new com.huawei.hms.framework.network.grs.local.model.LocalConfig();
        try {
            JSONObject main = new JSONObject(configString);
            JSONObject section = main.getJSONObject(StringDecoder.decrypt(""));

            String text = section.getString(StringDecoder.decrypt(""));
            long number = section.getLong(StringDecoder.decrypt(""));
            // The entries array must exist and be non-empty for success, but its contents are
            // never stored. An empty array returns -1 after text and number have already been
            // written to a.
            JSONArray entries = section.getJSONArray(StringDecoder.decrypt(""));

            a.b(text);
            a.a(number);

            if (entries == null || entries.length() == 0) {
                return -1;
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringUtils.anonymizeMessage(e.getMessage()));
        }
        return -1;
    }

    @Override
    public int c(String jsonString) {
        // b is reset on every call, so results never accumulate across calls, and it stays empty
        // when parsing fails.
        b = new ArrayList<>(16);
        JSONObject servicesMap = null;
        try {
            JSONObject main = new JSONObject(jsonString);

            if (main.has(StringDecoder.decrypt(""))) {
                servicesMap = main.getJSONObject(StringDecoder.decrypt(""));
            } else if (!main.has(StringDecoder.decrypt(""))) {
                Logger.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            } else {
                servicesMap = main.getJSONObject(StringDecoder.decrypt(""));
            }
            // A missing services object gives -1, while an empty one counts as success with b left
            // empty.
            if (null == servicesMap) {
                return -1;
            }

            if (servicesMap.length() != 0) {
                // Because the helper is all-or-nothing, b receives every group or none, yet c
                // returns 0 in both cases.
                b.addAll(a(servicesMap));
            }

            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringUtils.anonymizeMessage(e.getMessage()));
        }
        return -1;

    }

    /**
     * Iterates the groups object and stores one ServiceRoute per new name on a. A JSON error
     * aborts with -1, but groups already stored on a stay there.
     */
    @Override
    public int f(String jsonString) {
        try {
            JSONObject main = new JSONObject(jsonString);
            JSONObject groups = main.getJSONObject(StringDecoder.decrypt(""));

            Iterator<String> groupKeys = groups.keys();
            while (groupKeys.hasNext()) {
                String groupName = groupKeys.next();
                com.huawei.hms.framework.network.grs.local.model.ServiceRoute group =
                        new com.huawei.hms.framework.network.grs.local.model.ServiceRoute();
                group.b(groupName);
                // Each group name is handled only once; its details are parsed only when d is set.
                if (!serviceNames.contains(groupName)) {
                    // serviceNames outlives this call, so a name recorded while d is false is
                    // never parsed by a later call either.
                    serviceNames.add(groupName);
                    if (!d) {
                        continue;
                    }
                } else {
                    continue;
                }

                JSONObject groupObject = groups.getJSONObject(groupName);
                group.c(groupObject.getString(StringDecoder.decrypt("")));

                JSONArray endpoints = groupObject.getJSONArray(StringDecoder.decrypt(""));

                // Each element must be a JSONObject; a missing name-independent field such as the
                // attributes object aborts the whole method.
                for (int i = 0; i < endpoints.length(); i++) {
                    JSONObject endpoint = (JSONObject) endpoints.get(i);

                    com.huawei.hms.framework.network.grs.local.model.Endpoints endpointInfo =
                            new com.huawei.hms.framework.network.grs.local.model.Endpoints();
                    // The decoded default is kept when the endpoint has no name key, and the case
                    // is only logged.
                    String endpointName = StringDecoder.decrypt("");
                    if (endpoint.has(StringDecoder.decrypt(""))) {
                        endpointName = endpoint.getString(StringDecoder.decrypt(""));
                    } else if (!endpoint.has(StringDecoder.decrypt(""))) {
                        Logger.v(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                    } else {
                        endpointName = endpoint.getString(StringDecoder.decrypt(""));
                    }

                    endpointInfo.a(endpointName);
                    JSONObject attributesObject = endpoint.getJSONObject(StringDecoder.decrypt(""));
                    Map<String, String> attributes = new ConcurrentHashMap<>(16);
                    Iterator<String> attributeKeys = attributesObject.keys();
                    String attributeKey, attributeValue;
                    while (attributeKeys.hasNext()) {
                        attributeKey = attributeKeys.next();
                        attributeValue = attributesObject.getString(attributeKey);
                        // Attribute pairs with an empty key or an empty value are dropped rather
                        // than stored.
                        if (TextUtils.isEmpty(attributeKey) || TextUtils.isEmpty(attributeValue)) {
                            continue;
                        }
                        attributes.put(attributeKey, attributesObject.getString(attributeKey));
                    }

                    endpointInfo.a(attributes);
                    group.a(endpointInfo.b(), endpointInfo);
                }

                List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> services = null;
                // Services are read from the first of two keys that is present; when neither
                // exists, the case is logged and null is stored on the group.
                if (groupObject.has(StringDecoder.decrypt(""))) {
                    services = a(null, groupObject.getJSONObject(StringDecoder.decrypt("")));
                } else if (groupObject.has(StringDecoder.decrypt(""))) {
                    services = a(null, groupObject.getJSONObject(StringDecoder.decrypt("")));
                } else {
                    Logger.v(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                }
                group.a(services);

                // a is created lazily, so f also works when b never ran. When b has run, groups
                // are added to the LocalConfig that b created.
                if (null == a) {
                    a = new com.huawei.hms.framework.network.grs.local.model.LocalConfig();
                }
                a.a(groupName, group);

            }
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringUtils.anonymizeMessage(e.getMessage()));
        }
        return -1;
    }
}

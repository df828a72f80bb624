/*
 * Sends one analytics event per batch of GRS responses on the HiAnalytics report executor, when
 * reporting is enabled. The event carries the total time, the fields of one primary response, and
 * the remaining responses as a JSON array string. b flattens one response into an ordered map of
 * codes, host and timings, used for both the primary entry and the extra entries.
 */
package com.huawei.hms.framework.network.grs.g;

import android.content.Context;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;
import com.lanvelia.gwdx.StringDecoder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class for the method of GRS reporting data.
 */
public class GrsReport {

    /**
     * Data recording.
     *
     * @param responses a {@link java.util.ArrayList} object.
     * @param time a long.
     * @param reportRequest Array that receives the data of the further responses.
     * @param context Context.
     */
    public static void a(final ArrayList<GrsResponse> responses, final long time,
                         final JSONArray reportRequest, final Context context) {
        // Nothing is reported for a null context, a null or empty list, or when reporting is
        // disabled for the context.
        if (context == null || responses == null || responses.size() <= 0
                || !HianalyticsHelper.getInstance().isEnableReport(context)) {
            return;
        }
        // The task runs later on another thread and mutates both responses and reportRequest, so
        // callers pass a list they no longer touch; GrsRequest passes a copy.
        HianalyticsHelper.getInstance().getReportExecutor().submit(new Runnable() {
            @Override
            public void run() {
                HianalyticsBaseData baseData = new com.huawei.hms.framework.network.grs.g.j.GrsReportData();
                baseData.put(StringDecoder.decrypt(""), time);
                boolean validResponseExist = false;
                // The first 200 or 304 response becomes the primary entry and is removed so it is
                // not repeated. For [timeout, 200, 503], the 200 is primary and the timeout and
                // the 503 go into the array.
                for (Iterator<GrsResponse> item = responses.iterator(); item.hasNext(); ) {
                    GrsResponse result = item.next();
                    if (result.isOk() || result.isNotModified()) {
                        baseData.put(b(result));
                        item.remove();
                        validResponseExist = true;
                        break;
                    }
                }
                if (!validResponseExist && responses.size() > 0) {
                    // All is anomaly data, report the last one
                    GrsResponse lastResultAbnormal = responses.get(responses.size() - 1);
                    baseData.put(b(lastResultAbnormal));
                    // GrsResponse does not override equals, so this removes exactly that object
                    // even if another response holds the same values.
                    responses.remove(lastResultAbnormal);
                }
                if (responses.size() > 0) {
                    for (GrsResponse response : responses) {
                        JSONObject fakeResponse = new JSONObject(b(response));
                        reportRequest.put(fakeResponse);
                    }
                }
                // The array field is added only when reportRequest is non-empty, which also counts
                // entries it held before this call.
                if (reportRequest.length() > 0) {
                    String fakeJsonArray = reportRequest.toString();
                    baseData.put(StringDecoder.decrypt(""), fakeJsonArray);
                }
                Logger.d(StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""), new JSONObject(baseData.get()));
                HianalyticsHelper.getInstance().onEvent(
                        baseData.get(),
                        StringDecoder.decrypt(""));
            }
        });
    }

    /**
     *
     * @param result response result
     * @return data after stitching
     */
    private static LinkedHashMap<String, String> b(GrsResponse result) {
        // Keys are inserted in a fixed order, so every report entry has the same field order.
        LinkedHashMapPack mapPack = new LinkedHashMapPack();
        Exception resultException = result.getException();
        // An exception response reports a code derived from the exception, its class's simple name
        // and its anonymized message. Otherwise it reports the HTTP status and the body's error
        // code, which is 9001 unless the body supplied one.
        if (resultException != null) {
            long errorCode = ExceptionCode.getErrorCodeFromException(resultException);
            mapPack.put(StringDecoder.decrypt(""), errorCode);

            String localizedName = resultException.getClass().getSimpleName();
            mapPack.put(StringDecoder.decrypt(""), localizedName);

            String exceptionMessageInfo = StringUtils.anonymizeMessage(resultException.getMessage());
            mapPack.put(StringDecoder.decrypt(""), exceptionMessageInfo);
        } else {
            long statusCode = result.getStatusCode();
            mapPack.put(StringDecoder.decrypt(""), statusCode);

            long errorCode = result.getErrorCode();
            mapPack.put(StringDecoder.decrypt(""), errorCode);
        }

        String hostKey = StringDecoder.decrypt("");

        // An unparseable URL only omits the host entry; the timing fields below are still added.
        try {
            URL cloudUrl = new URL(result.getUrl());
            mapPack.put(hostKey, cloudUrl.getHost());
        } catch (MalformedURLException ex) {
            Logger.w(StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), ex);
        }

        // Request and cache time are 0 unless their setters were called; cost time always comes
        // from the constructor.
        long expired = result.getRequestTime();
        mapPack.put(StringDecoder.decrypt(""), expired);

        long cache = result.getCacheTime();
        mapPack.put(StringDecoder.decrypt(""), cache);

        long valuetime = result.getCostTime();
        mapPack.put(StringDecoder.decrypt(""), valuetime);

        return mapPack.getAll();
    }
}

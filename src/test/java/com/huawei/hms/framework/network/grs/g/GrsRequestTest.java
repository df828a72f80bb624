/*
 * Exercises the GRS request path under Robolectric. A RequestManager runs a RequestInfo task both
 * synchronously and through a GrsCallback. GrsResponse parses status, headers and body,
 * GrsRequest.onResponse records a 503's Retry-After in RetryAfterCache, and ServicesMerger
 * combines JSON service lists. The request test builds its objects in order: the store goes into
 * the cache twice beside the manager, and the task wraps a GrsBaseInfo whose parameter key later
 * finds the retry record. Time checks move Robolectric's shadow clock by hand instead of waiting.
 */
package com.huawei.hms.framework.network.grs.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GrsRequestTest {

    /**
     * Robolectric's application; the PreferencesStore, the RequestInfo and the RequestTask all
     * take it as their context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // The header names are hidden (""), so a reply's header is the one under "".
    private static GrsResponse reply(int status, String header, String body) {
        // A single-entry map, so whichever header the parser reads gets this value; headers with
        // other names are never present.
        Map<String, List<String>> headers = Collections.singletonMap("", Collections.singletonList(header));
        // The cost time is fixed at 5, which the parse test reads back through getCostTime.
        return new GrsResponse(status, headers, body.getBytes(), 5);
    }

    @Test
    public void requestFailsWithoutServersAndA503HoldsBackRequestsForItsRetryAfter() throws Exception {
        com.huawei.hms.framework.network.grs.e.PreferencesStore store = new com.huawei.hms.framework.network.grs.e.PreferencesStore(context, "grs_req");
        RequestManager manager = new RequestManager();
        // The cache gets the same store in both of its store arguments plus the manager; the
        // GrsRequest built on it later records the 503.
        com.huawei.hms.framework.network.grs.e.GrsCache cache = new com.huawei.hms.framework.network.grs.e.GrsCache(store, store, manager);
        GrsBaseInfo info = new GrsBaseInfo();
        // The task wraps an empty GrsBaseInfo; the same info object later supplies the key the
        // retry record is stored under.
        com.huawei.hms.framework.network.grs.g.j.RequestInfo task = new com.huawei.hms.framework.network.grs.g.j.RequestInfo(info, context);

        // the server list asset is hidden: the request ends without a reply, sync and async
        assertNull(manager.a(task, "push", store, 2));
        // Counted down only by the no-argument callback, which this test takes as the no-reply
        // path; the ten-second wait keeps a stuck async request from hanging the suite.
        final CountDownLatch noReply = new CountDownLatch(1);
        manager.a(task, new com.huawei.hms.framework.network.grs.GrsCallback() {
            @Override
            public void a() {
                noReply.countDown();
            }

            @Override
            public void a(GrsResponse response) {
            }
        }, "push", store, 2);
        // Fails if the callback never fires within ten seconds, rather than blocking forever.
        assertTrue(noReply.await(10, TimeUnit.SECONDS));
        // a plain-http or blank url opens no connection
        assertNull(new RequestTask("http://grs.example.org", 0, null, context, "", info, store).g().call());

        // a 503 reply with Retry-After 30 is kept for 30 s under the request's key
        GrsResponse busy = reply(503, "30", "");
        // The header's seconds become milliseconds: 30 × 1000 = 30000.
        assertEquals(30000L, busy.getRetryAfter());
        new GrsRequest(task, cache).onResponse(busy);
        // Looked up with the same key the request builds from its GrsBaseInfo, with both flags
        // true.
        com.huawei.hms.framework.network.grs.h.RetryAfterCache.Entry record =
                com.huawei.hms.framework.network.grs.h.RetryAfterCache.a(info.getGrsParasKey(true, true, context));
        assertTrue(record.a());
        // Moving the shadow clock 31 s past the 30 s window turns the same entry's a() false, so
        // a() compares against the current time on each call.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        assertFalse(record.a());
    }

    @Test
    public void replyStatusHeadersAndBodyAreParsed() {
        // Taken before parsing, so each expiry below is compared with it within a one-minute
        // tolerance.
        long now = System.currentTimeMillis();
        GrsResponse ok = reply(200, "max-age=3600", "{}");
        assertTrue(ok.isOk());
        assertEquals(5L, ok.getCostTime());
        // max-age=3600 gives an expiry of now + 3600 × 1000 = now + 3600000 ms, as a decimal
        // string of epoch milliseconds.
        assertTrue(Math.abs(Long.parseLong(ok.getExpireDate()) - now - 3600000L) < 60000L);
        assertEquals(-1, ok.getResultCode()); // no result code in the body
        // With no result code in the body, the error code reads 9001.
        assertEquals(9001, ok.getErrorCode());
        // a max-age over 30 days falls back to one day
        assertTrue(Math.abs(Long.parseLong(reply(200, "max-age=99999999", "{}").getExpireDate()) - now - 86400000L) < 60000L);
        // a body that is not JSON, or a JSON error, is a failure
        assertEquals(2, reply(200, "max-age=60", "not json").getResultCode());
        // Valid JSON whose only key is blank still counts as an error body, result code 2.
        assertEquals(2, reply(200, "max-age=60", "{\"\":0}").getResultCode());
        // 304 answers from the cache; other statuses keep no headers
        assertEquals(1, reply(304, "max-age=60", "").getResultCode());
        // A 500 keeps no headers: result code 2 and an empty expiry string.
        GrsResponse error = reply(500, "max-age=60", "");
        assertEquals(2, error.getResultCode());
        assertEquals("", error.getExpireDate());
        // A Retry-After that is not a number of seconds yields 0 instead of throwing.
        assertEquals(0L, reply(503, "soon", "").getRetryAfter());
    }

    @Test
    public void serviceSetsAreMerged() throws Exception {
        // Identical lists merge into the same single entry, so duplicates are dropped.
        assertEquals("{\"\":[\"a\"]}", ServicesMerger.a("{\"\":[\"a\"]}", "{\"\":[\"a\"]}"));
        // {a,b} merged with {b,c} gives three items with b only once; the order of the items is
        // not checked.
        String merged = ServicesMerger.a("{\"\":[\"a\",\"b\"]}", "{\"\":[\"b\",\"c\"]}");
        org.json.JSONArray items = new org.json.JSONObject(merged).getJSONArray("");
        assertEquals(3, items.length());
        // An empty first argument gives an empty result even when the second is valid JSON.
        assertEquals("", ServicesMerger.a("", "{\"\":[]}"));
    }
}

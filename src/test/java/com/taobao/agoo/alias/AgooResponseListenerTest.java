/*
 * Checks that AgooResponseListener matches replies to IRegister callbacks by service id and
 * request id, and drops each callback once its reply has been handled. The second test checks that
 * AliasCache reports an alias as bound only while a utdid is saved and the cache has not been
 * cleared.
 */
package com.taobao.agoo.alias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.accs.AccsErrorCode;
import com.taobao.accs.utl.UtilityImpl;
import com.taobao.agoo.IRegister;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgooResponseListenerTest {

    @Test
    public void repliesForTheAgooServiceFailOrReadTheirDataAndDropTheirCallback() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> answers = new ArrayList<>();
        // A single IRegister records each outcome in order, so the length of answers shows how
        // many callbacks actually fired.
        IRegister register = new IRegister() {
            @Override
            public void onSuccess(String deviceToken) {
                answers.add("token " + deviceToken);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                answers.add("failure " + errorCode);
            }
        };
        AgooResponseListener listener = new AgooResponseListener(app);
        // The same callback goes under two request ids so that each reply path can be followed on
        // its own.
        listener.callbacks.put("u1", register);
        listener.callbacks.put("u2", register);

        // another service's reply is not for the listener
        listener.onResponse("other", "u1", 200, "", "{}".getBytes(), null);
        // A reply for another service leaves the map untouched.
        assertTrue(listener.callbacks.containsKey("u1"));

        // the agoo service id reads blank: a reply with another code than SUCCESS fails its callback
        listener.onResponse("", "u1", 0, "", "{}".getBytes(), null);
        // Code 0 is not SUCCESS, so onFailure receives "0", and u1 is removed.
        assertEquals(Collections.singletonList("failure 0"), answers);
        // a SUCCESS reply goes on to read its data, where the hidden charset name stops it (caught)
        listener.onResponse("", "u2", AccsErrorCode.SUCCESS.getCodeInt(), "", "{\"\":\"\"}".getBytes(), null);
        // The SUCCESS reply removes u2 but fires neither method: answers still holds one entry.
        assertEquals(1, answers.size());
        assertFalse(listener.callbacks.containsKey("u1"));
        assertFalse(listener.callbacks.containsKey("u2"));
    }

    @Test
    public void aliasCacheKeepsABoundAliasWhileTheUtdidIsUnchanged() {
        Application app = RuntimeEnvironment.getApplication();
        AliasCache cache = new AliasCache(app);

        // The alias is marked before any utdid exists, and it does not yet read as bound.
        cache.markAliasDone("alias");
        // no utdid saved yet: it counts as changed
        assertFalse(cache.isAliasBound("alias"));

        UtilityImpl.saveUtdid("", app);
        // After a save, the earlier alias reads as bound while any other alias does not; clear()
        // then forgets it.
        assertTrue(cache.isAliasBound("alias"));
        assertFalse(cache.isAliasBound("other"));

        cache.clear();
        assertFalse(cache.isAliasBound("alias"));
    }
}

package com.taobao.agoo.alias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.accs.utl.UtilityImpl;
import com.taobao.agoo.IRegister;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgooResponseListenerTest {

    @Test
    public void repliesForTheAgooServiceDropTheirCallbackOthersKeepIt() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> answers = new ArrayList<>();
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
        listener.callbacks.put("u1", register);
        listener.callbacks.put("u2", register);

        // another service's reply is not for the listener
        listener.onResponse("other", "u1", 200, "", "{}".getBytes(), null);
        assertTrue(listener.callbacks.containsKey("u1"));

        // the agoo service id reads blank; the hidden success code stops the reply (caught) and the callback is dropped
        listener.onResponse("", "u1", 200, "", "{}".getBytes(), null);
        listener.onResponse("", "u2", 0, "", "{\"\":\"\"}".getBytes(), null);
        assertFalse(listener.callbacks.containsKey("u1"));
        assertFalse(listener.callbacks.containsKey("u2"));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void aliasCacheKeepsABoundAliasWhileTheUtdidIsUnchanged() {
        Application app = RuntimeEnvironment.getApplication();
        AliasCache cache = new AliasCache(app);

        cache.markAliasDone("alias");
        // no utdid saved yet: it counts as changed
        assertFalse(cache.isAliasBound("alias"));

        UtilityImpl.saveUtdid("", app);
        assertTrue(cache.isAliasBound("alias"));
        assertFalse(cache.isAliasBound("other"));

        cache.clear();
        assertFalse(cache.isAliasBound("alias"));
    }
}

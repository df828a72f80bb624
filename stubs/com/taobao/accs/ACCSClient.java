// Stand-in for the ACCS long-link client (ACCSClient): no server; the link state is kept locally.
package com.taobao.accs;

import android.content.Context;

import com.taobao.accs.client.GlobalClientInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ACCSClient {
    private static final Map<String, ACCSClient> clients = new HashMap<String, ACCSClient>();
    private final List<ConnectionListener> listeners = new ArrayList<ConnectionListener>();
    private boolean connected;

    public static synchronized void init(Context context, AccsClientConfig config) throws AccsException {
        GlobalClientInfo.setContext(context.getApplicationContext());
        if (!clients.containsKey(config.getTag())) {
            clients.put(config.getTag(), new ACCSClient());
        }
    }

    // The client of an initialised config tag.
    public static synchronized ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = clients.get(tag);
        if (client == null) {
            throw new AccsException(tag);
        }
        return client;
    }

    public void cleanLocalBindInfo() {
    }

    public synchronized void addConnectionListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    // Sets the link state and returns the listeners to tell, copied so they are told outside the lock.
    private synchronized List<ConnectionListener> setConnected(boolean connected) {
        this.connected = connected;
        return new ArrayList<ConnectionListener>(listeners);
    }

    public void reconnect() {
        for (ConnectionListener listener : setConnected(true)) {
            listener.onConnect();
        }
    }

    public void disconnect() {
        for (ConnectionListener listener : setConnected(false)) {
            listener.onDisconnect(AccsErrorCode.SUCCESS.getCodeInt(), AccsErrorCode.SUCCESS.getMsg());
        }
    }
}

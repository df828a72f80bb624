// Stand-in for the ACCS SDK's AccsState (the long link's state report): no link, no state.
package com.taobao.accs;

public class AccsState {
    private static final AccsState instance = new AccsState();

    public static AccsState getInstance() {
        return instance;
    }

    public String getStateByKey(String key) {
        return null;
    }
}

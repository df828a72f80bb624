package com.taobao.accs.base;

public class TaoBaseService {
    // Extra information delivered with an ACCS data callback.
    public static class ExtraInfo {
    }
}

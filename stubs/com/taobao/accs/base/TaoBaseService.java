// Stands in for the ACCS SDK's base service's ExtraInfo (not served by any registry): an empty record.
package com.taobao.accs.base;

public class TaoBaseService {
    // Extra information delivered with an ACCS data callback.
    public static class ExtraInfo {
    }
}

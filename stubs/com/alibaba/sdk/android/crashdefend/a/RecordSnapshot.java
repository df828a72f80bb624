// Stands in for the Alibaba crash-defend SDK's record snapshot (not served by any registry): the start counter stored with the records.
package com.alibaba.sdk.android.crashdefend.a;

public class RecordSnapshot {
    public long startCount;
}

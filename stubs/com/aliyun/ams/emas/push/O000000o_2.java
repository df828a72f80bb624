// Stands in for the Aliyun push SDK's shrunk-name push callback (the same shape as PushCallback); written from its callers.
package com.aliyun.ams.emas.push;

public interface O000000o_2 extends PushCallback {
}

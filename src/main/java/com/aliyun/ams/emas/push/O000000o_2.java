package com.aliyun.ams.emas.push;

public interface O000000o_2 extends PushCallback {
}

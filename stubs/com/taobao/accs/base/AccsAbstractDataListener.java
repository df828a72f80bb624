// Stands in for the ACCS SDK's data listener base (not served by any registry); AgooResponseListener extends it.
package com.taobao.accs.base;

// Receives the ACCS replies and data of one service.
public abstract class AccsAbstractDataListener {
    public abstract void onBind(String dataId, int code, TaoBaseService.ExtraInfo extraInfo);

    public abstract void onUnbind(String dataId, int code, TaoBaseService.ExtraInfo extraInfo);

    public abstract void onSendData(String dataId, String serviceId, int code, TaoBaseService.ExtraInfo extraInfo);

    public abstract void onData(String serviceId, String registerId, String taskId, byte[] data, TaoBaseService.ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String uuid, int code, String message, byte[] data, TaoBaseService.ExtraInfo extraInfo);
}

/*
 * Front object for the push SDK. Tag, alias, account, phone-number and channel-status requests go
 * to the PushRequestManager singleton; notification look goes to NotificationSettings; message
 * reports and do-not-disturb go to TaobaoRegister. The constructor calls PushRequestManager.init
 * before any method here uses PushRequestManager.getInstance. The two channel switch methods
 * combine both sides: they check the current status, change the agoo binding through
 * TaobaoRegister, then change the server-side state, and they undo the binding change when the
 * server step fails.
 */
package com.alibaba.sdk.android.push.b;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.error.ErrorCode;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.common.error.NotificationSettings;
import com.alibaba.sdk.android.push.common.a.PushErrors;
import com.alibaba.sdk.android.push.g.PushRequestManager;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.aliyun.ams.emas.push.PushCallback;
import com.lanvelia.gwdx.StringDecoder;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.TaobaoRegister;
import com.ta.utdid2.device.UTDevice;

/**
 * 推送服务类
 */
public class PushService {

  private static final AmsLogger logger = AmsLogger.getLogger(StringDecoder.decrypt(""));

  /**
   * Kept for clearNotifications and for the agoo bind and unbind calls made by the channel switch
   * methods.
   */
  private final Context context;

  public PushService(Context context) {
    this.context = context;
    PushRequestManager.init(context);
  }

  public String getDeviceId() {
    return com.alibaba.sdk.android.ams.common.b.AppInfoLocator.get().getDeviceId();
  }

  /**
   * Uses the context passed in, not the one stored by the constructor.
   */
  public String getUtdid(Context context) {
    return UTDevice.getUtdid(context);
  }

  public void setNotificationSmallIcon(int smallIcon) {
    NotificationSettings.setSmallIcon(smallIcon);
  }

  /**
   * 设置免打扰时间段
   *
   * @param startHour    开始时间
   * @param startMinutes 开始分钟
   * @param endHour      结束时间
   * @param endMinutes   结束分钟
   * @param callback     回调
   */
  public void setDoNotDisturb(int startHour, int startMinutes, int endHour, int endMinutes, final CommonCallback callback) {
    // Success passes the response through unchanged. Failure rebuilds the raw code and message
    // through PushErrors.a, so the caller receives SDK-formatted values. The callback is called
    // without a null check, so a non-null callback is required.
    logger.d(StringDecoder.decrypt("") + startHour + StringDecoder.decrypt("") + startMinutes + StringDecoder.decrypt("") + endHour + StringDecoder.decrypt("") + endMinutes);
    TaobaoRegister.setDoNotDisturb(startHour, startMinutes, endHour, endMinutes, new PushCallback() {
      @Override
      public void onSuccess(String response) {
        callback.onSuccess(response);
      }

      @Override
      public void onFailed(String errorCode, String errorMessage) {
        ErrorCode error = PushErrors.a(errorCode, errorMessage).build();
        callback.onFailed(error.getCode(), error.getMsg());
      }
    });
  }

  public void listTags(int target, CommonCallback callback) {
    PushRequestManager.getInstance().listTags(target, callback);
  }

  public void bindTag(int target, String[] tags, String alias, CommonCallback listener) {
    PushRequestManager.getInstance().bindTag(target, tags, alias, listener);
  }

  public void setNotificationLargeIcon(Bitmap largeIcon) {
    NotificationSettings.setLargeIcon(largeIcon);
  }

  public void unbindAccount(CommonCallback listener) {
    PushRequestManager.getInstance().unbindAccount(listener);
  }

  /**
   * 上报点击的消息事件
   *
   * @param message 消息
   */
  public void clickMessage(CPushMessage message) {
    // CPushMessage.to converts the message into the form TaobaoRegister.clickMessage takes;
    // dismissMessage uses the same conversion.
    TaobaoRegister.clickMessage(CPushMessage.to(message));
  }

  /**
   * 设置自定义服务转发
   *
   * @param receiverService 自定义服务
   */
  public void setPushIntentService(Class<?> receiverService) {
    TaobaoRegister.setPushMsgReceiveService(receiverService);
  }

  public void setNotificationSoundFilePath(String soundName) {
    NotificationSettings.setSoundName(soundName);
  }

  /**
   * Forwards alias and listener to PushRequestManager's method of the same name.
   */
  public void a(String alias, CommonCallback listener) {
    PushRequestManager.getInstance().a(alias, listener);
  }

  /**
   * 设置全局勿扰模式
   *
   * @param enabled 是否打开全局勿扰模式
   */
  public void setDoNotDisturbMode(boolean enabled) {
    TaobaoRegister.setDoNotDisturbMode(enabled);
  }

  /**
   * 清理阿里云创建的通知
   */
  public void clearNotifications() {
    TaobaoRegister.clearNotificationCreatedByAliyun(context);
  }

  public void unbindTag(int target, String[] tags, String alias, CommonCallback listener) {
    PushRequestManager.getInstance().unbindTag(target, tags, alias, listener);
  }

  public void b(Context context) {
    PushRequestManager.getInstance().b(context);
  }

  public void listAliases(CommonCallback listener) {
    PushRequestManager.getInstance().listAliases(listener);
  }

  /**
   * 上报消息被清除的事件
   *
   * @param message 消息
   */
  public void dismissMessage(CPushMessage message) {
    TaobaoRegister.dismissMessage(CPushMessage.to(message));
  }

  public void setAppKey(String appKey) {
    com.alibaba.sdk.android.ams.common.b.AppInfoLocator.get().setAppKey(appKey);
  }

  public void removeAlias(String alias, CommonCallback listener) {
    PushRequestManager.getInstance().removeAlias(alias, listener);
  }

  public void setNotificationShowInGroup(boolean enabled) {
    NotificationSettings.setShowInGroup(enabled);
  }

  public void unbindPhoneNumber(CommonCallback listener) {
    PushRequestManager.getInstance().unbindPhoneNumber(listener);
  }

  public void setAppSecret(String appSecret) {
    com.alibaba.sdk.android.ams.common.b.AppInfoLocator.get().setAppSecret(appSecret);
  }

  /**
   * Forwards account and listener to PushRequestManager's method of the same name.
   */
  public void c(String account, CommonCallback listener) {
    PushRequestManager.getInstance().c(account, listener);
  }

  /**
   * 解绑推送
   *
   * @param listener 事件回调
   */
  public void turnOffPushChannel(final CommonCallback listener) {
    // Runs up to three asynchronous steps: check status, unbind agoo, then turn the channel off on
    // the server. A status failure is passed to the listener unchanged. A null listener is
    // allowed; results are then dropped.
    checkPushChannelStatus(new CommonCallback() {
      @Override
      public void onSuccess(String response) {
        // A response equal to the constant means nothing needs to change, so success is reported
        // without touching agoo or the server. The response has to be non-null here.
        if (response.equals(StringDecoder.decrypt(""))) {
          logger.d(StringDecoder.decrypt(""));
          if (null != listener) {
            listener.onSuccess(response);
          }
        } else {
          TaobaoRegister.unbindAgoo(context, new ICallback() {
            @Override
            public void onSuccess() {
              // Runs only after the local unbind succeeded, so the server request follows the
              // local change.
              PushRequestManager.getInstance().turnOffPushChannel(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                  if (null != listener) {
                    listener.onSuccess(response);
                  }
                }

                @Override
                public void onFailed(String errorMsg, String errorDetail) {
                  // 失败时恢复绑定
                  TaobaoRegister.bindAgoo(context, new ICallback() {
                    @Override
                    public void onSuccess() {
                      if (null != listener) {
                        listener.onFailed(errorMsg, errorDetail);
                      }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                      // If the rebind also fails, the rebind error, with a fixed detail, replaces
                      // the original server error.
                      ErrorCode error = PushErrors.a(code, msg)
                              .detail(StringDecoder.decrypt(""))
                              .build();
                      if (null != listener) {
                        listener.onFailed(error.getCode(), error.getMsg());
                      }
                    }
                  });
                }
              });
            }

            @Override
            public void onFailure(String code, String msg) {
              // The unbind failed before any server request, so only the unbind error is reported.
              ErrorCode error = PushErrors.a(code, msg)
                      .detail(StringDecoder.decrypt(""))
                      .build();
              if (null != listener) {
                listener.onFailed(error.getCode(), error.getMsg());
              }
            }
          });
        }
      }

      @Override
      public void onFailed(String errorCode, String errorMsg) {
        if (null != listener) {
          listener.onFailed(errorCode, errorMsg);
        }
      }
    });
  }

  public void bindPhoneNumber(String account, CommonCallback listener) {
    PushRequestManager.getInstance().bindPhoneNumber(account, listener);
  }

  /**
   * 打开推送
   *
   * @param listener 事件回调
   */
  public void turnOnPushChannel(final CommonCallback listener) {
    // Mirrors turnOffPushChannel with bind and unbind swapped: check status, bind agoo, turn the
    // channel on at the server, and unbind again if the server step fails.
    checkPushChannelStatus(new CommonCallback() {
      @Override
      public void onSuccess(String response) {
        if (response.equals(StringDecoder.decrypt(""))) {
          logger.d(StringDecoder.decrypt(""));
          if (null != listener) {
            listener.onSuccess(response);
          }
        } else {
          TaobaoRegister.bindAgoo(context, new ICallback() {
            @Override
            public void onSuccess() {
              // Reached only after the local bind succeeded.
              PushRequestManager.getInstance().turnOnPushChannel(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                  if (null != listener){
                    listener.onSuccess(response);
                  }
                }

                @Override
                public void onFailed(String errorMsg, String errorDescription) {
                  // 失败时恢复解绑
                  TaobaoRegister.unbindAgoo(context, new ICallback() {
                    @Override
                    public void onSuccess() {
                      if (null != listener){
                        listener.onFailed(errorMsg, errorDescription);
                      }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                      ErrorCode error = PushErrors.a(code, msg)
                              .detail(StringDecoder.decrypt(""))
                              .build();
                      if (null != listener){
                        listener.onFailed(error.getCode(), error.getMsg());
                      }
                    }
                  });
                }
              });
            }

            @Override
            public void onFailure(String code, String msg) {
              // Bind failure stops the sequence before the server is contacted.
              ErrorCode error = PushErrors.a(code, msg)
                      .detail(StringDecoder.decrypt(""))
                      .build();
              if (null != listener){
                listener.onFailed(error.getCode(), error.getMsg());
              }
            }
          });
        }
      }

      @Override
      public void onFailed(String errorCode, String errorMsg) {
        if (null != listener) {
          listener.onFailed(errorCode, errorMsg);
        }
      }
    });
  }

  /**
   * Its success response is what the two channel switch methods compare with their constant.
   */
  public void checkPushChannelStatus(CommonCallback listener) {
    PushRequestManager.getInstance().checkPushChannelStatus(listener);
  }
}

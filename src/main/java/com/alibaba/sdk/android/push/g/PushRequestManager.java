/*
 * Builds request parameters for push account, tag, alias, phone-number and channel-switch
 * operations and sends each one through a PushCallbackTask. Every public request method follows
 * the same path: createBaseParams starts a fresh map, buildParams adds identity fields or throws
 * MissingParamException, an op code and extra fields are added, and the task is executed. The
 * task's callback wraps the caller's callback so that success records elapsed time and failure
 * records the error code before it is forwarded. Shared state is the lazily created singleton, the
 * static context that init must set before any request, and an AnswerCache that listTags and
 * listAliases use to reuse earlier answers.
 */
package com.alibaba.sdk.android.push.g;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.alibaba.sdk.android.error.ErrorCode;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.b.MissingParamException;
import com.alibaba.sdk.android.push.b.InvalidArgumentException;
import com.alibaba.sdk.android.push.request.PushCallbackTask;
import com.lanvelia.gwdx.StringDecoder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PushRequestManager {

  /**
   * Shared by every instance; request methods log their start and failures through it.
   */
  private static final AmsLogger logger = AmsLogger.getLogger(StringDecoder.decrypt(""));
  /**
   * Keyed by an int kind: listAliases uses kind 1 and listTags (only with i == 1) uses kind 2.
   * Entries are written only from success callbacks.
   */
  private final AnswerCache cache;
  private static PushRequestManager instance = null;
  /**
   * Set only by init and passed to every PushCallbackTask, so requests made before init use
   * whatever value it holds then (null at first).
   */
  private static Context context;

  private PushRequestManager() {
    this.cache = new AnswerCache();
  }

  /**
   * Lazy singleton with no locking; the first call creates the instance and later calls return it.
   */
  public static PushRequestManager getInstance() {
    if (instance == null) {
      instance = new PushRequestManager();
    }
    return instance;
  }

  /**
   * A null result means a cache miss, and callers then go to the network.
   */
  private String getCachedValue(int kind) {
    AnswerCache.Entry entry = cache.get(kind);
    return entry == null ? null : entry.getValue();
  }

  /**
   * Matches kind against four names and adds one entry to the map passed in, returning that same
   * map so callers may ignore the return value. An unknown kind returns the map unchanged. Any
   * branch whose value turns out empty throws MissingParamException, which aborts the whole
   * request before execute.
   */
  private Map<String, String> buildParams(String kind, String value, String[] values, Map<String, String> map)
      throws MissingParamException {
    if (kind.equals(StringDecoder.decrypt(""))) {
      if (values == null) {
        throw new MissingParamException(StringDecoder.decrypt(""));
      } else {
        // non-empty entries, joined by a separator
        StringBuilder sb = new StringBuilder();
        // Entries for which StringUtil.isEmpty is true are skipped, and the separator goes in only
        // once something has already been appended. For example {"a", "", "b"} gives a, separator,
        // b, with no leading or doubled separator.
        for (int i = 0; i < values.length; i++) {
          if (!StringUtil.isEmpty(values[i])) {
            if (sb.length() > 0) {
              sb.append(StringDecoder.decrypt(""));
            }
            sb.append(values[i]);
          }
        }

        // An empty array, or one whose entries are all empty, ends up here. The request then fails
        // even though callers such as bindTag have already checked that the array is non-empty.
        if (StringUtil.isEmpty(sb.toString())) {
          throw new MissingParamException(StringDecoder.decrypt(""));
        } else {
          map.put(StringDecoder.decrypt(""), sb.toString());
          return map;
        }
      }
    } else if (kind.equals(StringDecoder.decrypt(""))) {
      // The caller's value is ignored here and replaced by the string stored in AppInfo.
      value = getStoredToken();
      if (StringUtil.isEmpty(value)) {
        throw new MissingParamException(StringDecoder.decrypt(""));
      } else {
        map.put(StringDecoder.decrypt(""), value);
        return map;
      }
    } else if (kind.equals(StringDecoder.decrypt(""))) {
      // The caller's value is ignored here and replaced by the device id from AppInfo.
      value = getSessionId();
      if (StringUtil.isEmpty(value)) {
        throw new MissingParamException(StringDecoder.decrypt(""));
      } else {
        map.put(StringDecoder.decrypt(""), value);
        return map;
      }
    } else if (kind.equals(StringDecoder.decrypt(""))) {
      // This is the only branch that uses the caller's value. bindTag and unbindTag pass alias for
      // type 3, and removeAlias passes filter.
      if (StringUtil.isEmpty(value)) {
        throw new MissingParamException(StringDecoder.decrypt(""));
      } else {
        map.put(StringDecoder.decrypt(""), value);
        return map;
      }
    } else {
      return map;
    }
  }

  private void cacheValue(int kind, String value) {
    cache.put(kind, value);
  }

  /**
   * Stores the context used by every later request. The instance is created here too, so
   * getInstance later only returns it.
   */
  public static void init(Context ctx) {
    context = ctx;
    if (instance == null) {
      instance = getInstance();
    }
  }

  /**
   * Exists only so the catch blocks can route each exception type; both paths end in
   * handleFailure.
   */
  private void reportPushError(MissingParamException e, String event, CommonCallback cb) {
    handleFailure(e, event, cb);
  }

  private void reportArgError(InvalidArgumentException e, String event, CommonCallback cb) {
    handleFailure(e, event, cb);
  }

  /**
   * Writes into AppInfo's string storage. It is called after a successful a(key) with the key, and
   * after a successful unbindAccount with an empty string.
   */
  private void storeValue(String value) {
    com.alibaba.sdk.android.ams.common.b.AppInfo handler = com.alibaba.sdk.android.ams.common.b.AppInfoLocator.get();
    handler.putString(StringDecoder.decrypt(""), value);
  }

  /**
   * Timing is dropped without error if either StatsReporter or AppInfo is unavailable.
   */
  private void recordTiming(String event, long duration) {
    com.alibaba.sdk.android.push.d.StatsReporter timer = com.alibaba.sdk.android.push.d.StatsReporter.getInstance();
    com.alibaba.sdk.android.ams.common.b.AppInfo stats = com.alibaba.sdk.android.ams.common.b.AppInfoLocator.get();
    if (timer != null && stats != null) {
      timer.reportDuration(event, stats.getDeviceId(), duration);
    }
  }

  /**
   * Uses the same null guard as recordTiming, so a failure report can also be dropped.
   */
  private void recordResult(String code, String msg, String event) {
    com.alibaba.sdk.android.push.d.StatsReporter record = com.alibaba.sdk.android.push.d.StatsReporter.getInstance();
    com.alibaba.sdk.android.ams.common.b.AppInfo handler = com.alibaba.sdk.android.ams.common.b.AppInfoLocator.get();
    if (record != null && handler != null) {
      record.reportFailure(code, msg, handler.getDeviceId(), event);
    }
  }

  /**
   * Copies the PushErrors.q template with the exception's message, logs it, notifies the optional
   * callback and always attempts a stats report. b() passes a null callback, so only the log and
   * stats paths run for it.
   */
  private void handleFailure(Throwable t, String event, CommonCallback cb) {
    ErrorCode errorCode = com.alibaba.sdk.android.push.common.a.PushErrors.q.copy().msg(t.getMessage()).build();
    logger.e(event + StringDecoder.decrypt("") + errorCode, t);
    if (cb != null) {
      cb.onFailed(errorCode.getCode(), errorCode.getMsg());
    }

    recordResult(errorCode.getCode(), errorCode.getMsg(), event);
  }

  /**
   * Both day-of-year and year must match, because day-of-year alone repeats every year. A stored
   * day 41 of one year against day 41 of the next year returns false.
   */
  private static boolean isCalledToday(Context ctx) {
    Calendar past = Calendar.getInstance();
    past.setTimeInMillis(com.alibaba.sdk.android.push.common.util.StoredTime.get(ctx, StringDecoder.decrypt("")));
    Calendar now = Calendar.getInstance();
    return past.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
        && past.get(Calendar.YEAR) == now.get(Calendar.YEAR);
  }

  private String getSessionId() {
    return com.alibaba.sdk.android.ams.common.b.AppInfoLocator.get().getDeviceId();
  }

  private String getStoredToken() {
    return com.alibaba.sdk.android.ams.common.b.AppInfoLocator.get().getString(StringDecoder.decrypt(""));
  }

  /**
   * Returns a new HashMap on every call, so no two requests share or leak parameters. It holds the
   * app key and two fixed entries.
   */
  private Map<String, String> createBaseParams() {
    String id = getAppKey();
    Map<String, String> map = new HashMap<>();
    map.put(StringDecoder.decrypt(""), id);
    map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    return map;
  }

  /**
   * Only i == 1 is accepted; any other value throws InvalidArgumentException inside the try, and
   * the task is never executed. With i == 1, a cached kind-2 answer is returned synchronously,
   * with no timing or network call.
   */
  public void listTags(int i, CommonCallback cb) {
    long start = System.currentTimeMillis();
    logger.d(StringDecoder.decrypt(""));
    if (1 == i) {
      String cached = getCachedValue(2);
      if (cached != null) {
        logger.d(StringDecoder.decrypt(""));
        if (cb != null) {
          cb.onSuccess(cached);
        }

        return;
      }
    }

    try {
      PushCallbackTask task = new PushCallbackTask(context,
          StringDecoder.decrypt("") + com.alibaba.sdk.android.ams.common.a.AppGlobals.d()
              + StringDecoder.decrypt(""),
          new CommonCallback() {
            public void onSuccess(String s) {
              // Elapsed time counts from method entry, so it includes parameter building as well
              // as the network round trip.
              long duration = System.currentTimeMillis() - start;
              recordTiming(StringDecoder.decrypt(""), duration);
              if (1 == i) {
                logger.d(StringDecoder.decrypt(""));
                // Results are cached only on success, so a failed listing is retried on the next
                // call.
                cacheValue(2, s);
              }

              if (cb != null) {
                cb.onSuccess(s);
              }

            }

            public void onFailed(String s, String s1) {
              recordResult(s, s1, StringDecoder.decrypt(""));
              if (cb != null) {
                cb.onFailed(s, s1);
              }

            }
          });
      Map<String, String> baseParams = createBaseParams();
      if (i == 1) {
        // The returned map is baseParams itself, so its return value is not needed.
        buildParams(StringDecoder.decrypt(""), null, null, baseParams);
        baseParams.put(StringDecoder.decrypt(""), String.valueOf(i));
        baseParams.put(StringDecoder.decrypt(""), "" + com.alibaba.sdk.android.push.common.util.a.d.m.a());
        task.execute(baseParams);
      } else {
        throw new InvalidArgumentException(StringDecoder.decrypt(""));
      }
    } catch (MissingParamException e) {
      reportPushError(e, StringDecoder.decrypt(""), cb);
    } catch (InvalidArgumentException e) {
      reportArgError(e, StringDecoder.decrypt(""), cb);
    }
  }

  /**
   * Rejects a null or empty tags array, then picks identity fields by type: types 1 and 2 call
   * buildParams with no value, and type 3 passes alias. After that the tags are joined and the
   * type number is added. An unknown type throws InvalidArgumentException, which is reported
   * through handleFailure.
   */
  public void bindTag(int type, String[] tags, String alias, CommonCallback cb) {
    long start = System.currentTimeMillis();

    try {
      String url = StringDecoder.decrypt("") + com.alibaba.sdk.android.ams.common.a.AppGlobals.d()
          + StringDecoder.decrypt("");
      PushCallbackTask task = new PushCallbackTask(
          context,
          url,
          new CommonCallback() {
            public void onSuccess(String s) {
              long duration = System.currentTimeMillis() - start;
              recordTiming(StringDecoder.decrypt(""), duration);
              if (cb != null) {
                cb.onSuccess(s);
              }

            }

            public void onFailed(String s, String s1) {
              recordResult(s, s1, StringDecoder.decrypt(""));
              if (cb != null) {
                cb.onFailed(s, s1);
              }

            }
          });
      // Catches only a null or zero-length array; an array of blank strings passes here and fails
      // later in buildParams.
      if (tags != null && tags.length != 0) {
        Map<String, String> baseParams = createBaseParams();
        switch (type) {
          case 1:
            logger.d(StringDecoder.decrypt(""));
            buildParams(StringDecoder.decrypt(""), null, null, baseParams);
            baseParams.put(
                StringDecoder.decrypt(""),
                "" + com.alibaba.sdk.android.push.common.util.a.d.e.a());
            break;
          case 2:
            logger.d(StringDecoder.decrypt(""));
            buildParams(StringDecoder.decrypt(""), null, null, baseParams);
            baseParams.put(
                StringDecoder.decrypt(""),
                "" + com.alibaba.sdk.android.push.common.util.a.d.f.a());
            break;
          case 3:
            buildParams(StringDecoder.decrypt(""), alias, null, baseParams);
            baseParams.put(
                StringDecoder.decrypt(""),
                "" + com.alibaba.sdk.android.push.common.util.a.d.g.a());
            break;
          default:
            throw new InvalidArgumentException(StringDecoder.decrypt(""));
        }

        // Runs after the switch so the identity fields are already in baseParams; params and
        // baseParams are the same map.
        Map<String, String> params = buildParams(StringDecoder.decrypt(""), null, tags, baseParams);
        params.put(StringDecoder.decrypt(""), String.valueOf(type));
        task.execute(params);
      } else {
        throw new InvalidArgumentException(StringDecoder.decrypt(""));
      }
    } catch (MissingParamException e) {
      reportPushError(e, StringDecoder.decrypt(""), cb);
    } catch (InvalidArgumentException e) {
      reportArgError(e, StringDecoder.decrypt(""), cb);
    }
  }

  /**
   * The task is built outside the try because only buildParams can throw here. A success clears
   * the stored value, and a failure leaves it untouched.
   */
  public void unbindAccount(CommonCallback cb) {
    logger.d(StringDecoder.decrypt(""));
    long start = System.currentTimeMillis();
    PushCallbackTask task = new PushCallbackTask(context,
        StringDecoder.decrypt("") + com.alibaba.sdk.android.ams.common.a.AppGlobals.d()
            + StringDecoder.decrypt(""),
        new CommonCallback() {
          public void onSuccess(String s) {
            // Clears the stored string first, before timing or the caller's callback run.
            storeValue("");
            long duration = System.currentTimeMillis() - start;
            recordTiming(StringDecoder.decrypt(""), duration);
            if (cb != null) {
              cb.onSuccess(s);
            }

          }

          public void onFailed(String s, String s1) {
            recordResult(s, s1, StringDecoder.decrypt(""));
            if (cb != null) {
              cb.onFailed(s, s1);
            }

          }
        });

    try {
      Map<String, String> baseParams = createBaseParams();
      // Sends an explicitly empty value rather than leaving the entry out.
      baseParams.put(StringDecoder.decrypt(""), "");
      baseParams.put(StringDecoder.decrypt(""),
          String.valueOf(com.alibaba.sdk.android.push.common.util.a.d.d.a()));
      Map<String, String> params = buildParams(StringDecoder.decrypt(""), null, null, baseParams);
      task.execute(params);
    } catch (MissingParamException e) {
      reportPushError(e, StringDecoder.decrypt(""), cb);
    }
  }

  /**
   * Binds key: an empty key is rejected with InvalidArgumentException before the task runs. The
   * key is written to AppInfo storage only after the server reports success, so a failed bind
   * leaves the earlier stored value.
   */
  public void a(String key, CommonCallback cb) {
    logger.d(StringDecoder.decrypt("") + key);
    long start = System.currentTimeMillis();

    try {
      PushCallbackTask task = new PushCallbackTask(context,
          StringDecoder.decrypt("") + com.alibaba.sdk.android.ams.common.a.AppGlobals.d()
              + StringDecoder.decrypt(""),
          new CommonCallback() {
            public void onSuccess(String s) {
              storeValue(key);
              long duration = System.currentTimeMillis() - start;
              recordTiming(StringDecoder.decrypt(""), duration);
              if (cb != null) {
                cb.onSuccess(s);
              }

            }

            public void onFailed(String s, String s1) {
              recordResult(s, s1, StringDecoder.decrypt(""));
              if (cb != null) {
                cb.onFailed(s, s1);
              }

            }
          });
      Map<String, String> baseParams = createBaseParams();
      // Checked after the task and base params are created but before anything is sent, so an
      // empty key never reaches the network.
      if (StringUtil.isEmpty(key)) {
        throw new InvalidArgumentException(StringDecoder.decrypt(""));
      }
      baseParams.put(StringDecoder.decrypt(""), key);
      baseParams.put(StringDecoder.decrypt(""),
          String.valueOf(com.alibaba.sdk.android.push.common.util.a.d.c.a()));
      Map<String, String> params = buildParams(StringDecoder.decrypt(""), null, null, baseParams);
      task.execute(params);
    } catch (MissingParamException e) {
      reportPushError(e, StringDecoder.decrypt(""), cb);
    } catch (InvalidArgumentException e) {
      reportArgError(e, StringDecoder.decrypt(""), cb);
    }
  }

  public String getAppKey() {
    return com.alibaba.sdk.android.ams.common.b.AppInfoLocator.get().getAppKey();
  }

  /**
   * Mirrors bindTag with a different set of op codes, but tags is not checked here, so a null or
   * blank array is left for buildParams to reject. As in bindTag, an unknown target throws
   * InvalidArgumentException before anything is executed.
   */
  public void unbindTag(final int target, String[] tags, String alias, final CommonCallback callback) {
    final long startTime = System.currentTimeMillis();

    try {
      String path = StringDecoder.decrypt("") + com.alibaba.sdk.android.ams.common.a.AppGlobals.d() + StringDecoder.decrypt("");

      PushCallbackTask task = new PushCallbackTask(context, path, new CommonCallback() {
        public void onFailed(String code, String msg) {
          recordResult(code, msg, StringDecoder.decrypt(""));
          if (callback != null) {
            callback.onFailed(code, msg);
          }
        }

        public void onSuccess(String result) {
          if (callback != null) {
            long elapsed = System.currentTimeMillis() - startTime;
            recordTiming(StringDecoder.decrypt(""), elapsed);
            callback.onSuccess(result);
          }
        }
      });
      // Raw Map types are used here, but they hold the same String-to-String map that
      // createBaseParams returns.
      Map baseParams = this.createBaseParams();

      Map paramMap;

      switch (target) {
        case 1:
          logger.d(StringDecoder.decrypt(""));
          paramMap = buildParams(StringDecoder.decrypt(""), null, null, baseParams);
          paramMap.put(StringDecoder.decrypt(""), "" + com.alibaba.sdk.android.push.common.util.a.d.i.a());
          break;
        case 2:
          logger.d(StringDecoder.decrypt(""));
          paramMap = buildParams(StringDecoder.decrypt(""), null, null, baseParams);
          paramMap.put(StringDecoder.decrypt(""), "" + com.alibaba.sdk.android.push.common.util.a.d.j.a());
          break;
        case 3:
          logger.d(StringDecoder.decrypt(""));
          paramMap = buildParams(StringDecoder.decrypt(""), alias, null, baseParams);
          paramMap.put(StringDecoder.decrypt(""), "" + com.alibaba.sdk.android.push.common.util.a.d.k.a());
          break;
        default:
          throw new InvalidArgumentException(StringDecoder.decrypt(""));
      }

      // Adds the joined tags to the map chosen by the switch and returns the same map.
      Map filteredParams = this.buildParams(StringDecoder.decrypt(""), null, tags, paramMap);
      filteredParams.put(StringDecoder.decrypt(""), String.valueOf(target));
      task.execute(filteredParams);
    } catch (MissingParamException e) {
      this.reportPushError(e, StringDecoder.decrypt(""), callback);
    } catch (InvalidArgumentException e) {
      this.reportArgError(e, StringDecoder.decrypt(""), callback);
    }
  }

  /**
   * Sends at most one request per calendar day. If the stored time falls on today it only logs;
   * otherwise it sends the request and stores the current time on success, so a failed attempt can
   * be repeated the same day. ctx is used only for the day check, while the task and the write use
   * the static context.
   */
  public void b(Context ctx) {
    if (isCalledToday(ctx)) {
      logger.e(StringDecoder.decrypt(""));
    } else {
      logger.d(StringDecoder.decrypt(""));
      PushCallbackTask task = new PushCallbackTask(context,
          StringDecoder.decrypt("")
              + com.alibaba.sdk.android.ams.common.a.AppGlobals.d()
              + StringDecoder.decrypt(""),
          new CommonCallback() {
            public void onSuccess(String s) {
              logger.d(StringDecoder.decrypt(""));

              try {
                // A failure to store the time is caught and logged, so the success path never
                // throws out of the callback.
                com.alibaba.sdk.android.push.common.util.StoredTime.put(context, StringDecoder.decrypt(""),
                    System.currentTimeMillis());
              } catch (Throwable e) {
                logger.e(StringDecoder.decrypt(""), e);
              }

            }

            public void onFailed(String s, String s1) {
              logger.e(StringDecoder.decrypt("") + s
                  + StringDecoder.decrypt("") + s1);
            }
          });

      try {
        Map<String, String> baseParams = createBaseParams();
        baseParams.put(StringDecoder.decrypt(""),
            String.valueOf(com.alibaba.sdk.android.push.common.util.a.d.t.a()));
        Map<String, String> params = buildParams(StringDecoder.decrypt(""), null, null, baseParams);
        task.execute(params);
      } catch (MissingParamException e) {
        // No caller callback exists for this request, so failures are only logged and reported to
        // stats.
        reportPushError(e, StringDecoder.decrypt(""), null);
      }

    }
  }

  /**
   * Unlike listTags, the kind-1 cache is checked on every call. While AnswerCache still holds an
   * answer, it is returned without a request and without recording timing.
   */
  public void listAliases(CommonCallback cb) {
    long start = System.currentTimeMillis();
    logger.d(StringDecoder.decrypt(""));
    String cached = getCachedValue(1);
    if (cached != null) {
      logger.d(StringDecoder.decrypt(""));
      if (cb != null) {
        cb.onSuccess(cached);
      }

      return;
    }

    try {
      PushCallbackTask task = new PushCallbackTask(context,
          StringDecoder.decrypt("") + com.alibaba.sdk.android.ams.common.a.AppGlobals.d()
              + StringDecoder.decrypt(""),
          new CommonCallback() {
            public void onSuccess(String s) {
              logger.d(StringDecoder.decrypt(""));
              // The cache is filled before timing and forwarding, so even a caller callback that
              // throws leaves the answer cached.
              cacheValue(1, s);
              long duration = System.currentTimeMillis() - start;
              recordTiming(StringDecoder.decrypt(""), duration);
              if (cb != null) {
                cb.onSuccess(s);
              }

            }

            public void onFailed(String s, String s1) {
              recordResult(s, s1, StringDecoder.decrypt(""));
              if (cb != null) {
                cb.onFailed(s, s1);
              }

            }
          });
      Map<String, String> baseParams = createBaseParams();
      baseParams.put(StringDecoder.decrypt(""), "" + com.alibaba.sdk.android.push.common.util.a.d.n.a());
      Map<String, String> params = buildParams(StringDecoder.decrypt(""), null, null, baseParams);
      task.execute(params);
    } catch (MissingParamException e) {
      reportPushError(e, StringDecoder.decrypt(""), cb);
    }
  }

  /**
   * Applies two buildParams branches in turn: the first takes no caller value and the second takes
   * filter. Either one can throw MissingParamException, and then the task is never executed.
   */
  public void removeAlias(String filter, CommonCallback cb) {
    long start = System.currentTimeMillis();
    logger.d(StringDecoder.decrypt(""));

    try {
      String url = StringDecoder.decrypt("") + com.alibaba.sdk.android.ams.common.a.AppGlobals.d()
          + StringDecoder.decrypt("");
      PushCallbackTask task = new PushCallbackTask(context,
          url,
          new CommonCallback() {
            public void onSuccess(String s) {
              long duration = System.currentTimeMillis() - start;
              recordTiming(StringDecoder.decrypt(""), duration);
              if (cb != null) {
                cb.onSuccess(s);
              }

            }

            public void onFailed(String s, String s1) {
              recordResult(s, s1, StringDecoder.decrypt(""));
              if (cb != null) {
                cb.onFailed(s, s1);
              }

            }
          });
      Map<String, String> baseParams = createBaseParams();
      Map<String, String> paramMap = buildParams(StringDecoder.decrypt(""), null, null, baseParams);
      paramMap = buildParams(StringDecoder.decrypt(""), filter, null, paramMap);
      paramMap.put(StringDecoder.decrypt(""), String.valueOf(com.alibaba.sdk.android.push.common.util.a.d.h.a()));
      task.execute(paramMap);
    } catch (MissingParamException e) {
      reportPushError(e, StringDecoder.decrypt(""), cb);
    }

  }

  /**
   * Takes only the identity fields from buildParams plus the op code; there is no argument to
   * validate.
   */
  public void checkPushChannelStatus(CommonCallback cb) {
    logger.d(StringDecoder.decrypt(""));
    long start = System.currentTimeMillis();

    try {
      String url = StringDecoder.decrypt("") + com.alibaba.sdk.android.ams.common.a.AppGlobals.d()
          + StringDecoder.decrypt("");
      PushCallbackTask task = new PushCallbackTask(context,
          url,
          new CommonCallback() {
            public void onSuccess(String s) {
              long duration = System.currentTimeMillis() - start;
              recordTiming(StringDecoder.decrypt(""), duration);
              if (cb != null) {
                cb.onSuccess(s);
              }

            }

            public void onFailed(String s, String s1) {
              recordResult(s, s1, StringDecoder.decrypt(""));
              if (cb != null) {
                cb.onFailed(s, s1);
              }

            }
          });
      Map<String, String> baseParams = createBaseParams();
      Map<String, String> paramMap = buildParams(StringDecoder.decrypt(""), null, null, baseParams);
      paramMap.put(StringDecoder.decrypt(""), String.valueOf(com.alibaba.sdk.android.push.common.util.a.d.q.a()));
      task.execute(paramMap);
    } catch (MissingParamException e) {
      reportPushError(e, StringDecoder.decrypt(""), cb);
    }

  }

  /**
   * A tag for which StringUtil.isEmpty is true is replaced by an empty string, so the parameter is
   * always present and never null.
   */
  public void c(String tag, CommonCallback cb) {
    long start = System.currentTimeMillis();
    logger.d(StringDecoder.decrypt(""));

    try {
      String url = StringDecoder.decrypt("") + com.alibaba.sdk.android.ams.common.a.AppGlobals.d()
          + StringDecoder.decrypt("");
      PushCallbackTask task = new PushCallbackTask(context,
          url,
          new CommonCallback() {
            public void onSuccess(String s) {
              long duration = System.currentTimeMillis() - start;
              recordTiming(StringDecoder.decrypt(""), duration);
              if (cb != null) {
                cb.onSuccess(s);
              }

            }

            public void onFailed(String s, String s1) {
              recordResult(s, s1, StringDecoder.decrypt(""));
              if (cb != null) {
                cb.onFailed(s, s1);
              }

            }
          });
      Map<String, String> baseParams = createBaseParams();
      Map<String, String> paramMap = buildParams(StringDecoder.decrypt(""), null, null, baseParams);
      if ( StringUtil.isEmpty(tag)) {
        tag = "";
      }

      paramMap.put(StringDecoder.decrypt(""), tag);
      paramMap.put(StringDecoder.decrypt(""), String.valueOf(com.alibaba.sdk.android.push.common.util.a.d.l.a()));
      task.execute(paramMap);
    } catch (MissingParamException e) {
      reportPushError(e, StringDecoder.decrypt(""), cb);
    }

  }

  /**
   * Built like turnOnPushChannel; the two differ only in the op code and in the fixed value added
   * last.
   */
  public void turnOffPushChannel(CommonCallback cb) {
    long start = System.currentTimeMillis();
    logger.d(StringDecoder.decrypt(""));

    try {
      String url = StringDecoder.decrypt("") + com.alibaba.sdk.android.ams.common.a.AppGlobals.d()
          + StringDecoder.decrypt("");
      PushCallbackTask task = new PushCallbackTask(context,
          url,
          new CommonCallback() {
            public void onSuccess(String s) {
              long duration = System.currentTimeMillis() - start;
              recordTiming(StringDecoder.decrypt(""), duration);
              if (cb != null) {
                cb.onSuccess(s);
              }

            }

            public void onFailed(String s, String s1) {
              recordResult(s, s1, StringDecoder.decrypt(""));
              if (cb != null) {
                cb.onFailed(s, s1);
              }

            }
          });
      Map<String, String> baseParams = createBaseParams();
      Map<String, String> paramMap = buildParams(StringDecoder.decrypt(""), null, null, baseParams);
      paramMap.put(StringDecoder.decrypt(""), String.valueOf(com.alibaba.sdk.android.push.common.util.a.d.o.a()));
      paramMap.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
      task.execute(paramMap);
    } catch (MissingParamException e) {
      reportPushError(e, StringDecoder.decrypt(""), cb);
    }

  }

  /**
   * Validates value like a(key), but nothing is stored locally on success. The value is logged on
   * entry.
   */
  public void bindPhoneNumber(final String value, CommonCallback cb) {
    logger.d(StringDecoder.decrypt("") + value);
    long start = System.currentTimeMillis();

    try {
      PushCallbackTask task = new PushCallbackTask(context,
          StringDecoder.decrypt("")
              + com.alibaba.sdk.android.ams.common.a.AppGlobals.d()
              + StringDecoder.decrypt(""),
          new CommonCallback() {
            public void onSuccess(String s) {
              long duration = System.currentTimeMillis() - start;
              recordTiming(StringDecoder.decrypt(""), duration);
              if (cb != null) {
                cb.onSuccess(s);
              }

            }

            public void onFailed(String s, String s1) {
              recordResult(s, s1, StringDecoder.decrypt(""));
              if (cb != null) {
                cb.onFailed(s, s1);
              }

            }
          });
      Map<String, String> baseParams = createBaseParams();
      if (StringUtil.isEmpty(value)) {
        throw new InvalidArgumentException(StringDecoder.decrypt(""));
      }
      baseParams.put(StringDecoder.decrypt(""), value);
      baseParams.put(StringDecoder.decrypt(""),
          String.valueOf(com.alibaba.sdk.android.push.common.util.a.d.r.a()));
      Map<String, String> paramMap = buildParams(StringDecoder.decrypt(""), null, null, baseParams);
      task.execute(paramMap);
    } catch (MissingParamException e) {
      reportPushError(e, StringDecoder.decrypt(""), cb);
    } catch (InvalidArgumentException e) {
      reportArgError(e, StringDecoder.decrypt(""), cb);
    }

  }

  /**
   * Shares its structure with turnOffPushChannel, with the op code from d.p.
   */
  public void turnOnPushChannel(CommonCallback cb) {
    long start = System.currentTimeMillis();
    logger.d(StringDecoder.decrypt(""));

    try {
      String url = StringDecoder.decrypt("") + com.alibaba.sdk.android.ams.common.a.AppGlobals.d()
          + StringDecoder.decrypt("");
      PushCallbackTask task = new PushCallbackTask(context,
          url,
          new CommonCallback() {
            public void onSuccess(String s) {
              long duration = System.currentTimeMillis() - start;
              recordTiming(StringDecoder.decrypt(""), duration);
              if (cb != null) {
                cb.onSuccess(s);
              }

            }

            public void onFailed(String s, String s1) {
              recordResult(s, s1, StringDecoder.decrypt(""));
              if (cb != null) {
                cb.onFailed(s, s1);
              }

            }
          });
      Map<String, String> baseParams = createBaseParams();
      Map<String, String> paramMap = buildParams(StringDecoder.decrypt(""), null, null, baseParams);
      paramMap.put(StringDecoder.decrypt(""), String.valueOf(com.alibaba.sdk.android.push.common.util.a.d.p.a()));
      paramMap.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
      task.execute(paramMap);
    } catch (MissingParamException e) {
      reportPushError(e, StringDecoder.decrypt(""), cb);
    }

  }

  /**
   * Like unbindAccount, the task is built outside the try because only buildParams can throw, but
   * nothing local is cleared on success.
   */
  public void unbindPhoneNumber(CommonCallback cb) {
    long start = System.currentTimeMillis();
    logger.d(StringDecoder.decrypt(""));
    PushCallbackTask task = new PushCallbackTask(context,
        StringDecoder.decrypt("")
            + com.alibaba.sdk.android.ams.common.a.AppGlobals.d()
            + StringDecoder.decrypt(""),
        new CommonCallback() {
          public void onSuccess(String s) {
            long duration = System.currentTimeMillis() - start;
            recordTiming(StringDecoder.decrypt(""), duration);
            if (cb != null) {
              cb.onSuccess(s);
            }

          }

          public void onFailed(String s, String s1) {
            recordResult(s, s1, StringDecoder.decrypt(""));
            if (cb != null) {
              cb.onFailed(s, s1);
            }

          }
        });

    try {
      Map<String, String> baseParams = createBaseParams();
      baseParams.put(StringDecoder.decrypt(""),
          String.valueOf(com.alibaba.sdk.android.push.common.util.a.d.s.a()));
      Map<String, String> paramMap = buildParams(StringDecoder.decrypt(""), null, null, baseParams);
      task.execute(paramMap);
    } catch (MissingParamException e) {
      reportPushError(e, StringDecoder.decrypt(""), cb);
    }

  }
}

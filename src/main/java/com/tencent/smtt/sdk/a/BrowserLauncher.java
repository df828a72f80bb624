/*
 * Detects which of several target packages is installed, and opens URLs, files and videos with it.
 * getBrowserInfo probes packages in a fixed order and reports the result: a category in a (-1 when
 * nothing was found), the version code in b, a label plus the cleaned version name in c, and the
 * package name. openUrl, hasVersion and isBrowserInstalled all start from that result. openUrl
 * turns the category and version into an explicit activity class, or one found by resolveActivity,
 * then adds the caller code and starts it. Every lookup runs again on each call; nothing is
 * cached.
 */
package com.tencent.smtt.sdk.a;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvelia.gwdx.StringDecoder;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.utils.FileProvider;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BrowserLauncher {

	public static class BrowserInfo {
		/**
		 * Stays -1 when no probe succeeds; the probes set 0, 1 or 2, and openUrl branches on the
		 * value.
		 */
		public int a = -1;

		/**
		 * Version code of the found package, or -1 when none was read.
		 */
		public int b = -1;
		public String c = "";
		public String versionName = StringDecoder.decrypt("");

		public String packageName = null;
	};

	private static class ResolvedActivity {
		public String a = "";
		public String b = "";
	};

	// Looks up the installed target package and fills in its status and version
	public static BrowserInfo getBrowserInfo(Context ctx) {
		StringDecoder.decrypt("");
		StringDecoder.decrypt("");
		// When this stored flag is true, detection is skipped and an empty result with a = -1 is
		// returned.
		boolean disabled = ctx.getApplicationContext()
				.getSharedPreferences(StringDecoder.decrypt(""), 0)
				.getBoolean(StringDecoder.decrypt(""), false);

		PackageManager pm;
		PackageInfo packageInfo = null;

		BrowserInfo appInfo = new BrowserInfo();

		if (disabled)
			return appInfo;

		try {
			pm = ctx.getPackageManager();
			try {
				// The first probe returns at once only when its version code exceeds 420000. A
				// lower version leaves a, packageName and packageInfo set and lets the later
				// probes run.
				packageInfo = pm.getPackageInfo(StringDecoder.decrypt(""), 0);
				appInfo.a = 2;
				appInfo.packageName = StringDecoder.decrypt("");
				appInfo.c = StringDecoder.decrypt("");
				if (packageInfo != null && packageInfo.versionCode > 420000) {
					appInfo.b = packageInfo.versionCode;
					appInfo.c += packageInfo.versionName.replaceAll(
							StringDecoder.decrypt(""), "");
					appInfo.versionName = packageInfo.versionName.replaceAll(
							StringDecoder.decrypt(""), "");
					return appInfo;
				}
			} catch (NameNotFoundException e) {
			}

			try {
				// Each further probe runs only when the one before it threw NameNotFoundException.
				// A failed lookup throws before assigning, so packageInfo keeps any earlier
				// result.
				packageInfo = pm.getPackageInfo(StringDecoder.decrypt(""), 0);
				appInfo.a = 0;
				appInfo.packageName = StringDecoder.decrypt("");
				appInfo.c = StringDecoder.decrypt("");
			} catch (NameNotFoundException e) {
				try {
					packageInfo = pm.getPackageInfo(StringDecoder.decrypt(""), 0);
					appInfo.a = 1;
					appInfo.packageName = StringDecoder.decrypt("");
					appInfo.c = StringDecoder.decrypt("");
				} catch (NameNotFoundException e1) {
					try {
						packageInfo = pm.getPackageInfo(StringDecoder.decrypt(""), 0);
						appInfo.packageName = StringDecoder.decrypt("");
						appInfo.a = 2;
						appInfo.c = StringDecoder.decrypt("");
					} catch (NameNotFoundException e2) {
						try {
							packageInfo = pm.getPackageInfo(StringDecoder.decrypt(""), 0);
							appInfo.packageName = StringDecoder.decrypt("");
							appInfo.a = 2;
							appInfo.c = StringDecoder.decrypt("");
						} catch (Exception e3) {
							// Fall back to whichever activity handles the probe URI
							try {
								// resolveActivity returns an entry with empty names when no
								// activity matches its patterns, hence the isEmpty check.
								ResolvedActivity handler = resolveActivity(ctx, Uri.parse(StringDecoder.decrypt("")));
								if (handler != null && !TextUtils.isEmpty(handler.b)) {
									packageInfo = pm.getPackageInfo(handler.b, 0);
									appInfo.packageName = handler.b;
									appInfo.a = 2;
									appInfo.c = StringDecoder.decrypt("");
								}
							} catch (Exception e4) {
							}
						}
					}
				}
			}
			// The version fields are filled here for whichever probe succeeded. A null versionName
			// throws, and the outer catch then returns the fields set so far.
			if (packageInfo != null) {
				appInfo.b = packageInfo.versionCode;
				appInfo.c += packageInfo.versionName.replaceAll(
						StringDecoder.decrypt(""), "");
				appInfo.versionName = packageInfo.versionName.replaceAll(
						StringDecoder.decrypt(""), "");
			}
		} catch (Exception e) {
		}
		return appInfo;
	}

	/**
	 * Judging whether the version is suitable or not
	 *
	 * @param ctx
	 * @param version
	 *            minimum version name, as a number
	 * @param versionCode
	 *            version code from which the check always passes
	 * @return
	 */
	public static boolean hasVersion(Context ctx, long version,
			long versionCode) {
		// Example: with b = 601600 and versionCode 601500 this returns true whatever the name.
		// With b = -1 it returns true only if versionName parses to a number of at least version.
		BrowserInfo appInfo = getBrowserInfo(ctx);
		boolean nameOk = false;
		try {
			// A name that is not purely numeric throws here and counts as too low.
			if (Long.valueOf(appInfo.versionName) >= version) {
				nameOk = true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		if (appInfo.b < versionCode) {
			return nameOk;
		}
		return true;
	}

	public static boolean hasRequiredVersion(Context ctx) {
		return hasVersion(ctx, 6001500L, 601500);
	}

	public static int openUrl(Context ctx, String url,
			HashMap<String, String> params, String callerApp, WebView webView) {
		// Encoding is used only when the probed package reports a version code above 601000.
		boolean supportEnc = false;
		try {
			PackageManager pm = ctx.getPackageManager();
			if (pm != null) {
				PackageInfo pInfo = pm.getPackageInfo(
						StringDecoder.decrypt(""),
						0);
				if (pInfo != null && pInfo.versionCode > 601000) {
					supportEnc = true;
				}
			}
		} catch (Throwable e) {
		}

		boolean useEnc = false;
		try {
			String tmp = URLEncoder.encode(url,
					StringDecoder.decrypt(""));
			if (supportEnc) {
				url = tmp;
			}
			// Reached only when encoding succeeded, so a failed encode leaves the raw url in place
			// and useEnc false.
			useEnc = supportEnc;
		} catch (Exception e) {

		}

		String enc = "";
		if (useEnc) {
			enc = StringDecoder.decrypt("");
		}

		StringBuilder sb = new StringBuilder();
		// Joins decoded fragments with the url, this app's package name, callerApp and the
		// optional enc suffix into one string. The four-argument openUrl then parses it as a URI.
		// A null callerApp is appended as the text null.
		String all = sb.append(StringDecoder.decrypt("")).append(url)
				.append(StringDecoder.decrypt("")).append(StringDecoder.decrypt(""))
				.append(StringDecoder.decrypt("")).append(ctx.getPackageName())
				.append(StringDecoder.decrypt("")).append(callerApp).append(StringDecoder.decrypt(""))
				.append(StringDecoder.decrypt("")).append(enc).toString();

		return BrowserLauncher.openUrl(ctx, all, params, webView);
	}

	public static boolean isBrowserInstalled(Context ctx) {
		BrowserInfo ai = getBrowserInfo(ctx);
		return ai.a != -1;
	}

	private static Uri getUriForFile(Context context, String path) {
		return FileProvider.a(context, path);
	}

	/**
	 * Returns false when no content URI can be made or any step throws, and true once
	 * startActivity returns.
	 */
	public static boolean openFile(Context context, String file, int fileType, String strTitle,
			HashMap<String, String> kvs, Bundle data) {
		try {
			Intent intent = new Intent(StringDecoder.decrypt(""));

			// Null or empty values are skipped; openVideo and openUrl copy extras the same way.
			if (kvs != null) {
				Set<String> keys = kvs.keySet();
				if (keys != null) {
					for (String key : keys) {
						String value = kvs.get(key);
						if (TextUtils.isEmpty(value)) {
							continue;
						}
						intent.putExtra(key, value);
					}
				}
			}

			File targetFile = new File(file);
			intent.putExtra(StringDecoder.decrypt(""), 3);
			intent.putExtra(StringDecoder.decrypt(""), fileType);

			// The path goes under one of two keys for type 0 or 1; any other type sends no path
			// extra.
			if (fileType == 0) {
				intent.putExtra(StringDecoder.decrypt(""),
						file);
			} else if (fileType == 1) {
				intent.putExtra(StringDecoder.decrypt(""),
						file);
			}
			intent.putExtra(StringDecoder.decrypt(""), strTitle);

			if (context != null) {
				ApplicationInfo applicationInfo = context.getApplicationInfo();
				// Read permission on the content URI is granted only when both the app's target
				// SDK and the device are at API 24 or above.
				if (applicationInfo.targetSdkVersion >= 24 && Build.VERSION.SDK_INT >= 24) {
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
			}

			Uri contentUri = getUriForFile(context, file);
			if (contentUri == null) {
				return false;
			}
			// The MIME type is a decoded prefix followed by strTitle.
			intent.setDataAndType(contentUri, StringDecoder.decrypt("") + strTitle);
			intent.putExtra(StringDecoder.decrypt(""),
					getCallerCode(context.getApplicationContext()));
			if (data != null) {
				intent.putExtra(StringDecoder.decrypt(""), data);
			}

			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public static boolean openVideo(Context ctx, String url,
			HashMap<String, String> params) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(StringDecoder.decrypt(""));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, StringDecoder.decrypt(""));

		if (params != null) {
			Set<String> keys = params.keySet();
			if (keys != null) {
				for (String key : keys) {
					String value = params.get(key);
					if (TextUtils.isEmpty(value)) {
						continue;
					}
					intent.putExtra(key, value);
				}
			}
		}
		// The explicit component is tried first. If starting it throws, the component is cleared
		// and the system picks a handler; false is returned only if that also fails.
		boolean started = false;
		try {
			intent.putExtra(StringDecoder.decrypt(""),
					getCallerCode(ctx));
			intent.setComponent(new ComponentName(StringDecoder.decrypt(""),
					StringDecoder.decrypt("")));
			ctx.startActivity(intent);
			started = true;
		} catch (Throwable e) {
		}
		if (!started) {
			// Let the system pick any activity for the intent
			try {
				intent.setComponent(null);
				ctx.startActivity(intent);
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Return codes as traced: 3 for a null context, 2 for an unparsable URI, 4 when nothing was
	 * detected or no activity was found, 5 for category 2 below version 33, and 0 once started.
	 * Other runtime exceptions from startActivity propagate.
	 */
	public static int openUrl(Context ctx, String inputUrl, HashMap<String, String> params, WebView webView) {
		if (ctx == null) {
			return 3;
		}

		String url = inputUrl;
		// Input that a rejects gets a decoded prefix before parsing.
		if (!a(inputUrl)) {
			url = StringDecoder.decrypt("") + inputUrl;
		}

		Uri data1 = null;
		try {
			data1 = Uri.parse(url);
		} catch (Exception e) {
			return 2;
		}

		if (data1 == null) {
			return 2;
		}

		BrowserInfo ai = getBrowserInfo(ctx);
		if (ai.a == -1) {
			return 4;
		}
		if (ai.a == 2 && ai.b < 33) {
			return 5;
		}

		Intent intent = new Intent(StringDecoder.decrypt(""));
		// Version ranges pick an explicit class. From 46 up, and in category 0 above 6, the class
		// comes from resolveActivity, and the intent stays implicit if that yields nothing. A
		// first-probe result above 420000 always reaches the resolveActivity branch. Category 1
		// with versions other than 1 or 2, and category 0 below 4, also stay implicit.
		if (ai.a == 2) {
			if (ai.b >= 33 && ai.b <= 39) {
				intent.setClassName(StringDecoder.decrypt(""),
						StringDecoder.decrypt(""));
			} else if (ai.b >= 40 && ai.b <= 45) {
				intent.setClassName(StringDecoder.decrypt(""),
						StringDecoder.decrypt(""));
			} else if (ai.b >= 46) {
				intent = new Intent(StringDecoder.decrypt(""));
				ResolvedActivity ra = resolveActivity(ctx, data1);
				if (ra != null && !TextUtils.isEmpty(ra.a)) {
					intent.setClassName(ra.b, ra.a);
				}
			}
		} else if (ai.a == 1) {
			if (ai.b == 1) {
				intent.setClassName(StringDecoder.decrypt(""),
						StringDecoder.decrypt(""));
			} else if (ai.b == 2) {
				intent.setClassName(StringDecoder.decrypt(""),
						StringDecoder.decrypt(""));
			}
		} else if (ai.a != 0) {
			intent = new Intent(StringDecoder.decrypt(""));
			ResolvedActivity ra = resolveActivity(ctx, data1);
			if (ra != null && !TextUtils.isEmpty(ra.a)) {
				intent.setClassName(ra.b, ra.a);
			}
		} else {
			if (ai.b >= 4 && ai.b <= 6) {
				intent.setClassName(StringDecoder.decrypt(""),
						StringDecoder.decrypt(""));
			} else if (ai.b > 6) {
				intent = new Intent(StringDecoder.decrypt(""));
				ResolvedActivity ra = resolveActivity(ctx, data1);
				if (ra != null && !TextUtils.isEmpty(ra.a)) {
					intent.setClassName(ra.b, ra.a);
				}
			}
		}

		intent.setData(data1);

		if (params != null) {
			Set<String> keys = params.keySet();
			if (keys != null) {
				for (String key : keys) {
					String value = params.get(key);
					if (TextUtils.isEmpty(value)) {
						continue;
					}
					intent.putExtra(key, value);
				}
			}
		}

		try {
			intent.putExtra(StringDecoder.decrypt(""),
					getCallerCode(ctx));
			// NEW_TASK lets the start succeed from a non-Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Pass the current scroll position and content size of the page
			if (webView != null) {
				Point scrollPoint = new Point(webView.getScrollX(), webView.getScrollY());
				intent.putExtra(StringDecoder.decrypt(""), scrollPoint);
				Point contentPoint = new Point(webView.getContentWidth(), webView.getContentHeight());
				// The scroll offset and content size travel as Point extras only when a WebView is
				// given.
				intent.putExtra(StringDecoder.decrypt(""), contentPoint);
			}

			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return 4;
		}

		return 0;
	}

	// Maps this app's process name to a caller code
	private static int getCallerCode(Context ctx) {
		// Default code used when the process name equals none of the four decoded names.
		int pid = 26;
		String appProcessName = ctx.getApplicationInfo().processName;
		if (appProcessName.equals(StringDecoder.decrypt("")))
			pid = 13;
		else if (appProcessName.equals(StringDecoder.decrypt("")))
			pid = 14;
		else if (appProcessName.equals(StringDecoder.decrypt("")))
			pid = 15;
		else if (appProcessName.equals(StringDecoder.decrypt("")))
			pid = 24;
		return pid;
	}

	private static boolean a(String url) {
		if (url == null || url.length() == 0) {
			return false;
		} else {
			url = url.trim();

			// Example: if the decoded marker is first found at index 12 and the first dot at index
			// 3, the marker follows the dot and the url is rejected. A marker at index 0 never
			// triggers this rejection.
			int ppos = url.toLowerCase().indexOf(StringDecoder.decrypt(""));
			int wpos = url.toLowerCase().indexOf('.');

			if (ppos > 0 && wpos > 0 && ppos > wpos) {
				return false;
			}
			// Otherwise the url is accepted only when the marker occurs anywhere in the trimmed,
			// lower-cased url.
			return url.toLowerCase().contains(StringDecoder.decrypt(""));
		}
	}

	private static ResolvedActivity resolveActivity(Context ctx, Uri uri) {
		Intent intent = new Intent(StringDecoder.decrypt(""));
		intent.setData(uri);

		// Only activities matching the decoded action and this uri are considered, in the order
		// PackageManager returns them.
		List<ResolveInfo> resolveInfos = ctx.getPackageManager().queryIntentActivities(intent, 0);
		if (resolveInfos.size() <= 0) {
			return null;
		}
		// If neither pattern matches, both names stay empty rather than the method returning null;
		// callers test a for emptiness.
		ResolvedActivity decidedRa = new ResolvedActivity();
		for (ResolveInfo ri : resolveInfos) {
			String pn = ri.activityInfo.packageName;

			if (pn.contains(StringDecoder.decrypt(""))) {
				// first match wins immediately
				decidedRa.a = ri.activityInfo.name;
				decidedRa.b = ri.activityInfo.packageName;
				return decidedRa;
			} else if (pn.contains(StringDecoder.decrypt(""))) {
				// second match is kept unless a first match follows
				decidedRa.a = ri.activityInfo.name;
				// Later matches of this kind overwrite earlier ones, so the last one is returned.
				decidedRa.b = ri.activityInfo.packageName;
			}
		}
		return decidedRa;
	}

}

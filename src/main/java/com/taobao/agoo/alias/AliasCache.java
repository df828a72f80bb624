/*
 * Keeps a status integer per alias in memory and saves it to a SharedPreferences file whose name
 * joins a prefix, the ACCS config tag and that config's in-app host. The file holds one JSON
 * array: element 0 is a sync timestamp and each later element is an object holding an alias and
 * its status. The file is read only while the in-memory map is empty, and entries older than one
 * day are dropped. `isAliasBound` reports true only for status 2 and only if `utdidChanged` is
 * false.
 */
package com.taobao.agoo.alias;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UtilityImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.android.agoo.common.Config;
import org.json.JSONArray;
import org.json.JSONObject;

public class AliasCache {
	public static final String SP_AGOO_BIND_FILE_NAME = StringDecoder.decrypt("");
	/**
	 * Status 2 marks an alias as done; it is the only value written here.
	 */
	private ConcurrentMap<String, Integer> aliasStatus = new ConcurrentHashMap<String, Integer>();
	private Context context;
	private String spName;
	/**
	 * 0 means no valid sync time, either none loaded or an expired one; `saveToPrefs` never
	 * updates this field.
	 */
	private long lastSyncTime;
	
	public AliasCache(Context context) {
		if (context == null) {
			throw new RuntimeException(StringDecoder.decrypt(""));
		}
		this.context = context.getApplicationContext();
		StringBuilder builder = new StringBuilder();
		try{
			// If the config lookup throws, `spName` stays null.
			this.spName = builder.append(StringDecoder.decrypt("")).append(Config.getAccsConfigTag(context)).append(AccsClientConfig.getConfigByTag(Config.getAccsConfigTag(context)).getInappHost()).toString();
		}catch(Throwable e){
			// spName stays null when the config lookup fails
		}

	}

	private void saveToPrefs(Context context, String spname, long lastSyncTime, Map<String, Integer> map) {
		try {
			String[] alias = map.keySet().toArray(new String[0]);
			JSONArray array = new JSONArray();
			// A missing or future time is replaced by now minus up to 86,400,000 ms, so the saved
			// entries expire at some point between now and one day later.
			if (lastSyncTime <= 0L || lastSyncTime >= System.currentTimeMillis()) {
				// no usable sync time: back-date by a random part of one day
				array.put((double) System.currentTimeMillis() - Math.random() * 8.64E07);
			} else {
				array.put(lastSyncTime);
			}

			for (int i = 0; i < alias.length; ++i) {
				JSONObject obj = new JSONObject();
				obj.put(StringDecoder.decrypt(""), alias[i]);
				obj.put(StringDecoder.decrypt(""), map.get(alias[i]).intValue());
				array.put(obj);
			}

			SharedPreferences.Editor editor = context.getSharedPreferences(spname, 0).edit();
			editor.putString(StringDecoder.decrypt(""), array.toString());
			// `apply` writes in the background, while `clear` uses a blocking `commit`.
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadFromPrefs() {
		try {
			SharedPreferences sp = context.getSharedPreferences(spName, 0);
			String aliasStr = sp.getString(StringDecoder.decrypt(""), null);
			if (TextUtils.isEmpty(aliasStr)) {
				ALog.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
				return;
			}

			JSONArray array = new JSONArray(aliasStr);
			// Element 0 is the timestamp, stored as a double or a long, and `getLong` reads both;
			// the alias entries start at index 1.
			lastSyncTime = array.getLong(0);
			// cached entries are valid for one day
			if (System.currentTimeMillis() < lastSyncTime + 86400000L) {
				for (int i = 1; i < array.length(); ++i) {
					JSONObject obj = array.getJSONObject(i);
					aliasStatus.put(obj.getString(StringDecoder.decrypt("")), obj.getInt(StringDecoder.decrypt("")));
				}

				ALog.i(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), aliasStatus);
			} else {
				ALog.i(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), lastSyncTime);
				lastSyncTime = 0L;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void clear() {
		aliasStatus.clear();
		lastSyncTime = 0L;

		try {
			context.getSharedPreferences(spName, 0).edit().clear().commit();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public void markAliasDone(String alias) {
		Integer status = aliasStatus.get(alias);
		// Prefs are rewritten only when the status actually changes.
		if (status == null || status.intValue() != 2) {
			aliasStatus.put(alias, Integer.valueOf(2));
			saveToPrefs(context, spName, lastSyncTime, aliasStatus);
		}

	}

	public boolean isAliasBound(String alias) {
		// Once `markAliasDone` has filled the map, stored entries are no longer read, and later
		// saves write only what is in memory.
		if (aliasStatus.isEmpty()) {
			loadFromPrefs();
		}

		Integer status = aliasStatus.get(alias);
		ALog.i(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), alias, StringDecoder.decrypt(""), status, StringDecoder.decrypt(""), aliasStatus);
		// A changed utdid forces false whatever the cache holds.
		return UtilityImpl.utdidChanged(StringDecoder.decrypt(""), context) ? false : status != null && status.intValue() == 2;
	}
}

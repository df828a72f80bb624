/*
 * File helpers that never throw. ensureDir creates a missing directory tree, writeText replaces a
 * file's contents with a string, and readText returns a file's whole contents. Errors are reported
 * through Logger2's release-level error log, which prints only when that level is enabled, so
 * failures are otherwise silent and show up only as return values.
 */
package com.ta.util;

import android.text.TextUtils;

import com.lanvelia.gwdx.StringDecoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class FileUtils {

	public static void ensureDir(String dir) {
		try {
			if (!TextUtils.isEmpty(dir)) {
				File file = new File(dir);
				if (!file.exists()) {
					// mkdirs also creates missing parents; its result is only logged, so callers
					// cannot assume the directory exists afterwards.
					boolean mkdir = file.mkdirs();
					Logger2.logRelease(
							StringDecoder.decrypt(""), //$NON-NLS-1$
							StringDecoder.decrypt(""), //$NON-NLS-1$
							dir,
							StringDecoder.decrypt(""), //$NON-NLS-1$
							mkdir);
				} else {
					Logger2.logRelease(
							StringDecoder.decrypt(""), //$NON-NLS-1$
							StringDecoder.decrypt(""), //$NON-NLS-1$
							dir);
				}
			}
		} catch (Exception e) {
			Logger2.logReleaseError(
					StringDecoder.decrypt(""), //$NON-NLS-1$
					e);
		}
	}

	public static boolean writeText(String path, String info) {
		BufferedWriter fos = null;
		FileWriter writer = null;
		try {
			// FileWriter truncates an existing file, so the text overwrites rather than appends,
			// using the platform default charset.
			writer = new FileWriter(new File(path));
			fos = new BufferedWriter(writer);
			fos.write(info);
			fos.flush();
			// The finally block still closes both writers before this true reaches the caller.
			return true;
		} catch (Exception e) {
			Logger2.logReleaseError(
					StringDecoder.decrypt(""), //$NON-NLS-1$
					e);
		} finally {
			// Closing the BufferedWriter also closes the FileWriter it wraps, so the second close
			// is a repeat.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					Logger2.logReleaseError(
							StringDecoder.decrypt(""), //$NON-NLS-1$
							e);
				}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					Logger2.logReleaseError(
							StringDecoder.decrypt(""), //$NON-NLS-1$
							e);
				}
			}
		}

		return false;
	}

	public static String readText(String path) {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(new FileInputStream(path));
			// Reads in 100-char chunks and appends only the len chars filled each time, so a short
			// last chunk adds no stale characters.
			char[] data = new char[100];
			StringBuilder text = new StringBuilder(""); //$NON-NLS-1$
			int len = 0;
			while ((len = inputStreamReader.read(data)) != -1) {
				text.append(data, 0, len);
			}

			return text.toString();
		} catch (Exception e) {
			Logger2.logReleaseError(
					StringDecoder.decrypt(""), //$NON-NLS-1$
					e);
		} finally {
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (Exception e) {
					Logger2.logReleaseError(
							StringDecoder.decrypt(""), //$NON-NLS-1$
							e);
				}
			}
		}

		// Both an unreadable file and an empty one produce an empty string, so callers cannot tell
		// them apart.
		return ""; //$NON-NLS-1$
	}

}

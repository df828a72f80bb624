/*
 * Holds static lookup data for the chooser: a table from extension keys to MIME types, two
 * embedded images and a set of label strings, all stored as decoded strings. getMimeType derives a
 * MIME type from a path by matching its extension against the table and falling back to the
 * platform MimeTypeMap. getIcon turns one of two names into a Drawable by Base64-decoding an
 * embedded image. b maps a key to the label shown on the dialog's buttons.
 */
package com.tencent.smtt.sdk.b.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.lanvelia.gwdx.StringDecoder;
import com.tencent.smtt.sdk.MimeTypeMap;

public class AppChooserResources {

    // Lookup table: column 0 is matched against the extension key, column 1 holds the MIME type
    public static String[][] a = {{StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""),
            StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""),
            StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""),
            StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")}, {"", StringDecoder.decrypt("")}};

    /**
     * Base64 image data for one of the two icons. It is decoded again on every matching getIcon
     * call, so each call allocates a new Bitmap.
     */
    static String b = StringDecoder.decrypt("");
    static String c = StringDecoder.decrypt("");

    /**
     * Returns null for any name other than the two it knows, and a BitmapDrawable wrapping a null
     * bitmap if decoding fails. The BitmapDrawable constructor without Resources leaves the
     * drawable without a target density.
     */
    public static Drawable getIcon(String iconName) {
        if (StringDecoder.decrypt("").equals(iconName)) {
            return new BitmapDrawable(decodeBitmap(b));
        }
        if (StringDecoder.decrypt("").equals(iconName))
            return new BitmapDrawable(decodeBitmap(c));
        return null;
    }

    /**
     * Maps one of six decoded keys to its decoded label; any other key, including null, returns
     * null. Keys are compared case-sensitively and the first match wins.
     */
    public static String b(String mimeType) {
        String iconName;
        if (StringDecoder.decrypt("").equals(mimeType)) {
            iconName = "";
        } else if (StringDecoder.decrypt("").equals(mimeType)) {
            iconName = "";
        } else if (StringDecoder.decrypt("").equals(mimeType)) {
            iconName = "";
        } else if (StringDecoder.decrypt("")
                .equals(mimeType)) {
            iconName = "";
        } else if (StringDecoder.decrypt("").equals(mimeType)) {
            iconName = "";
        } else if (StringDecoder.decrypt("").equals(mimeType)) {
            iconName = "";
        } else {
            return null;
        }
        return StringDecoder.decrypt(iconName);
    }

    /**
     * path must be non-null. lastIndexOf yields -1 when the separator is missing, so the +1 makes
     * the whole path count as the extension. A path ending in the separator gives an empty
     * extension, and the default type is returned at once.
     */
    public static String getMimeType(String path) {
        String mimeType = StringDecoder.decrypt("");
        String extName = path.substring(path.lastIndexOf(StringDecoder.decrypt("")) + 1, path.length());
        if (TextUtils.isEmpty(extName)) {
            return mimeType;
        }
        // Keys in the table carry a decoded prefix, so the same prefix is added before comparing.
        // The comparison ignores case and the first matching row wins, so a later row with the
        // same key is never reached.
        String extKey = StringDecoder.decrypt("") + extName;
        for (int i = 0; i < a.length; i++) {
            if (extKey.equalsIgnoreCase(a[i][0])) {
                mimeType = a[i][1];
                break;
            }
        }
        // When the result equals a decoded marker, ignoring case, the lowercased extension is
        // looked up in MimeTypeMap instead; that lookup can return null, which is then returned.
        if (StringDecoder.decrypt("").equalsIgnoreCase(mimeType)) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extName.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Decodes with URL_SAFE and NO_WRAP; the flags are distinct bits (8 and 2), so adding them
     * equals OR-ing them. Malformed Base64 throws IllegalArgumentException, which is caught and
     * yields null, and BitmapFactory itself returns null for bytes it cannot decode.
     */
    private static Bitmap decodeBitmap(String bitmapStr) {
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(bitmapStr, Base64.URL_SAFE + Base64.NO_WRAP);
            return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

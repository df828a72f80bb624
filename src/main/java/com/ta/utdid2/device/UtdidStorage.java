/*
 * Produces and persists the device identifier through a lazily created singleton. getValue returns
 * the in-memory cache. Otherwise resolveValue loads the value from PrefStore, and when that fails
 * isValidId, it builds a new value with generateId, Base64-encodes it and saves it with type 6.
 * The static idType records how the current id was obtained; DeviceIdManager also sets it through
 * setType. setExtendFactor affects only ids generated after it is called.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.core.SdkContext;
import com.ta.util.Logger2;
import com.ta.util.Rc4Cipher;
import com.ta.utdid2.util.ByteConverter;
import com.ta.utdid2.util.StringUtil2;
import com.ta.utdid2.util.UtdidProvider;
import com.ta.utdid2.storage.PrefStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UtdidStorage {
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile UtdidStorage instance = null;
    private static final Object lock = new Object();
    private static Pattern validPattern = Pattern.compile(StringDecoder.decrypt(""));
    private static final String storagePath = new StringBuilder(StringDecoder.decrypt("")).append(File.separator).append(StringDecoder.decrypt("")).toString();
    private static int idType;
    private static String extendFactor = "";
    private Context mContext = null;
    private String utdidCache = null;
    private PrefStore prefStore = null;

    private UtdidStorage(Context context) {
        this.mContext = context;
        SdkContext.getInstance().setContext(this.mContext);
        this.prefStore = new PrefStore(context, storagePath, StringDecoder.decrypt(""));
    }

    public static UtdidStorage getInstance(Context context) {
        // A null context never creates the instance, so callers get null until some call passes a
        // context; contexts passed later are ignored.
        if (context != null && instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UtdidStorage(context);
                }
            }
        }
        return instance;
    }

    // Layout: timestamp, random int, version bytes 3 and 0, hash of the extra info, hash of the HMAC
    private byte[] generateId() throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        String extraInfo;
        Logger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Seconds since the epoch, truncated to int; the first 4 bytes of its conversion start the
        // id.
        int ts = (int) (System.currentTimeMillis() / 1000);
        int random = new Random().nextInt();
        byte[] tsBytes = ByteConverter.getBytes(ts);
        byte[] randomBytes = ByteConverter.getBytes(random);
        baos.write(tsBytes, 0, 4);
        baos.write(randomBytes, 0, 4);
        baos.write(3);
        baos.write(0);
        try {
            // The extra info is extendFactor followed by the UtdidProvider value; if that call
            // throws, a random int takes its place.
            extraInfo = new StringBuilder(String.valueOf(extendFactor)).append(UtdidProvider.getUtdid(this.mContext)).toString();
        } catch (Exception e) {
            extraInfo = new StringBuilder(String.valueOf(extendFactor)).append(new Random().nextInt()).toString();
        }
        baos.write(ByteConverter.getBytes(StringUtil2.hash(extraInfo)), 0, 4);
        // The HMAC covers every byte written so far: 4 + 4 + 1 + 1 + 4 = 14 bytes. Its Base64 text
        // is then hashed with StringUtil2.hash and appended.
        baos.write(ByteConverter.getBytes(StringUtil2.hash(hmac(baos.toByteArray()))));
        return baos.toByteArray();
    }

    private static String hmac(byte[] bytesToSign) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance(StringDecoder.decrypt(""));
        mac.init(new SecretKeySpec(Rc4Cipher.decrypt(new byte[]{}), mac.getAlgorithm()));
        // NO_WRAP keeps the signature on a single line with no newline characters before it is
        // hashed.
        return Base64.encodeToString(mac.doFinal(bytesToSign), Base64.NO_WRAP);
    }

    private void persist(String utdid) {
        // Values that fail isValidId are never saved; a saved value is always recorded with type
        // 6.
        if (isValidId(utdid)) {
            idType = 6;
            Logger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""), Integer.valueOf(idType));
            this.prefStore.saveValue(utdid, idType);
        }
    }

    /**
     * A single trailing newline is ignored. The rest must be exactly 24 characters, and
     * validPattern must not be found anywhere in it (find, not matches). For example, 25
     * characters ending in a newline pass the length check.
     */
    static boolean isValidId(String utdid) {
        if (TextUtils.isEmpty(utdid)) {
            return false;
        }
        if (utdid.endsWith("\n")) {
            utdid = utdid.substring(0, utdid.length() - 1);
        }
        if (24 != utdid.length()) {
            return false;
        }
        return !validPattern.matcher(utdid).find();
    }

    private String resolveValue() {
        String value = loadFromPrefs();
        String result;
        if (isValidId(value)) {
            // Removes the newline that isValidId tolerated, so the cached id is the bare
            // 24-character form.
            if (!TextUtils.isEmpty(value) && value.endsWith("\n")) {
                value = value.substring(0, value.length() - 1);
            }
            this.utdidCache = value;
            result = this.utdidCache;
        } else {
            try {
                byte[] idBytes = generateId();
                if (idBytes != null) {
                    // The id is cached before persist is called, so it is still returned if the
                    // save fails.
                    this.utdidCache = Base64.encodeToString(idBytes, Base64.NO_WRAP);
                    idType = 6;
                    persist(this.utdidCache);
                    result = this.utdidCache;
                } else {
                    result = null;
                }
            } catch (Exception e) {
                Logger2.logError("", e);
                result = null;
            }
        }
        return result;
    }

    private String loadFromPrefs() {
        String prefsValue = this.prefStore.getStoredString();
        if (isValidId(prefsValue)) {
            int type = this.prefStore.getStoredInt();
            // A stored type of 0, which is PrefStore's default when the key is absent, is reported
            // as 1.
            if (type == 0) {
                idType = 1;
            } else {
                idType = type;
            }
            Logger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""), Integer.valueOf(idType));
        } else {
            Logger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            // An invalid stored string becomes null, which sends resolveValue to generation.
            prefsValue = null;
            Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
        return prefsValue;
    }

    /**
     * Static, so it is shared by all callers; only generateId reads it.
     */
    public static void setExtendFactor(String factor) {
        extendFactor = factor;
    }

    static void setType(int type) {
        idType = type;
    }

    public synchronized String getValue() {
        String result;
        // Only resolveValue fills the cache, so a null result makes the next call try again.
        if (this.utdidCache != null) {
            result = this.utdidCache;
        } else {
            result = resolveValue();
        }
        return result;
    }
}

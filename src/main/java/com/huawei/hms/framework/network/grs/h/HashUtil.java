/*
 * Produces hex digests of strings and masks strings for logs. hash encodes the input with a
 * decoded charset name and digests it through MessageDigest with a decoded algorithm name. toHex
 * turns the digest bytes into lowercase hex, and any encoding or algorithm failure is logged under
 * tag a and returns null. mask is independent of hash and replaces every second character that
 * matches pattern b.
 */
package com.huawei.hms.framework.network.grs.h;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.lanvelia.gwdx.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class HashUtil {

    /**
     * Log tag shared by both failure paths of hash.
     */
    private static final String a = StringDecoder.decrypt("");

    private static final Pattern b = Pattern.compile(StringDecoder.decrypt(""));

    public static String hash(final String value) {
        return hash(value, StringDecoder.decrypt(""));
    }

    /**
     * 对value执行algorithm算法的hash
     */
    private static String hash(final String value, final String algorithm) {
        byte[] bytes;
        try {
            // A null value throws NullPointerException here, which is not caught.
            bytes = value.getBytes(StringDecoder.decrypt(""));
        } catch (UnsupportedEncodingException e) {
            Logger.w(a, StringDecoder.decrypt(""));
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] hashValue = md.digest(bytes);
            return toHex(hashValue);
        } catch (NoSuchAlgorithmException e) {
            Logger.w(a, StringDecoder.decrypt(""));
        }
        return null;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff reads the byte as 0 to 255, so byte -1 gives "ff" instead of
            // "ffffffff".
            String strHex = Integer.toHexString(bytes[i] & 0xff);
            // A one-digit result, for example byte 10 giving "a", gets the decoded pad appended
            // before it.
            if (strHex.length() == 1) {
                sb.append(StringDecoder.decrypt(""));
            }
            sb.append(strHex);
        }
        return sb.toString();
    }

    public static String mask(String str) {
        int charNum = 1;
        // Null and empty input come back unchanged, and a one-character string is replaced whole
        // by a decoded constant.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (str.length() == 1) {
            return StringDecoder.decrypt("");
        }
        //创建一个空的StringBuffer
        StringBuffer buf = new StringBuffer();
        //依次遍历字符串的每个字符
        for (int i = 0; i < str.length(); i++) {
            String temp = "" + str.charAt(i);
            //判断是否匹配指定字符
            if (b.matcher(temp).matches()) {
                //每隔一个匹配字符替换一次
                if (charNum % 2 == 0) {
                    temp = StringDecoder.decrypt("");
                }
                charNum++;
            }
            //向空缓冲区加入字符
            buf.append(temp);
        }
        return buf.toString();
    }

}

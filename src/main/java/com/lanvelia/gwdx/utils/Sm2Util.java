package com.lanvelia.gwdx.utils;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.asn1.O00O00o0.O0000Oo0;
import org.bouncycastle.asn1.O00O00o0.O0000OoO;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.O0000o00.O0000Ooo;
import org.bouncycastle.crypto.O0000o00.O0000o;
import org.bouncycastle.crypto.O0000o00.O0000o0o;
import org.bouncycastle.crypto.O0000o00.O00oOoOo;
import org.bouncycastle.crypto.engines.SM2Engine;

import com.lanvelia.gwdx.StringDecoder;

public class Sm2Util {
    //需要保密的。
    private static BigInteger d = new BigInteger(StringDecoder.decrypt(""));
    private static String publicKeyHexStr = StringDecoder.decrypt("");
    //椭圆曲线参数
    final private static O0000Oo0 args = org.bouncycastle.asn1.O000ooOO.O000000o_2.O00000o0(StringDecoder.decrypt(""));
    //椭圆曲线公钥加密需要的参数对象
    final private static O0000Ooo domainParameter = new O0000Ooo(args.O00000oO(), args.O00000oo(), args.O0000OOo());
    private static SM2Engine sm2EngineFromEncrypt;
    private static SM2Engine sm2EngineFromDecrypt;

    static {
        //初始化公私钥
        O0000OoO publicKeyPoint = new O0000OoO(args.O00000oO(), org.bouncycastle.util.encoders.O00000o_2.O000000o(publicKeyHexStr));
        O0000o publicKeyParameters = new O0000o(publicKeyPoint.O00000oO(), domainParameter);
        //生成加密算法(构造加密算法)
        sm2EngineFromEncrypt = new SM2Engine(SM2Engine.Mode.C1C3C2);
        sm2EngineFromEncrypt.O000000o(true, new O00oOoOo(publicKeyParameters, new SecureRandom()));
        O0000o0o privateKeyParameters = new O0000o0o(d, domainParameter);
        //生成解密算法
        sm2EngineFromDecrypt = new SM2Engine(SM2Engine.Mode.C1C3C2);
        sm2EngineFromDecrypt.O000000o(false, privateKeyParameters);
    }

    /**
     * SM2加密
     */
    public static String encrypt(String str, O00000o.O000000o.O00000Oo.O000000o.O0000Oo0 publicKey) {
        try {
            byte[] b = str.getBytes();
            return org.bouncycastle.util.encoders.O00000o_2.O00000Oo(sm2EngineFromEncrypt.O000000o(b, 0, b.length));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * SM2解密
     */
    public static String decrypt(String str, BigInteger privateKey) {
        byte[] arrayOfBytes;
        byte[] cipherData = org.bouncycastle.util.encoders.O00000o_2.O000000o(str);
        try {
            arrayOfBytes = sm2EngineFromDecrypt.O000000o(cipherData, 0, cipherData.length);
            return new String(arrayOfBytes);
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
        }
        return null;
    }
}

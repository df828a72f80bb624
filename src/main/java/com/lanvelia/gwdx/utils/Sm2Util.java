/*
 * Encrypts and decrypts strings with the SM2 elliptic-curve algorithm from Bouncy Castle, passing
 * ciphertext as hex. A static initializer builds one encryption engine from a hex-encoded public
 * key and one decryption engine from the private scalar d, both over curve parameters looked up by
 * name and using the C1C3C2 ciphertext layout. encrypt uses the shared public-key engine; decrypt
 * uses the shared private-key engine unless a private key is passed, in which case it builds a new
 * engine for that call.
 */
package com.lanvelia.gwdx.utils;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.x9.X9ECPoint;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.engines.SM2Engine;

import com.lanvelia.gwdx.StringDecoder;

public class Sm2Util {
    //需要保密的。
    private static BigInteger d = new BigInteger(StringDecoder.decrypt(""));
    /**
     * Hex encoding of the public key point, decoded onto the curve in the static block.
     */
    private static String publicKeyHexStr = StringDecoder.decrypt("");
    //椭圆曲线参数
    final private static X9ECParameters args = org.bouncycastle.asn1.gm.GMNamedCurves.getByName(StringDecoder.decrypt(""));
    //椭圆曲线公钥加密需要的参数对象
    final private static ECDomainParameters domainParameter = new ECDomainParameters(args.getCurve(), args.getG(), args.getN());
    /**
     * Both engines are created once at class load and shared by every caller.
     */
    private static SM2Engine sm2EngineFromEncrypt;
    private static SM2Engine sm2EngineFromDecrypt;

    static {
        //初始化公私钥
        X9ECPoint publicKeyPoint = new X9ECPoint(args.getCurve(), org.bouncycastle.util.encoders.Hex.decode(publicKeyHexStr));
        ECPublicKeyParameters publicKeyParameters = new ECPublicKeyParameters(publicKeyPoint.getPoint(), domainParameter);
        //生成加密算法(构造加密算法)
        sm2EngineFromEncrypt = new SM2Engine(SM2Engine.Mode.C1C3C2);
        // ParametersWithRandom supplies a SecureRandom for the per-message random value, so
        // encrypting the same text twice gives different ciphertexts.
        sm2EngineFromEncrypt.init(true, new ParametersWithRandom(publicKeyParameters, new SecureRandom()));
        ECPrivateKeyParameters privateKeyParameters = new ECPrivateKeyParameters(d, domainParameter);
        //生成解密算法
        sm2EngineFromDecrypt = new SM2Engine(SM2Engine.Mode.C1C3C2);
        // false sets up decryption; ciphertext must be in the same C1C3C2 layout the encryptor
        // produces.
        sm2EngineFromDecrypt.init(false, privateKeyParameters);
    }

    /**
     * SM2加密
     */
    public static String encrypt(String str, crypto.sm.core.params.CipherOptions publicKey) {
        try {
            byte[] b = str.getBytes();
            // Plaintext bytes use the default charset; the ciphertext comes back as hex, and any
            // exception yields null.
            return org.bouncycastle.util.encoders.Hex.toHexString(sm2EngineFromEncrypt.processBlock(b, 0, b.length));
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
        byte[] cipherData = org.bouncycastle.util.encoders.Hex.decode(str);
        SM2Engine engine = sm2EngineFromDecrypt;
        // A non-null privateKey gets its own engine, leaving the shared one untouched.
        if (privateKey != null) {
            engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(false, new ECPrivateKeyParameters(privateKey, domainParameter));
        }
        try {
            // InvalidCipherTextException arises when the data fails to decrypt, for example under
            // a different key or with altered bytes; that path returns null.
            arrayOfBytes = engine.processBlock(cipherData, 0, cipherData.length);
            return new String(arrayOfBytes);
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Encrypts small byte arrays with RSA public keys. encryptWithPublicKey uses a built-in
 * Base64-encoded key, while encryptWithKey takes X.509-encoded key bytes from the caller. Both
 * parse the key with KeyFactory, run a Cipher in encrypt mode, and on any exception log it and
 * return null instead of throwing.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import mimo_1011.xor.XorCipher;

public class RsaCipher {
    private static final String TAG = XorCipher.decode(new byte[]{}, "");
    public static final String PUBLIC_KEY = XorCipher.decode(new byte[]{}, "");

    private static final String CIPHER_TRANSFORMATION = XorCipher.decode(new byte[]{}, "");
    private static final String PROVIDER = XorCipher.decode(new byte[]{}, "");
    private static final String KEY_FACTORY_ALGORITHM = XorCipher.decode(new byte[]{}, "");

    /**
     * 使用公钥加密
     */
    public static byte[] encryptWithPublicKey(byte[] data) throws Exception {
        byte[] res = null;
        try {
            RSAPublicKey publicKey = decodeRsaPublicKey(PUBLIC_KEY);
            // This path names a provider explicitly, while encryptWithKey uses the default
            // provider lookup.
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION, PROVIDER);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            res = cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(Logger.formatTag(TAG), XorCipher.decode(new byte[]{}, ""), e);
        }
        // Returns null on failure; KeyProvider.fetchConfig passes this result straight on to
        // Base64 encoding.
        return res;
    }

    /**
     * Expects DER bytes of an X.509 public key; the cast throws if the factory produces a key that
     * is not an RSAPublicKey.
     */
    private static RSAPublicKey parsePublicKey(byte[] encodedBytes) throws Exception {
        KeyFactory factory;
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedBytes);
        factory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
        return (RSAPublicKey) factory.generatePublic(keySpec);
    }

    public static byte[] encryptWithKey(byte[] key, byte[] data) {
        byte[] encryptedData = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(key);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(TAG, XorCipher.decode(new byte[]{}, ""), e);
        }
        return encryptedData;
    }

    private static RSAPublicKey decodeRsaPublicKey(String key) throws Exception {
        KeyFactory factory;
        // From API 28 the factory is requested without a provider; on earlier versions the named
        // provider is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            factory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
        } else {
            factory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM, PROVIDER);
        }
        // The built-in key is a Base64 string, which Base64Codec decodes before the bytes are
        // parsed.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Codec.decode(key));
        return (RSAPublicKey) factory.generatePublic(keySpec);
    }
}

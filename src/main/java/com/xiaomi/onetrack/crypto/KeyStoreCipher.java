/*
 * Encrypts and decrypts short strings with an asymmetric key pair held in the platform KeyStore
 * under a fixed alias, and carries ciphertext as Base64 text. Each encrypt or decrypt call loads
 * the store and calls ensureKeyPair, which creates the pair when the alias is missing. On API 18
 * to 22 the pair is built through KeyPairGeneratorSpec, and on API 23 and above through classes
 * and methods looked up by reflection. Both public methods are static synchronized, so they do not
 * interleave with each other. encrypt uses the certificate's public key and decrypt uses the
 * private key, so ciphertext can only be read back with the pair stored under that alias.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import mimo_1011.xor.XorCipher;

/**
 * Description:
 * 该类负责本地KeyStore中密钥对的生成，以及基于该密钥对的加密和解密
 * <p>
 */
public class KeyStoreCipher {
    // 本地KeyStore服务
    private final static String KEYSTORE_PROVIDER = XorCipher.decode(new byte[]{}, "");
    private final static String SIGNATURE_ALGORITHM = XorCipher.decode(new byte[]{}, "");
    private final static String CIPHER_TRANSFORMATION = XorCipher.decode(new byte[]{}, "");
    private final static String KEY_ALIAS = XorCipher.decode(new byte[]{}, "");
    /**
     * Holds the result of decoding an empty byte array with a decoded charset name;
     * createEmptyString keeps "" if that decoding throws.
     */
    public final static String ENCODED_EMPTY = createEmptyString();

    /**
     * 加密
     *
     * @param value String
     * @return 加密后的String
     */
    public synchronized static String encrypt(Context context, String value) throws Exception {
        final Cipher input = Cipher.getInstance(CIPHER_TRANSFORMATION);
        KeyStore store = KeyStore.getInstance(KEYSTORE_PROVIDER);
        // load(null) must run before the platform KeyStore is queried; without it, containsAlias
        // and getCertificate throw KeyStoreException.
        store.load(null);
        // ensureKeyPair catches its own errors, so a pair that could not be created shows up below
        // as a null certificate.
        ensureKeyPair(context, store);

        String outStr = null;
        final Certificate certificate = store.getCertificate(KEY_ALIAS);
        // A null certificate, for example below API 18, makes encrypt return null rather than
        // throw.
        if (null != certificate) {
            input.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            byte[] cipherText = input.doFinal(value.getBytes(XorCipher.decode(new byte[]{}, "")));
            outStr = Base64.encodeToString(cipherText, Base64.DEFAULT);
        }
        return outStr;
    }

    /**
     * 解密
     *
     * @param cipherText String
     * @return 解密后的String
     */
    public synchronized static String decrypt(Context context, String cipherText) throws Exception {
        final Cipher output = Cipher.getInstance(CIPHER_TRANSFORMATION);
        KeyStore store = KeyStore.getInstance(KEYSTORE_PROVIDER);
        store.load(null);
        ensureKeyPair(context, store);

        // If no pair exists, getKey returns null and init receives it, so decrypt fails with an
        // exception where encrypt would return null.
        final PrivateKey key = (PrivateKey) store.getKey(KEY_ALIAS, null);
        output.init(Cipher.DECRYPT_MODE, key);
        // Base64.DEFAULT on both sides matches the encoding that encrypt produces, including its
        // line breaks.
        byte[] bytes = output.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(bytes, XorCipher.decode(new byte[]{}, ""));
    }

    private static String createEmptyString() {
        final byte[] bytes = new byte[]{};
        String result = "";
        try {
            result = new String(bytes, XorCipher.decode(new byte[]{}, ""));
        } catch (Exception e) {
            Logger.error(KEYSTORE_PROVIDER, e.getMessage());
        }
        return result;
    }

    private static void ensureKeyPair(final Context context, final KeyStore store) {
        try {
            // A pair is created only when the alias is missing, so an existing pair is reused on
            // every later call.
            if (!store.containsAlias(KEY_ALIAS)) {
                int sdkInt = Build.VERSION.SDK_INT;
                // Below API 18 no pair is made, so encrypt then returns null.
                if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR2) return;
                else if (sdkInt < Build.VERSION_CODES.M) {
                    generateKeyPairLegacy(context);
                } else {
                    generateKeyPairReflective();
                }
            }
        } catch (Throwable ex) {
            Logger.error(KEYSTORE_PROVIDER, XorCipher.decode(new byte[]{}, ""), ex);
        }
    }

    private static void generateKeyPairLegacy(final Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The certificate is valid for one year from the current time, and its serial number is a
        // fixed value.
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(KEY_ALIAS)
                .setSubject(new X500Principal(XorCipher.decode(new byte[]{}, "")))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        // The generator comes from the KeyStore provider, so generateKeyPair stores the pair under
        // KEY_ALIAS as a side effect; the returned pair is not needed.
        KeyPairGenerator generator = KeyPairGenerator.getInstance(XorCipher.decode(new byte[]{}, ""), KEYSTORE_PROVIDER);
        generator.initialize(spec);
        generator.generateKeyPair();
    }

    private static void generateKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException, InvocationTargetException, InstantiationException,
            NoSuchMethodException, InvalidAlgorithmParameterException,
            NoSuchProviderException, NoSuchAlgorithmException, LinkageError {

        // Every reflective lookup uses decoded class, field and method names; any lookup that
        // fails throws, and ensureKeyPair catches it.
        Class<?> builderClass = Class.forName(XorCipher.decode(new byte[]{}, ""));
        if (null == builderClass) return;
        Constructor<?> constructor = builderClass.getConstructor(String.class, int.class);

        Class<?> constantsClass = Class.forName(XorCipher.decode(new byte[]{}, ""));
        int firstFlag = constantsClass.getDeclaredField(XorCipher.decode(new byte[]{}, "")).getInt(null);
        int secondFlag = constantsClass.getDeclaredField(XorCipher.decode(new byte[]{}, "")).getInt(null);
        // The builder receives the alias, plus the two int constants OR-ed together as its flag
        // argument.
        Object builder = constructor.newInstance(KEY_ALIAS, firstFlag | secondFlag);

        Method method = builderClass.getMethod(XorCipher.decode(new byte[]{}, ""), String[].class);
        // The String[] is wrapped in an Object[] so that invoke passes it as one varargs argument
        // instead of spreading its elements.
        method.invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(XorCipher.decode(new byte[]{}, "")).get(null),
                (String) constantsClass.getDeclaredField(XorCipher.decode(new byte[]{}, "")).get(null)}});

        method = builderClass.getMethod(XorCipher.decode(new byte[]{}, ""), String[].class);
        method.invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(XorCipher.decode(new byte[]{}, "")).get(null)}});

        method = builderClass.getMethod(XorCipher.decode(new byte[]{}, ""));
        // A no-argument method turns the configured builder into the spec object passed to the
        // generator below.
        Object spec = method.invoke(builder);

        Class<?> generatorClass = Class.forName(XorCipher.decode(new byte[]{}, ""));
        if (null == generatorClass) return;
        method = generatorClass.getMethod(XorCipher.decode(new byte[]{}, ""), String.class, String.class);
        // invoke with a null target calls a static factory with an algorithm name and the KeyStore
        // provider.
        KeyPairGenerator generator = (KeyPairGenerator) method.invoke(null, XorCipher.decode(new byte[]{}, ""), KEYSTORE_PROVIDER);

        method = generatorClass.getMethod(XorCipher.decode(new byte[]{}, ""), AlgorithmParameterSpec.class);
        method.invoke(generator, spec);
        // As on the legacy path, generation stores the pair in the KeyStore, and the returned pair
        // is discarded.
        generator.generateKeyPair();
    }

}

/*
 * Encrypts and decrypts short strings with an asymmetric key pair held in a
 * java.security.KeyStore. Both public methods load the store and call ensureKeyPair, which creates
 * the pair when its alias is absent. They then use the certificate's public key to encrypt or the
 * private key to decrypt, with Base64 as the text encoding. ensureKeyPair uses
 * KeyPairGeneratorSpec on API levels 18 to 22, a reflection-built parameter spec from API 23 on,
 * and creates nothing below 18. The class also exposes emptyString, which
 * CryptoUtils.hashSortedText appends before sorting.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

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

public class KeyStoreHelper {
    private static final String cipherName = Base64DecryptUtils.decrypt(new byte[] {}, 148);
    /**
     * Set during class initialization, before any method of this class runs.
     */
    public static final String emptyString = makeEmptyString();
    private static final String keyAlgorithm = Base64DecryptUtils.decrypt(new byte[] {}, 29);
    private static final String keyStoreName = HexDecryptUtils.decrypt(new byte[] {}, 252);
    private static final String providerName = HexDecryptUtils.decrypt(new byte[] {}, 181);

    /**
     * Synchronized on the class together with decryptWithKeyStore, so two concurrent callers
     * cannot both find the alias missing and generate two pairs.
     */
    public static synchronized String encryptWithKeyStore(Context context, String str)
            throws Exception {
        Cipher instance =
                Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[] {}, 95));
        KeyStore keyStore = KeyStore.getInstance(HexDecryptUtils.decrypt(new byte[] {}, 196));
        // Loading with a null parameter initializes the store. KeyStore methods such as
        // containsAlias throw KeyStoreException on a store that was never loaded.
        keyStore.load(null);
        // Runs before the certificate lookup, so a first call finds the newly created pair.
        ensureKeyPair(context, keyStore);
        Certificate certificate =
                keyStore.getCertificate(HexDecryptUtils.decrypt(new byte[] {}, 24));
        // A null certificate, for example when ensureKeyPair created nothing, makes the method
        // return null instead of throwing.
        if (certificate != null) {
            // Mode 1 is Cipher.ENCRYPT_MODE with the public key, so only the matching private key
            // in this store can reverse it.
            instance.init(1, certificate.getPublicKey());
            // Flag 0 is Base64.DEFAULT, which inserts line breaks; decryptWithKeyStore decodes
            // with the same flag.
            return Base64.encodeToString(
                    instance.doFinal(
                            str.getBytes(
                                    HexDecryptUtils.decrypt(new byte[] {}, 110))),
                    0);
        }
        return null;
    }

    public static synchronized String decryptWithKeyStore(Context context, String str)
            throws Exception {
        byte[] doFinal;
        Cipher instance =
                Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[] {}, 31));
        KeyStore keyStore = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[] {}, 113));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        // Mode 2 is Cipher.DECRYPT_MODE. getKey is called with a null password and its result is
        // cast to PrivateKey.
        instance.init(
                2,
                (PrivateKey)
                        keyStore.getKey(Base64DecryptUtils.decrypt(new byte[] {}, 156), null));
        // str must be Base64 text as produced by encryptWithKeyStore. Any decode or padding
        // failure propagates to the caller, since this method declares throws Exception.
        doFinal = instance.doFinal(Base64.decode(str, 0));
        return new String(doFinal, HexDecryptUtils.decrypt(new byte[] {}, 2));
    }

    private static String makeEmptyString() {
        String str = "";

        byte[] bytes = {};
        try {
            // Builds the string from the local byte array in the charset named by HexDecryptUtils.
            // If that charset is unsupported, the error is logged and the method falls back to
            // str.
            return new String(bytes, HexDecryptUtils.decrypt(new byte[] {}, 79));
        } catch (Exception e) {
            Logger2.logError(
                    Base64DecryptUtils.decrypt(new byte[] {}, 52),
                    e.getMessage());
            return str;
        }
    }

    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            // When the alias is present nothing is generated, so an existing pair is reused across
            // calls for as long as the store keeps it.
            if (!keyStore.containsAlias(Base64DecryptUtils.decrypt(new byte[] {}, 42))) {
                int i = Build.VERSION.SDK_INT;
                // Below API 18 no pair is created, which leaves the later certificate or key
                // lookup empty.
                if (i >= 18) {
                    if (i < 23) {
                        generateKeyPairLegacy(context);
                    } else {
                        generateKeyPairReflective();
                    }
                }
            }
        } catch (Throwable throwable) {
            // Every Throwable is logged and swallowed, including LinkageError and reflection
            // failures, so the problem only shows up later at the key lookup.
            Logger2.logException(
                    HexDecryptUtils.decrypt(new byte[] {}, 28),
                    HexDecryptUtils.decrypt(new byte[] {}, 144),
                    throwable);
        }
    }

    @TargetApi(18)
    private static void generateKeyPairLegacy(Context context)
            throws KeyStoreException, NoSuchProviderException,
                    NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar startCalendar = new GregorianCalendar();
        Calendar endCalendar = new GregorianCalendar();
        // Field 1 is Calendar.YEAR, so the certificate is valid from now until one year from now.
        endCalendar.add(1, 1);
        KeyPairGeneratorSpec build =
                new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(HexDecryptUtils.decrypt(new byte[] {}, 174))
                        .setSubject(
                                new X500Principal(
                                        Base64DecryptUtils.decrypt(new byte[] {}, 118)))
                        .setSerialNumber(BigInteger.valueOf(1337))
                        .setStartDate(startCalendar.getTime())
                        .setEndDate(endCalendar.getTime())
                        .build();

        // Takes an algorithm name and a provider name; the provider decides where the generated
        // pair is stored.
        KeyPairGenerator generator =
                KeyPairGenerator.getInstance(
                        HexDecryptUtils.decrypt(new byte[] {}, 217),
                        HexDecryptUtils.decrypt(new byte[] {}, 242));
        generator.initialize(build);
        // The returned KeyPair is discarded. Later code reads the pair back through KeyStore under
        // its alias, which relies on the provider having persisted it.
        generator.generateKeyPair();
    }

    // Builds the parameter spec and the key pair generator through reflection
    private static void generateKeyPairReflective()
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
                    InvocationTargetException, InstantiationException,
                    NoSuchMethodException, InvalidAlgorithmParameterException,
                    NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // For a missing class, Class.forName throws ClassNotFoundException rather than returning
        // null; ensureKeyPair catches it.
        Class<?> builderClass = Class.forName(Base64DecryptUtils.decrypt(new byte[] {}, 195));
        if (builderClass != null) {
            // The builder constructor takes a String and an int flag set.
            Constructor<?> constructor =
                    builderClass.getConstructor(String.class, Integer.TYPE);
            Class<?> constantsClass =
                    Class.forName(HexDecryptUtils.decrypt(new byte[] {}, 31));
            // Both ints come from static fields (getInt(null)) of the constants class and are
            // combined with bitwise OR, so the constructor receives both flags at once.
            int firstFlag =
                    constantsClass.getDeclaredField(
                                    Base64DecryptUtils.decrypt(new byte[] {}, 42))
                            .getInt(null);
            int secondFlag =
                    constantsClass.getDeclaredField(
                                    HexDecryptUtils.decrypt(new byte[] {}, 117))
                            .getInt(null);
            Object builder =
                    constructor.newInstance(
                            HexDecryptUtils.decrypt(new byte[] {}, 0), firstFlag | secondFlag);

            // Looked up by its String[] parameter type. invoke gets the array wrapped in an
            // Object[], so the array is passed as one argument instead of being spread as varargs.
            Method firstSetter =
                    builderClass.getMethod(
                            Base64DecryptUtils.decrypt(new byte[] {}, 180),
                            String[].class);
            Object[] firstArgs = new Object[1];
            // Two values, each read from a static String field of the constants class.
            String[] firstValues = new String[2];
            firstValues[0] =
                    (String)
                            constantsClass.getDeclaredField(
                                            Base64DecryptUtils.decrypt(new byte[] {}, 245))
                                    .get(null);
            firstValues[1] =
                    (String)
                            constantsClass.getDeclaredField(
                                            HexDecryptUtils.decrypt(new byte[] {}, 108))
                                    .get(null);
            firstArgs[0] = firstValues;
            firstSetter.invoke(builder, firstArgs);

            Method secondSetter =
                    builderClass.getMethod(
                            Base64DecryptUtils.decrypt(new byte[] {}, 131),
                            String[].class);
            Object[] secondArgs = new Object[1];
            // A single value, read from the same constants class.
            String[] secondValues = new String[1];
            secondValues[0] =
                    (String)
                            constantsClass.getDeclaredField(
                                            HexDecryptUtils.decrypt(new byte[] {}, 214))
                                    .get(null);
            secondArgs[0] = secondValues;
            secondSetter.invoke(builder, secondArgs);

            // A no-argument builder method returns the finished parameter spec, which is held as
            // Object and later handed to initialize as an AlgorithmParameterSpec.
            Object parameterSpec =
                    builderClass.getMethod(Base64DecryptUtils.decrypt(new byte[] {}, 213))
                            .invoke(builder);
            Class<?> generatorClass =
                    Class.forName(HexDecryptUtils.decrypt(new byte[] {}, 195));
            if (generatorClass != null) {
                // A static method taking two Strings, invoked with a null target, returns the
                // KeyPairGenerator.
                KeyPairGenerator generator =
                        (KeyPairGenerator)
                                generatorClass.getMethod(
                                                HexDecryptUtils.decrypt(new byte[] {}, 161),
                                                String.class,
                                                String.class)
                                        .invoke(
                                                null,
                                                HexDecryptUtils.decrypt(new byte[] {}, 68),
                                                HexDecryptUtils.decrypt(new byte[] {}, 134));
                // initialize is looked up with the AlgorithmParameterSpec parameter type and is
                // also invoked reflectively.
                Method initializeMethod =
                        generatorClass.getMethod(
                                Base64DecryptUtils.decrypt(new byte[] {}, 44),
                                AlgorithmParameterSpec.class);
                Object[] initializeArgs = new Object[1];
                initializeArgs[0] = parameterSpec;
                initializeMethod.invoke(generator, initializeArgs);

                // As in generateKeyPairLegacy, the pair is not kept here and is read back from the
                // KeyStore afterwards.
                generator.generateKeyPair();
            }
        }
    }
}

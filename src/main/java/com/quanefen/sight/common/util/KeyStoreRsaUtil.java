/*
 * Encrypts strings with an RSA public key kept in the Android Keystore under a fixed alias, and
 * creates the key pair on first use. encryptRsa checks for the alias and calls generateRsaKey only
 * when it is missing, so the key is reused while the alias exists. Both methods swallow failures:
 * encryption then returns an empty string and key generation does nothing.
 */
package com.quanefen.sight.common.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public final class KeyStoreRsaUtil {
    public static String encryptRsa(String value) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android Keystore takes a null load parameter and must be loaded before any alias
            // lookup.
            keyStore.load(null);
            if (!keyStore.containsAlias("XIV-Companion")) generateRsaKey();

            PublicKey publicKey = keyStore.getCertificate("XIV-Companion").getPublicKey();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Base64.DEFAULT wraps lines and ends with a newline; any exception, including a
            // missing certificate, gives an empty string.
            return Base64.encodeToString(cipher.doFinal(value.getBytes()), Base64.DEFAULT);
        } catch (Exception error) {
            return "";
        }
    }

    public static void generateRsaKey() {
        try {
            Calendar start = Calendar.getInstance();
            Calendar end = (Calendar) start.clone();
            // The certificate the keystore attaches to the pair is valid from now for 30 years.
            end.add(Calendar.YEAR, 30);

            KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(
                    "XIV-Companion",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setCertificateSubject(new X500Principal("CN=XIV-Companion"))
                    .setCertificateSerialNumber(BigInteger.ONE)
                    .setCertificateNotBefore(start.getTime())
                    .setCertificateNotAfter(end.getTime())
                    .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setRandomizedEncryptionRequired(false)
                    .build();

            // Generating the pair stores it in the keystore under the alias, so the returned pair
            // is not kept.
            KeyPairGenerator keyGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            keyGenerator.initialize(keySpec);
            keyGenerator.generateKeyPair();
        } catch (Exception ignored) { }
    }
}

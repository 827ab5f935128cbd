package com.huawei.dao;

import android.util.Base64;

import com.huawei.common.LogSDK;
import com.huawei.utils.KmcManagerUtil;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of stored secrets and rows with the KMC keys.
 * encrypt always writes the current form, "iv:cipher" (AES-GCM with the KMC key and a random IV
 * from KmcManagerUtil.getVectorStr). unEncrypt also reads the legacy form written before
 * encryption version 2: Base64 of AES-CBC with the key and vector of KmcManagerUtil's version
 * dependent getters.
 */
public final class DbEncryption {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final char IV_SEPARATOR = ':';

    private static final int GCM_TAG_BITS = 128;

    private static final int GCM_IV_BYTES = 12;

    private static final int AES_KEY_BYTES = 16;

    private DbEncryption() {
    }

    private static byte[] digest(String text) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(String.valueOf(text).getBytes(UTF8));
    }

    private static SecretKeySpec key(String keyText) throws GeneralSecurityException {
        return new SecretKeySpec(Arrays.copyOf(digest(keyText), AES_KEY_BYTES), "AES");
    }

    /**
     * @return the encrypted text; "" for null or on failure
     */
    public static String encrypt(String plain) {
        if (plain == null) {
            return "";
        }
        try {
            KmcManagerUtil kmc = KmcManagerUtil.getIns();
            String ivText = kmc.getVectorStr();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(kmc.getKmcKStr()),
                    new GCMParameterSpec(GCM_TAG_BITS, Arrays.copyOf(digest(ivText), GCM_IV_BYTES)));
            byte[] encrypted = cipher.doFinal(plain.getBytes(UTF8));
            return ivText + IV_SEPARATOR + Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            LogSDK.e("encrypt failed: " + e.getClass().getSimpleName());
            return "";
        }
    }

    /**
     * @return the clear text; "" for null, empty or undecryptable input
     */
    public static String unEncrypt(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return "";
        }
        try {
            KmcManagerUtil kmc = KmcManagerUtil.getIns();
            int separator = encrypted.indexOf(IV_SEPARATOR);
            Cipher cipher;
            byte[] data;
            if (separator > 0) {
                String ivText = encrypted.substring(0, separator);
                cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, key(kmc.getKmcKStr()),
                        new GCMParameterSpec(GCM_TAG_BITS, Arrays.copyOf(digest(ivText), GCM_IV_BYTES)));
                data = Base64.decode(encrypted.substring(separator + 1), Base64.NO_WRAP);
            } else {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key(kmc.getKMCEncryptionK()),
                        new IvParameterSpec(Arrays.copyOf(digest(kmc.getKMCEncryptionVector()), AES_KEY_BYTES)));
                data = Base64.decode(encrypted, Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(data), UTF8);
        } catch (GeneralSecurityException e) {
            LogSDK.e("decrypt failed: " + e.getClass().getSimpleName());
            return "";
        } catch (IllegalArgumentException e) {
            LogSDK.e("decrypt failed: bad text");
            return "";
        }
    }
}

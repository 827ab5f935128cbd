// Stand-in for the vendor key-management library: the key store, kept in a main and a spare file.
package com.company;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * File layout: magic, root key material (32 bytes), salt (16 bytes), key count, then per key its
 * domain, id, IV and AES-GCM encrypted bytes; an HMAC-SHA256 of all that closes the file. The
 * root encryption and MAC keys are derived from the material with PBKDF2. A new store holds one
 * key, id 1 of domain 0; keys created later take the next free id of their domain.
 */
final class KmcStore {
    private static final int MAGIC = 0x4b535431;
    private static final int KEY_BYTES = 32;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<Long, byte[]> KEYS = new TreeMap<Long, byte[]>();
    private static File main;
    private static File spare;
    private static byte[] material;
    private static byte[] salt;
    private static SecretKeySpec encKey;
    private static SecretKeySpec macKey;

    private KmcStore() {
    }

    private static long slot(int domain, int id) {
        return ((long) domain << 32) | (id & 0xffffffffL);
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static void deriveRootKeys() throws GeneralSecurityException {
        char[] password = new char[material.length];
        for (int i = 0; i < material.length; i++) {
            password[i] = (char) (material[i] & 0xff);
        }
        byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password, salt, 10000, 512)).getEncoded();
        encKey = new SecretKeySpec(Arrays.copyOfRange(derived, 0, 32), "AES");
        macKey = new SecretKeySpec(Arrays.copyOfRange(derived, 32, 64), "HmacSHA256");
    }

    private static byte[] mac(byte[] data, int length) throws GeneralSecurityException {
        Mac hmac = Mac.getInstance("HmacSHA256");
        hmac.init(macKey);
        hmac.update(data, 0, length);
        return hmac.doFinal();
    }

    static synchronized int open(File mainFile, File spareFile) {
        main = mainFile;
        spare = spareFile;
        if (load(main) || load(spare)) {
            return save() ? 0 : 1;
        }
        try {
            material = random(32);
            salt = random(16);
            deriveRootKeys();
        } catch (GeneralSecurityException e) {
            return 1;
        }
        KEYS.clear();
        KEYS.put(slot(0, 1), random(KEY_BYTES));
        return save() ? 0 : 1;
    }

    private static boolean load(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            new DataInputStream(in).readFully(bytes);
            DataInputStream data = new DataInputStream(new ByteArrayInputStream(bytes));
            if (bytes.length < 4 + 32 + 16 + 4 + 32 || data.readInt() != MAGIC) {
                return false;
            }
            material = new byte[32];
            salt = new byte[16];
            data.readFully(material);
            data.readFully(salt);
            deriveRootKeys();
            int body = bytes.length - 32;
            if (!MessageDigest.isEqual(mac(bytes, body), Arrays.copyOfRange(bytes, body, bytes.length))) {
                return false;
            }
            Map<Long, byte[]> read = new TreeMap<Long, byte[]>();
            for (int count = data.readInt(); count > 0; count--) {
                long slot = slot(data.readInt(), data.readInt());
                byte[] iv = new byte[12];
                data.readFully(iv);
                byte[] sealed = new byte[data.readInt()];
                data.readFully(sealed);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, encKey, new GCMParameterSpec(128, iv));
                read.put(slot, cipher.doFinal(sealed));
            }
            KEYS.clear();
            KEYS.putAll(read);
            return true;
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    private static boolean save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            data.writeInt(MAGIC);
            data.write(material);
            data.write(salt);
            data.writeInt(KEYS.size());
            for (Map.Entry<Long, byte[]> key : KEYS.entrySet()) {
                byte[] iv = random(12);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, encKey, new GCMParameterSpec(128, iv));
                byte[] sealed = cipher.doFinal(key.getValue());
                data.writeInt((int) (key.getKey() >> 32));
                data.writeInt((int) (long) key.getKey());
                data.write(iv);
                data.writeInt(sealed.length);
                data.write(sealed);
            }
            data.write(mac(bytes.toByteArray(), bytes.size()));
            for (File file : new File[] {main, spare}) {
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(bytes.toByteArray());
                }
            }
            return true;
        } catch (IOException | GeneralSecurityException e) {
            return false;
        }
    }

    /** @return the new key's id, or -1 when the store is not open or cannot be written */
    static synchronized int create(int domain) {
        if (encKey == null) {
            return -1;
        }
        int id = 1;
        for (long slot : KEYS.keySet()) {
            if ((int) (slot >> 32) == domain) {
                id = Math.max(id, (int) slot + 1);
            }
        }
        KEYS.put(slot(domain, id), random(KEY_BYTES));
        return save() ? id : -1;
    }

    static synchronized byte[] get(int domain, int id) {
        byte[] key = KEYS.get(slot(domain, id));
        return key == null ? null : key.clone();
    }

    static synchronized boolean remove(int domain, int id) {
        return encKey != null && KEYS.remove(slot(domain, id)) != null && save();
    }

    static synchronized void close() {
        KEYS.clear();
        material = null;
        salt = null;
        encKey = null;
        macKey = null;
    }
}

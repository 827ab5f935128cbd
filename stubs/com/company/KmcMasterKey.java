// Stand-in for the vendor key-management library: creates, reads and removes master keys in the key store.
package com.company;

public class KmcMasterKey {
    /**
     * Creates a new random master key in the domain.
     *
     * @param keyId out: the new key's id
     * @return 0 on success
     */
    public int CreateMkEx(int domainId, KmcIntParam keyId) {
        int id = KmcStore.create(domainId);
        if (id < 0) {
            return 1;
        }
        keyId.setIntParam(id);
        return 0;
    }

    /**
     * Reads a master key.
     *
     * @param key out: the key as a hex string (not set when there is no such key)
     * @param length in: room for the key; out: the key's length in bytes
     */
    public int GetMkDetail(int domainId, int keyId, KmcMkInfo info, KmcStringParam key, KmcIntParam length) {
        byte[] material = KmcStore.get(domainId, keyId);
        if (material == null || material.length * 2 > length.getIntParam()) {
            return 1;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : material) {
            hex.append(String.format("%02x", b));
        }
        key.setString(hex.toString());
        length.setIntParam(material.length);
        return 0;
    }

    public int RmvMk(int domainId, int keyId) {
        return KmcStore.remove(domainId, keyId) ? 0 : 1;
    }
}

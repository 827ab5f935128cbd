/*
 * Sets up a native key-management library through JNI wrapper classes and hands out key and vector
 * strings looked up by ids stored in ConfigSDK. getIns loads four native libraries and runs init
 * once: JniInit, the processWriLog and RegFuncEx calls, keystore file names under the app files
 * directory, and then createK, which creates four ids only when all stored ids are 0. The getters
 * read the stored version: version 0 yields fixed strings, and any other version reads the string
 * for the matching id. kmcMasterKey and wsecInit are static and are set in init, so every other
 * method needs getIns to have run first.
 */
package com.huawei.utils;

import com.company.KmcIntParam;
import com.company.KmcKeyStoreFileName;
import com.company.KmcMasterKey;
import com.company.KmcMkInfo;
import com.company.KmcStringParam;
import com.company.WsecFPCallBack;
import com.company.WsecInit;
import com.huawei.application.BaseApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.LogSDK;

import java.security.SecureRandom;

public class KmcManagerUtil implements WsecFPCallBack {
    public static final int CURRENT_ENCRYPT_VERSION = 2;

    private static KmcManagerUtil ins;
    private static final int KMC_CREATE_ULDOMAIN = 0;
    private static KmcMasterKey kmcMasterKey;
    /**
     * Upper bound of the ids that clearData removes; it stays -1 until createK runs, which makes
     * the clearData loop run zero times.
     */
    private int kmcKIdMax = -1;
    private static WsecInit wsecInit;
    private SecureRandom ivSecreRandom = new SecureRandom();

    /**
     * Synchronized so that concurrent first callers load the libraries and initialize only once;
     * uninit clears ins, so the next call repeats both steps.
     */
    public synchronized static KmcManagerUtil getIns() {
        if (ins == null) {
            ins = new KmcManagerUtil();
            loadLib();
            ins.init();
        }
        return ins;
    }

    private static void loadLib() {
        System.loadLibrary("securec");
        System.loadLibrary("ipsi_osal");
        System.loadLibrary("ipsi_crypto");
        System.loadLibrary("KMC");
    }

    private boolean isAppDatabaseEmpty() {
        String[] databases = BaseApp.getApp().databaseList();
        boolean isEmpty = true;
        // A null list counts as empty, as does a zero-length one.
        if (databases != null) {
            int length = databases.length;
            LogSDK.i("databaseOpration length " + length);
            if (length != 0) {
                isEmpty = false;
            }
        }
        return isEmpty;
    }

    private void init() {
        LogSDK.i("initKmcUtils in");

        kmcMasterKey = new KmcMasterKey();
        wsecInit = new WsecInit(this);
        wsecInit.JniInit();
        KmcStringParam module = new KmcStringParam();
        module.setString("WSEC_CBB");
        KmcStringParam operation = new KmcStringParam();
        operation.setString("kmcfilename");
        KmcStringParam message = new KmcStringParam();
        message.setString("\0");
        wsecInit.processWriLog(2, module, operation, 64, message);
        wsecInit.RegFuncEx(this);
        KmcKeyStoreFileName fileName = new KmcKeyStoreFileName();
        String rootPath = ZipUtil.getCanonicalPath(BaseApp.getApp().getFilesDir());
        fileName.setFileNameMain(rootPath + "/kstore.dat");
        fileName.setFileNameSpare(rootPath + "/kstorebak.dat");
        wsecInit.InitializeEx(1, fileName, false);
        // Only when the app has no databases is the stored version set to CURRENT_ENCRYPT_VERSION
        // (2); otherwise the stored value is left as it is.
        if (isAppDatabaseEmpty()) {
            ConfigSDK.getIns().setEncriptionVersion(CURRENT_ENCRYPT_VERSION);
        }

        createK();

        LogSDK.i("initKmcUtils leave EncriptionVersion : " + ConfigSDK.getIns().getEncriptionVersion());
    }

    public String getKmcKStr() {
        return getKMCCreateK(ConfigSDK.getIns().getEncriptionKId());
    }

    public String getKmcVectorStr() {
        return getKMCCreateK(ConfigSDK.getIns().getEncriptionVectorId());
    }

    public String getVectorStr() {
        byte[] salt = new byte[12];
        // Twelve fresh random bytes per call, Base64-encoded; unlike the other getters, this value
        // is neither stored nor looked up by id.
        ivSecreRandom.nextBytes(salt);
        return Base64.encode(salt);
    }

    public String getDatakmcKStr() {
        return getKMCCreateK(ConfigSDK.getIns().getDataEncriptionKId());
    }

    public String getDatakmcVectorStr() {
        return getKMCCreateK(ConfigSDK.getIns().getDataEncriptionVectorId());
    }

    private int createGetKMCKId() {
        KmcIntParam vectorKMCId = new KmcIntParam();
        int ret = kmcMasterKey.CreateMkEx(KMC_CREATE_ULDOMAIN, vectorKMCId);
        LogSDK.i("CreateMkEx result " + ret + "param.getIntParam() : " + vectorKMCId.getIntParam());
        return vectorKMCId.getIntParam();
    }

    /**
     * Create kmcK And KMCVector in first time launch app.
     */
    public void createK() {
        if (ConfigSDK.getIns().getEncriptionKId() == 0 && ConfigSDK.getIns().getEncriptionVectorId() == 0
                && ConfigSDK.getIns().getDataEncriptionKId() == 0 && ConfigSDK.getIns().getDataEncriptionVectorId() == 0) {
            // Creation order fixes which id goes to which role; kmcKIdMax below takes the last
            // one, the data vector id.
            ConfigSDK.getIns().setEncriptionKId(createGetKMCKId());
            ConfigSDK.getIns().setEncriptionVectorId(createGetKMCKId());
            ConfigSDK.getIns().setDataEncriptionKId(createGetKMCKId());
            ConfigSDK.getIns().setDataEncriptionVectorId(createGetKMCKId());
        }
        // Runs even when the ids already exist, so kmcKIdMax reflects the stored data vector id on
        // every start.
        kmcKIdMax = ConfigSDK.getIns().getDataEncriptionVectorId();
    }

    public String getKMCEncryptionK() {
        // Any non-zero version, including 2, reads from the key store; only version 0 returns the
        // constant.
        if (ConfigSDK.getIns().getEncriptionVersion() != 0) {
            return getKmcKStr();
        } else {
            return "<LEGACY_KEY>";
        }
    }

    public String getKMCEncryptionVector() {
        if (ConfigSDK.getIns().getEncriptionVersion() != 0) {
            return getKmcVectorStr();
        } else {
            return "<LEGACY_VECTOR>";
        }
    }

    public String getKMCDataEncryptionVector() {
        if (ConfigSDK.getIns().getEncriptionVersion() != 0) {
            return getDatakmcVectorStr();
        } else {
            return "<LEGACY_DATA_VECTOR>";
        }
    }

    private String getKMCCreateK(int vectorKmcID) {
        KmcMkInfo mkInfo = new KmcMkInfo();
        KmcIntParam intParam = new KmcIntParam();
        // Passes 128 in intParam, and the result is read back out of stringParam after GetMkDetail
        // fills it.
        intParam.setIntParam(128);
        KmcStringParam stringParam = new KmcStringParam();
        kmcMasterKey.GetMkDetail(KMC_CREATE_ULDOMAIN, vectorKmcID, mkInfo, stringParam, intParam);
        return stringParam.getString();
    }

    public void clearData() {
        // Example: with stored ids 3, 4, 5 and 6, kmcKIdMax is 6 and ids 2 through 6 are passed to
        // RmvMk.
        for (int i = 2; i <= kmcKIdMax; i++) {
            kmcMasterKey.RmvMk(KMC_CREATE_ULDOMAIN, i);
        }
    }

    public void uninit() {
        wsecInit.JniUninit();
        // wsecInit and kmcMasterKey keep their objects; only the singleton reference is reset.
        ins = null;
    }

    @Override
    public void WSEC_FP_Notify(int arg0, KmcStringParam arg1, int arg2) {

    }

    @Override
    public void WSEC_FP_WriLog(int arg0, KmcStringParam arg1, KmcStringParam arg2, int arg3, KmcStringParam arg4) {

    }

    @Override
    public void WSEC_FP_DoEvents() {

    }
}

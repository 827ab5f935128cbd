/*
 * Holds fixed string, boolean, byte and int constants: a flat set of string names at class level,
 * default settings in the nested DefaultConfig interface, input limits in LimitConstant, and one
 * regular-expression character class for special characters. There are no methods and no mutable
 * state, and every value is a compile-time constant. The compiler copies each value into the
 * classes that read it, so a change here only takes effect in code recompiled against it. Some
 * simple names appear both in the outer class and in a nested interface with different types, so
 * callers must qualify which one they mean.
 */
package com.huawei.common;

public class ConfigResource
{
    /**
     * This is a String, while DefaultConfig declares a boolean with the same simple name, so
     * ConfigResource.LOG_SWITCH and DefaultConfig.LOG_SWITCH are separate constants of different
     * types; inside DefaultConfig the unqualified name means the boolean.
     */
    public static final String LOG_SWITCH = "log_to_file";
    public static final String CER_KEY = "cer key";
    public static final String KEY_CERTIFICATE_PATH = "key certificate path";
    public static final String DEVICE_CERTIFICATE_PATH = "device certificate path";
    public static final String CERTIFICATE_PATH = "certificate path";
    public static final String ESPACE_CRASH = "espace_crash";
    public static final String SIP_ALIVE_TIME = "sip alive time";
    public static final String LOG_ZIP_PATH = "log_zip_path";
    public static final String RESTART_ACTION = "restart_type";
    public static final String CONFIG_MANE = "eSpacePad_config";
    public static final String MEDIAX_SERVER_IP = "mediaxserverIp";
    public static final String SERVER_IP = "serverIp";
    public static final String SERVER_PORT = "serverPort";
    public static final String HTTP_PROXY_SERVER_IP = "httpProxyServerIp";
    public static final String HTTP_PROXY_SERVER_PORT = "httpProxyServerPort";
    public static final String CONFERENCE_IP = "conferenceip";
    public static final String SAVE_WORDPASS = "isSavePassword";
    public static final String AUTO_LOGIN = "isAtuoLogin";
    public static final String PWD = "pwd";
    public static final String LOGIN_ESPACENUMBER = "logineSpaceNumber";
    public static final String SHOW_ONLINE_MODE = "show_online_mode";
    public static final String SET_NEW_BULLETIN_FLAG = "setnewbulletinflag";
    public static final String HAS_ALERT_CUSTOMER = "has_alert_customer";
    public static final String IS_WIFI_CONNECT = "is_wifi_connect";
    public static final String HAS_FIRST_LOGIN = "has_first_login";
    public static final String SET_CALL_AUTO_MODE = "setcallisautomode";
    public static final String SIP_URI = "sipUri";
    public static final String MEDIAX_SIP_URI = "mediaxSipUri";
    public static final String OLDPWD = "oldpwd";
    public static final String NEWPWD = "newpwd";
    public static final String ADDR_TIME_STAMP = "addrtimestamp";
    public static final String LAST_VERSION = "lastversion";
    public static final String CUS_SERVER_IP = "cusServerIp";
    public static final String POLICE_CODE = "policeCode";
    public static final String SET_AUTO_ANSWER = "setautoanswer";
    public static final String SET_AUTO_ANSWER_TIME = "setautoanswertime";
    public static final String CALL_BANDWIDTH_3G = "callbandwidth3g";
    public static final String CALL_BANDWIDTH_WLAN = "callbandwidth";
    public static final String CALL_BEAUTY_LEVEL = "callbeautylevel";
    public static final String CALL_FORWARD_COUNT = "callforwardcount";
    public static final String CALL_MODE = "callMode";
    public static final String NET_TYPE_STR = "nettypestr";
    /**
     * Unlike the lowercase identifiers around them, these two values are capitalised words, and
     * String.equals is case-sensitive, so any comparison against them must match the case exactly.
     */
    public static final String NET_TYPE_STR_SMC = "SMC";
    public static final String NET_TYPE_STR_MEDIAX = "Mediax";
    /**
     * Same simple name as the boolean DefaultConfig.VIDEO_SWITCH; code written inside that
     * interface sees the boolean, not this String.
     */
    public static final String VIDEO_SWITCH = "videoswitch";
    public static final String VIDEO_MODE = "videoMode";
    public static final String MKI_STATE = "mkiState";
    public static final String BAND_LIMIT_STATE = "bandwidthLimitState";
    public static final String UNREAD_MISS_CALL_COUNT = "unreadMissCallCount";
    public static final String USER_COMING_SETTING_RING_SET = "user_coming_setting_ring_set";
    public static final String USER_ENABLE_COMING_SETTING_RING_SET = "user_enable_coming_setting_ring_set";
    public static final String HAS_FIRST_HOME = "has_first_home";
    public static final String SESSION_TIMER_STATE = "sessionTimerState_V1";
    public static final String NOSTREAM_STATE = "nostreanstate";
    public static final String BFCP_STATE = "bfcpState";
    public static final String TIME_STAMP = "timestamp";
    public static final String TRANSPHONE_FLAG = "transphoneflag";
    public static final String UPDATE_COUNTRY = "updatecountry";
    public static final String UPDATE_LANGUAGE = "updatelanguage";
    public static final String HOME_PAGE_SHOW_TYPE = "homePageType";
    public static final String CALLBACK_NUMBER_TYPE = "callbackNumberType";
    public static final String NEWCALLBACK_NUMBER = "newCallbackNumber";
    public static final String NET_SETTING_TYPE = "netSettingType";
    public static final String HTTP_PROXY_STATE = "httpProxyState";
    public static final String HTTP_PROXY_SERVER_LOGIN_NUMBER = "httpProxyServerLoginNumber";
    public static final String HTTP_PROXY_SERVER_LOGIN_PASS = "httpProxyServerLoginPass";
    public static final String SET_COUNTRY_CODE_FLAG = "setcountrycodeflag";
    public static final String REMOTE_TIP = "remotetip";
    public static final String VERSION_CODE = "VersionCode";
    public static final String ENABLE_RINGTONES = "isEnableRingtones";
    public static final String IS_SHOW_DEFAULT = "isShowDefault";
    public static final String PROTOCOL_TYPE = "protocolType";
    public static final String LOCK_TIME = "appLockTime";
    public static final String CERTIFICATE = "Certificate";
    public static final String DEVICE_CERTIFICATE = "DeviceCertificate";
    public static final String SECURE_ENCRYPT_MODE = "secureEncryptMode"; // 安全加密算法
    
    public static final String SHOW_TWO_DIALOG_TIP = "showtwodialog";
    
    /**
     * 默认配置
     *
     */
    public static interface DefaultConfig
    {
        /**
         * Interface members are implicitly public, static and final, so these are public constants
         * even though only static final is written, and none of them can be reassigned.
         */
        static final boolean IS_SUPPORTCONFIM = true;
        
        // EN:cus configuration;CH:二开定制配置;
        
        static final String DEFAUTL_SERVER_IP = "";
        /**
         * Kept as a String rather than a number, so numeric use needs parsing: Integer.parseInt
         * turns it into the int 5061, and a non-numeric value here would make that call throw
         * NumberFormatException.
         */
        static final String DEFAUTL_SERVER_PORT = "5061";
        static final String CLOUDS_SERVER_IP = "mdx-cloudvc.hwclouds.com";
        static final String SYNC_FIELDS = "";
        static final boolean VIDEO_SWITCH = true;
        static final boolean AUTO_ANSWER_FLAG = true;
        /**
         * An android.resource URI that names a raw resource by package and entry name; its package
         * part is the same text as PACKAGE_NAME, but the two are written out separately.
         */
        static final String MESSAGE_RINGING_PATH = "android.resource://com.huawei.TEMobile/raw/im_msg";
        static final String OS_TYPE = "AndroidHD";
        
        // 客户端与服务器的固定加、解密方式
        static final boolean RSA_ENCRYPT = true;
        static final boolean AES_ENCRYPT = true;
        
        static final boolean HAS_DOCUMENT_ABLITY = false;
        
        /**
         * SDK_BROADCAST_PERMISSION holds the same text, but it is a separate constant, and
         * changing one leaves the other as it is.
         */
        static final String PACKAGE_NAME = "com.huawei.TEMobile";
        
        static final boolean UC_2_VERSION = true;
        
        // 是否为华为融合通信限制版本
        static final boolean IS_HWUC_LIMIT = false;
        
        static final String SDK_BROADCAST_PERMISSION = "com.huawei.TEMobile";
        
        /**
         * Absolute file paths. ANR_PATH_SYSTEM is the plain traces file, while this one adds a
         * name suffix to the file name.
         */
        static final String ANR_PATH = "/data/anr/traces_com.huawei.eSpaceHD.txt";
        
        static final String ANR_PATH_SYSTEM = "/data/anr/traces.txt";
        
        static final int CONTENT_ENCRYPT_TYPE = 2;
        
        static final boolean UM_ABILITY = false;
        
        //EN: whether portal is used;CH:是否支持portal
        static final boolean IS_USED_PORTAL_MENU = true;
        
        // log输出
        static final boolean LOG_SWITCH = true;
    }
    
    /**
     * 设置相关限制常量
     *
     */
    public static interface LimitConstant
    {
        
        /**
         * Four of these six limits are typed byte, which holds -128 to 127. The values 32, 21, 3
         * and 15 fit, but raising any of them past 127 needs a wider type, and arithmetic on them
         * is promoted to int anyway.
         */
        final public static byte CONF_SUBJECT_LENGTH = 32;// 会议主题长度
        
        /**
         * Declared int because 5000 is outside the byte range used by the neighbouring limits.
         * USERNAME_PASSWORD_MAX_LENGTH is an int for the same reason, since 320 exceeds 127.
         */
        final public static int TOAST_DURATION_5 = 5000;
        
        // 电话号码最大长度
        final public static byte PHONE_MAX_LENGTH = 21;
        
        // 电话号码截取最小长度
        final public static byte PASER_PHONE_NUM_MIN_LENGTH = 3;
        
        // 用户名、密码的最大长度
        public static final int USERNAME_PASSWORD_MAX_LENGTH = 320;
        
        final public static byte AUTO_ANSWER_MAX_TIME = 15;
    }
    
    /**
     * In the Java source each doubled backslash becomes one regex backslash, so every listed
     * symbol is escaped inside one bracketed class that matches exactly one character. The
     * four-backslash run yields a literal backslash followed by a literal question mark.
     * Matcher.find reports whether any such character occurs: for "a.b" it finds the dot at index
     * 1, and for "ab1" it finds nothing. String.matches with this pattern is true only for a
     * single-character input such as "#".
     */
    public static final String PATTERN_SPECIAL = "[\\:\\~\\`\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\_\\=\\+\\|\\\\?\\/\\<\\>\\[\\]\\{\\}\\\"\\,\\.\\;\\'\\!]";
    
    public static final String USER_MSG_SETTING_RING_SET = "user_msg_setting_ring_set";
    
    public static final String USER_SETTING_SAVE_TIME = "user_setting_save_time";
    
    public static final String USER_SETTING_VIBRATE_SET = "user_settinr_vibrate_set";
    
    public static final String USER_SETTING_CALL_SOUND_SET = "user_setting_call_sound_set";
    
    public static final String USER_SETTING_NOTICE_SOUND_SET = "user_setting_notice_sound_set";
    
    public static final String USER_SETTING_IM_SOUND_SET = "user_setting_im_sound_set";
    
    public static final String USER_SETTING_IS_CHANGE_STATUS = "user_setting_is_change_status";
    
    public static final String USER_SETTING_TIME_SELECT = "user_setting_time_select";
    
    /**
     * Most of these setting names have values starting with user_setting_, but this one's value is
     * just audio_email, and USER_MSG_SETTING_RING_SET uses user_msg_, so the value text does not
     * share one common prefix.
     */
    public static final String USER_SETTING_AUDIO_EMAIL = "audio_email";
    
    public static final String USER_SETTING_IS_AUTO_RESPONSE = "user_setting_is_auto_response";
    
}

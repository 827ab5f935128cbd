/*
 * Holds client settings and login state in a lazily created shared instance, mirrored in a private
 * SharedPreferences file so the values survive a process restart. Construction loads the cached
 * fields from that file through resetDate, but only when the service instance exists. Otherwise
 * the store stays null, and every setter except setSharPrefr returns without changing anything
 * until setSharPrefr supplies one. Most setters update a field and commit it under a fixed key,
 * and the matching getter usually returns the field. Other settings, such as the Wi-Fi-only flag,
 * protocol version and feature flags, live only in the store and are read from it on each call
 * with a fixed default.
 */
package com.huawei.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.huawei.module.SDKConfigParam;
import com.huawei.module.SDKConfigParam.Ability;
import com.huawei.service.eSpaceService;
import com.huawei.utils.ZipUtil;

/**
 * 公共数据类，通过getIns获取单例。<br>
 * SharedPreferences用来保存一些杀掉程序后还需要使用的数据</br>
 */
public final class CommonVariables
{
    
    /**
     * 默认协议版本
     */
    public static final short PROTOCOL_VERSION = 2;
    
    /**
     * Created by the first getIns call and then returned to every later caller of getIns.
     */
    private static CommonVariables ins;
    
    /**
     * 客户端手机类型
     */
    public static final String MOBILE_OS_TYPE_VALUE = "Android";
    
    /**
     * PAD机手机类型
     */
    public static final String PAD_OS_TYPE_VALUE = "AndroidHD";
    
    /**
     * Backing store for every persisted value; while it is null, setters drop their argument
     * without touching the field either, and store-only getters return their defaults.
     */
    private SharedPreferences sharPrefr;
    
    private String userAccount = "";
    
    private String name = "";
    
    /**
     * Used only as a fallback by getIntTransId, when no store exists or the key is absent;
     * resetDate does not load it.
     */
    private int intTransId = 0;
    
    private int updateFlag = 0;
    
    private String version = "";
    
    private String language = "";
    
    private String mobileType = "";
    
    private String mobileOsType = MOBILE_OS_TYPE_VALUE;
    
    private String synFields = "";
    
    /** 默认配置timeStamp */
    public static final String DEFAULT_TIMESTAMP = "00000000000000";
    
    /**
     * Starts at the fourteen-zero default, and clear restores it to that default; setTimeStamp
     * ignores null, so the setter can never make it null.
     */
    private String timeStamp = DEFAULT_TIMESTAMP;
    
    private String configTimestamp = DEFAULT_TIMESTAMP;
    
    private String deviceId = "";
    
    /**
     * The field starts at 0, but resetDate and clear both use 7801, so 0 is seen only until one of
     * them runs.
     */
    private int port;
    
    private String address = "";
    
    /**
     * The default text equals its own preference key name; resetDate and clear restore that same
     * text.
     */
    private String isSecreat = "isSecreat";
    
    private boolean isVoip = false;
    
    private boolean isCTC = false;
    
    private boolean isAllowDataConference = false;
    
    /** CTD外线转接功能开关 */
    private boolean isCTD = false;
    
    /** allowPhoneCall */
    private int allowPhoneCall = 0;
    
    private int isCallForward;
    
    /**
     * Null means no ringtone is stored; resetDate reads it with a null default and clear resets it
     * to null.
     */
    private String ringTone = null;
    
    /** weather vibrate when new message comes. true — vibrate,false — not vibrate */
    private boolean vibrate = false;
    
    private int newMessageTitleID = -1;
    
    private int notifyChatId = -1;
    
    /**
     * Null until resetDate loads it (empty text when unset) or clear sets it to empty; values
     * passed through setServerType are upper-cased.
     */
    private String serverType;
    
    /**
     * Loads state only if the service instance already exists; an object created before that has
     * no store, so all persisting setters do nothing until setSharPrefr is called.
     */
    public CommonVariables()
    {
        if (eSpaceService.getService() != null)
        {
            // The file is opened in private mode under a fixed name, and every persisted key in
            // this class lives in it unless setSharPrefr swaps the store.
            resetDate(eSpaceService.getService().getSharedPreferences("$_eSpaceCfg", Context.MODE_PRIVATE));
        }
    }
    
    /**
     * 获取本类单例实体
     * @return CommonVariables类对象
     */
    public synchronized static CommonVariables getIns()
    {
        // The synchronized check-and-create gives concurrent first calls one shared instance;
        // whether the store gets loaded depends on the service existing at that first call.
        if (ins == null)
        {
            ins = new CommonVariables();
        }
        return ins;
    }
    
    public String getLanguage()
    {
        return language;
    }
    
    public int getAllowPhoneCall()
    {
        return allowPhoneCall;
    }
    
    public String getIsSecreat()
    {
        return isSecreat;
    }
    
    public boolean getIsVoip()
    {
        return isVoip;
    }
    
    public boolean getIsCTC()
    {
        return isCTC;
    }
    
    public boolean getIsCTD()
    {
        return isCTD;
    }
    
    public int getIsCallForward()
    {
        return isCallForward;
    }
    
    public int getPort()
    {
        return port;
    }
    
    public String getAddress()
    {
        return address;
    }
    
    public int getUpdateFlag()
    {
        return updateFlag;
    }
    
    public String getTimeStamp()
    {
        return timeStamp;
    }
    
    public String getConfigTimeStamp()
    {
        return configTimestamp;
    }
    
    public String getRingtone()
    {
        return ringTone;
    }
    
    public int getNewMessageTitleID()
    {
        return newMessageTitleID;
    }
    
    public boolean getVibrate()
    {
        return vibrate;
    }
    
    public int getNotifyChatId()
    {
        return notifyChatId;
    }
    
    public String getVersion()
    {
        return version;
    }
    
    public String getUserAccount()
    {
        return userAccount;
    }
    
    public int getIntTransId()
    {
        // Unlike the other field getters, this one rereads the store on each call and uses the
        // field only when there is no store or the key is missing.
        return (sharPrefr == null) ? intTransId : sharPrefr.getInt("intTransId", intTransId);
    }
    
    public boolean isAllowDataConference()
    {
        return isAllowDataConference;
    }
    
    public String getServerType()
    {
        return serverType;
    }
    
    /**
     * 配置存储 设置allowPhoneCall，通过输入参数
     */
    public void setAllowPhoneCall(int allowPhoneCall)
    {
        // Pattern shared by the persisting setters: with no store, both the field and the store
        // keep their old values; otherwise the field is set first, then committed synchronously
        // under its key.
        if (sharPrefr == null)
        {
            return;
        }
        this.allowPhoneCall = allowPhoneCall;
        sharPrefr.edit().putInt("allowPhoneCall", this.allowPhoneCall).commit();
    }
    
    /**
     * 设置isSecreat，通过输入参数
     */
    public void setIsSecreat(String isSecreat)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.isSecreat = isSecreat;
        sharPrefr.edit().putString("isSecreat", this.isSecreat).commit();
    }
    
    /**
     * 设置isDataConference，通过输入参数
     */
    public void setAllowDataConference(boolean isAllowDataConference)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.isAllowDataConference = isAllowDataConference;
        sharPrefr.edit().putBoolean("allowDataConference", this.isAllowDataConference).commit();
    }
    
    /**
     * 设置isVoip，通过输入参数
     */
    public void setIsVoip(boolean isVoip)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.isVoip = isVoip;
        sharPrefr.edit().putBoolean("isVoip", this.isVoip).commit();
    }
    
    /**
     * 设置isCTC，通过输入参数
     */
    public void setIsCTC(boolean isCTC)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.isCTC = isCTC;
        sharPrefr.edit().putBoolean("isCTC", this.isCTC).commit();
    }
    
    /**
     * 设置isCallForward，通过输入参数
     */
    public void setIsCallForward(int isCallForward)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.isCallForward = isCallForward;
        sharPrefr.edit().putInt("isCallForward", this.isCallForward).commit();
    }
    
    /**
     * 设置isCTD的值
     * @param isCTD true 打开CTD外线转接功能， false 关闭CTD外线转接功能
     */
    public void setIsCTD(boolean isCTD)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.isCTD = isCTD;
        sharPrefr.edit().putBoolean("isCTD", this.isCTD).commit();
    }
    
    /**
     * 设置SharedPreferences值
     * @param sharPrefr SharedPreferences对象
     */
    public void setSharPrefr(SharedPreferences sharPrefr)
    {
        // Replaces the store without reloading cached fields, so getters such as getAddress keep
        // their old values while store-only getters read the new store; passing null turns
        // persistence off.
        this.sharPrefr = sharPrefr;
    }
    
    /**
     * 设置port，通过输入参数
     */
    public void setPort(int port)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.port = port;
        // Stored under "serviceport", the key that resetDate reads back with default 7801.
        sharPrefr.edit().putInt("serviceport", this.port).commit();
    }
    
    /**
     * 设置address，通过输入参数
     * @param address 服务器地址
     */
    public void setAddress(String address)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.address = address;
        // Key "serviceurl" is the one resetDate reads back into address.
        sharPrefr.edit().putString("serviceurl", this.address).commit();
    }
    
    /**
     * 设置updateFlag，通过输入参数
     */
    public void setUpdateFlag(int updateFlag)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.updateFlag = updateFlag;
        sharPrefr.edit().putInt("updateFlag", this.updateFlag).commit();
    }
    
    /**
     * 设置timeStamp，通过输入参数
     */
    public void setTimeStamp(String timeStamp)
    {
        if (sharPrefr == null)
        {
            return;
        }
        
        // A null timestamp is ignored rather than stored, so the field keeps its previous value.
        if (timeStamp == null)
        {
            return;
        }
        this.timeStamp = timeStamp;
        sharPrefr.edit().putString("timestamp", this.timeStamp).commit();
    }
    
    /**
     * 设置configTimestamp，通过输入参数
     */
    public void setConfigTimestamp(String configTimestamp)
    {
        if (sharPrefr == null)
        {
            return;
        }
        
        // Same null rule as setTimeStamp: null leaves the cached and stored config timestamp
        // unchanged.
        if (configTimestamp == null)
        {
            return;
        }
        this.configTimestamp = configTimestamp;
        sharPrefr.edit().putString("configtimestamp", this.configTimestamp).commit();
    }
    
    /**
     * 设置version，通过输入参数
     */
    public void setVersion(String version)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.version = version;
        sharPrefr.edit().putString("version", this.version).commit();
    }
    
    /**
     * 设置userAccount，通过输入参数
     */
    public void setUserAccount(String userAccount)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.userAccount = userAccount;
        // Persisted under "loginuser", the key resetDate uses to restore userAccount.
        sharPrefr.edit().putString("loginuser", this.userAccount).commit();
    }
    
    public String getName()
    {
        return name;
    }
    
    /**
     * 设置name，通过输入参数
     */
    public void setName(String name)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.name = name;
        sharPrefr.edit().putString("name", this.name).commit();
    }
    
    /**
     * 设置intTransId，通过输入参数
     */
    public void setIntTransId(int intTransId)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.intTransId = intTransId;
        // This stored copy is what getIntTransId returns afterwards, since that getter reads the
        // store first.
        sharPrefr.edit().putInt("intTransId", this.intTransId).commit();
    }
    
    /**
     * 设置 ringtone，通过输入参数
     */
    public void setRingtone(String ringtone)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.ringTone = ringtone;
        sharPrefr.edit().putString("IM_ringTone", this.ringTone).commit();
    }
    
    /**
     * 设置vibrate，通过输入参数
     */
    public void setVibrate(boolean vibrate)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.vibrate = vibrate;
        sharPrefr.edit().putBoolean("IM_vibrate", this.vibrate).commit();
    }
    
    /**
     * 设置newMessageTitleID，通过输入参数
     */
    public void setNewMessageTitleID(int newMessageTitleID)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.newMessageTitleID = newMessageTitleID;
        sharPrefr.edit().putInt("NewMessageTitleID", this.newMessageTitleID).commit();
    }
    
    /**
     * 设置notifyChatId，通过输入参数
     */
    public void setNotifyChatID(int notifyChatId)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.notifyChatId = notifyChatId;
        sharPrefr.edit().putInt("notifyChatID", this.notifyChatId).commit();
    }
    
    /**
     * 设置language，通过输入参数
     */
    public void setLanguage(String language)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.language = language;
        sharPrefr.edit().putString("language", this.language).commit();
    }
    
    /**
     * 设置serverType，通过输入参数，保存为大写
     */
    public void setServerType(String serverType)
    {
        if (sharPrefr == null)
        {
            return;
        }
        // Upper-cased before both caching and storing, so "abc" becomes "ABC"; a null argument
        // makes toUpperCase throw NullPointerException after the store check.
        this.serverType = serverType.toUpperCase();
        sharPrefr.edit().putString("serverType", this.serverType).commit();
    }
    
    /**
     * 获取mobileType
     * @return mobileType The mobileType to get.
     */
    public String getMobileType()
    {
        return mobileType;
    }
    
    /**
     * 设置mobileType，通过输入参数
     */
    public void setMobileType(String mobileType)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.mobileType = mobileType;
        sharPrefr.edit().putString("mobiletype", this.mobileType).commit();
    }
    
    /**
     * 获取mobileOsType
     * @return mobileOsType The mobileOsType to get.
     */
    public String getMobileOsType()
    {
        return mobileOsType;
    }
    
    /**
     * 设置mobileOsType，通过输入参数
     */
    public void setMobileOsType(String mobileOsType)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.mobileOsType = mobileOsType;
        sharPrefr.edit().putString("mobileostype", this.mobileOsType).commit();
    }
    
    /**
     * 获取synFields
     * @return synFields The synFields to get.
     */
    public String getSynFields()
    {
        return synFields;
    }
    
    /**
     * 设置synFields，通过输入参数
     */
    public void setSynFields(String synFields)
    {
        if (sharPrefr == null)
        {
            return;
        }
        this.synFields = synFields;
        sharPrefr.edit().putString("synfields", this.synFields).commit();
    }
    
    /**
     * 获取isWifiOnly，true使用WiFi，否则使用流量
     */
    public boolean isWifiOnly()
    {
        // Store-only setting with no field, so each call reads the store; the default is false
        // both with no store and with the key unset.
        if (sharPrefr == null)
        {
            return false;
        }
        return sharPrefr.getBoolean("isWifiOnly", false);
    }
    
    /**
     * 设置isWifiOnly，通过输入参数
     */
    public void setWifiOnly(boolean isWifiOnly)
    {
        if (sharPrefr == null)
        {
            return;
        }
        // The store is the only copy of this flag, so there is no field to keep in step.
        sharPrefr.edit().putBoolean("isWifiOnly", isWifiOnly).commit();
    }
    
    /**
     * 设置protocolVersion，通过输入参数
     */
    public void setProtocolVersion(short protocolVersion)
    {
        if (sharPrefr == null)
        {
            return;
        }
        // The short is widened to int for storage, because SharedPreferences has no short type;
        // getProtocolVersion narrows it back.
        sharPrefr.edit().putInt("protocolVersion", protocolVersion).commit();
    }
    
    public short getProtocolVersion()
    {
        if (sharPrefr == null)
        {
            return PROTOCOL_VERSION;
        }
        // The narrowing cast restores the short; with no store or no stored value the result is
        // PROTOCOL_VERSION, which is 2.
        return (short)sharPrefr.getInt("protocolVersion", PROTOCOL_VERSION);
    }
    
    /**
     * 通过输入参数设置聊天是否通知
     */
    public void setChatNotification(boolean notification)
    {
        if (sharPrefr == null)
        {
            return;
        }
        sharPrefr.edit().putBoolean("MESSAGE_NOTIFY", notification).commit();
    }
    
    /**
     * 是否有新消息通知
     */
    public boolean isChatNotification()
    {
        if (sharPrefr == null)
        {
            return false;
        }
        return sharPrefr.getBoolean("MESSAGE_NOTIFY", false);
    }
    
    /**
     * 设置BroadcastReceiverPermission，通过输入参数
     */
    public void setBroadcastReceiverPermission(String broadcastReceiverPermission)
    {
        if (sharPrefr == null)
        {
            return;
        }
        // Once initConfig or this method stores a value, getBroadcastReceiverPermission returns it
        // instead of null.
        sharPrefr.edit().putString("BroadcastReceiverPermission", broadcastReceiverPermission).commit();
    }
    
    /**
     * 获取服务器支持的加密方式能力，key为ServerSupportEncryptType，默认值为0
     * @return encrypt ability
     */
    public int getEncryptType()
    {
        if (sharPrefr == null)
        {
            return 0;
        }
        return sharPrefr.getInt("ServerSupportEncryptType", 0);
    }

    public void setEncryptType(int serverSupportEncryptType){
        if (sharPrefr == null)
        {
            return;
        }
        sharPrefr.edit().putInt("ServerSupportEncryptType", serverSupportEncryptType).commit();
    }

    public void setUmAbility(int abilityNum){
        if (sharPrefr == null)
        {
            return;
        }
        sharPrefr.edit().putInt("umAbility", abilityNum).commit();
    }

    public int getUmAbility(){
        if (sharPrefr == null)
        {
            return 0;
        }
        return sharPrefr.getInt("umAbility", 0);
    }

    public void setEncrypt2(int encrypt2Ability){
        if (sharPrefr == null)
        {
            return;
        }
        sharPrefr.edit().putInt("encrypt2Ability", encrypt2Ability).commit();
    }

    public int getEncrypt2(){
        if (sharPrefr == null)
        {
            return -1;
        }
        // The default here is -1, unlike the 0 defaults of getEncryptType and getUmAbility, both
        // with no store and with the key unset.
        return sharPrefr.getInt("encrypt2Ability", -1);
    }

    public void setGroupTcpv3(int tcpv3GroupSupport){
        if (sharPrefr == null)
        {
            return;
        }
        sharPrefr.edit().putInt("tcpv3GroupSupport", tcpv3GroupSupport).commit();
    }

    public int getGroupTcpv3(){
        if (sharPrefr == null)
        {
            return 1;
        }
        // Defaults to 1 rather than 0, both with no store and with the key unset.
        return sharPrefr.getInt("tcpv3GroupSupport", 1);
    }
    
    /**
     * 获取广播权限，无SharedPreferences时返回com.huawei.TEMobile，未设置时返回null
     * @return BroadcastReceiverPermission The BroadcastReceiverPermission to get.
     */
    public String getBroadcastReceiverPermission()
    {
        if (sharPrefr != null)
        {
            // After clear wipes the store this returns null until a permission is stored again.
            return sharPrefr.getString("BroadcastReceiverPermission", null);
        }
        
        return "com.huawei.TEMobile";
    }
    
    /**
     * 查询是否在登陆账号末尾添加域，true 表示添加域，false表示不添加
     */
    public boolean addUserDomain()
    {
        if (sharPrefr == null)
        {
            return true;
        }
        // Defaults to true, so with no store or no stored value the domain is added.
        return sharPrefr.getBoolean("addUserDomain", true);
    }
    
    /**
     * 设置服务器是否需要在登陆账号末尾添加域
     * @param addUserDomain 是否添加
     */
    public void setAddUserDomain(boolean addUserDomain)
    {
        if (sharPrefr == null)
        {
            return;
        }
        sharPrefr.edit().putBoolean("addUserDomain", addUserDomain).commit();
    }
    
    /**
     * 设置是否支持SVN业务，true为支持，false为不支持
     */
    public void enableSVN(boolean enableSVN)
    {
        if (sharPrefr == null)
        {
            return;
        }
        sharPrefr.edit().putBoolean("enablesvn", enableSVN).commit();
    }
    
    /**
     * 获取是否支持SVN业务
     * @return 是否支持SVN业务
     */
    public boolean isEnableSVN()
    {
        if (sharPrefr == null)
        {
            return false;
        }
        return sharPrefr.getBoolean("enablesvn", false);
    }
    
    /**
     * 保存SVN账号
     * @param account 账号
     */
    public void setSVNAccount(String account)
    {
        if (sharPrefr == null)
        {
            return;
        }
        sharPrefr.edit().putString("svnAccount", account).commit();
    }
    
    /**
     * 获取SVN账号
     * @return 账号
     */
    public String getSVNAccount()
    {
        if (sharPrefr == null)
        {
            return "";
        }
        return sharPrefr.getString("svnAccount", "");
    }
    
    /**
     * 设置feature开关
     * @param key 开关的key
     * @param value 开关是否打开
     */
    public void setFeature(String key, boolean value)
    {
        if (sharPrefr == null)
        {
            return;
        }
        // The key is free text; isFeatureSupport reads abilities under Ability.toString(), so
        // callers must pass that same string, as initConfig does.
        sharPrefr.edit().putBoolean(key, value).commit();
    }
    
    /**
     * 
     * 查询某Ability是否支持
     * @param ability 要查询的ability key
     * @return 是否支持
     */
    public boolean isFeatureSupport(Ability ability)
    {
        if (null == ability)
        {
            // A null ability is reported as unsupported before any default or store lookup.
            return false;
        }
        boolean def;
        // VOIP_2833, FIXEDGROUP and CODE_OPOUS count as supported unless false is stored under
        // their key, while every other ability counts as unsupported unless true is stored. For
        // example, FIXEDGROUP with an empty store gives true, and any ability outside those three
        // that initConfig never stored gives false.
        switch (ability)
        {
            case VOIP_2833:
            case FIXEDGROUP:
            case CODE_OPOUS:
                def = true;
                break;
            
            default:
                def = false;
        }
        
        if (sharPrefr == null)
        {
            return def;
        }
        
        // The key is ability.toString(), matching what initConfig passes to setFeature.
        return sharPrefr.getBoolean(ability.toString(), def);
    }
    
    /**
     * 设置登录过
     * @param isFirstLogin true为第一次登录，false为非第一次
     */
    public void setFirstLogin(boolean isFirstLogin)
    {
        if (sharPrefr == null)
        {
            return;
        }
        sharPrefr.edit().putBoolean("isFirstLogin", isFirstLogin).commit();
    }
    
    /**
     * 是否第一次登录
     */
    public boolean isFirstLogin()
    {
        if (sharPrefr == null)
        {
            return true;
        }
        // Defaults to true, so a fresh store, or one wiped by clear, reports a first login again.
        return sharPrefr.getBoolean("isFirstLogin", true);
    }
    
    /**
     * 是否支持固定组能力，默认为不支持
     * @return true表示支持，false表示不支持
     */
    public boolean isFixGroupAbility()
    {
        if (sharPrefr == null)
        {
            return false;
        }
        // Uses its own key "fixGroupAbility", separate from the FIXEDGROUP ability flag read by
        // isFeatureSupport, so the two can differ.
        return sharPrefr.getBoolean("fixGroupAbility", false);
    }
    
    /**
     * 设置是否支持固定组能力
     * @param value true-支持，false-不支持
     */
    public void setFixGroupAbility(boolean value)
    {
        if (sharPrefr == null)
        {
            return;
        }
        sharPrefr.edit().putBoolean("fixGroupAbility", value).commit();
    }
    
    /**
     * 设置快速日志，true：打开快速日志，false：关闭快速日志
     * @param path 快速日志相对路径
     * @param isOpen true：打开快速日志，false：关闭快速日志
     */
    public void setFastLogSwitch(String path, boolean isOpen)
    {
        if (sharPrefr == null)
        {
            return;
        }
        
        // Switch and path go in two separate commits, switch first; a null path removes the key in
        // SharedPreferences, so getFastLogRelativePath falls back to "/log/".
        sharPrefr.edit().putBoolean("isLogOpen", isOpen).commit();
        sharPrefr.edit().putString("sipLogPath", path).commit();
    }
    
    /**
     * 获取快速日志开关，默认打开
     * @return true打开，false:关闭
     */
    public boolean getFastLogSwtich()
    {
        if (sharPrefr == null)
        {
            return true;
        }
        return sharPrefr.getBoolean("isLogOpen", true);
    }
    
    /**
     * 获取快速日志日志文件相对路径，默认路径为“/log/”
     * @return 返回快速日志日志文件相对路径
     */
    public String getFastLogRelativePath()
    {
        if (sharPrefr == null)
        {
            return "/log/";
        }
        return sharPrefr.getString("sipLogPath", "/log/");
    }
    
    /**
     * 获取快速日志完整基础路径
     * @return 快速日志完整基础路径
     */
    public String getAbsoluteLogFilePath()
    {
        if (eSpaceService.getService() != null)
        {
            // With the service, the result is the canonical files directory followed by the
            // relative path: a files path F gives F + "/log/" by default, and the leading slash of
            // that default supplies the separator.
            return ZipUtil.getCanonicalPath(eSpaceService.getService().getFilesDir()) + getFastLogRelativePath();
        }
        
        // Without the service, only the external storage root is returned, with no relative log
        // path appended.
        return ZipUtil.getCanonicalPath(Environment.getExternalStorageDirectory());
    }
    
    /**
     * 初始化方法
     * @param config SDKConfigParam类型的config
     */
    public void initConfig(SDKConfigParam config)
    {
        // A null config leaves every stored setting untouched.
        if (null != config)
        {
            // Each call goes through setters that need a store, so before one exists initConfig
            // writes nothing.
            this.setBroadcastReceiverPermission(config.getBooadcastPermission());
            this.setProtocolVersion(config.getMegTypeVersion());
            this.setHttpLogPath(config.getHttpLogPath());
            
            // Listed abilities are only switched on; an ability missing from the set keeps
            // whatever was stored before, so initConfig never turns a feature off.
            for (Ability ability : config.getAbilitySet())
            {
                this.setFeature(ability.toString(), true);
            }
        }
    }
    
    /**
     * 初始化参数，通过输入参数
     * @param sharPrefr SharedPreferences对象
     */
    private void resetDate(SharedPreferences sharPrefr)
    {
        // Logs a warning and throws rather than keeping a null store; the constructor passes the
        // result of getSharedPreferences, so this is reached only if that call returns null.
        if (sharPrefr == null)
        {
            LogSDK.w("sharPrefr is null");
            throw new NullPointerException();
        }
        this.sharPrefr = sharPrefr;
        
        // Each field is read with the same default that clear assigns, so a reset object and an
        // empty store agree; intTransId and the store-only settings are not cached here.
        this.address = this.sharPrefr.getString("serviceurl", "");
        this.allowPhoneCall = this.sharPrefr.getInt("allowPhoneCall", 0);
        // Read under key "devicId"; no method of this class writes that key.
        this.deviceId = this.sharPrefr.getString("devicId", "");
        
        this.userAccount = this.sharPrefr.getString("loginuser", "");
        this.name = this.sharPrefr.getString("name", "");
        this.sharPrefr.getString("password", "");
        this.timeStamp = this.sharPrefr.getString("timestamp", DEFAULT_TIMESTAMP);
        this.configTimestamp = this.sharPrefr.getString("configtimestamp", DEFAULT_TIMESTAMP);
        
        // 7801 is the port used when none was stored; clear assigns the same number.
        this.port = this.sharPrefr.getInt("serviceport", 7801);
        
        this.isCallForward = this.sharPrefr.getInt("isCallForward", 0);
        this.isCTC = this.sharPrefr.getBoolean("isCTC", false);
        this.isCTD = this.sharPrefr.getBoolean("isCTD", false);
        this.isSecreat = this.sharPrefr.getString("isSecreat", "isSecreat");
        this.isVoip = this.sharPrefr.getBoolean("isVoip", false);
        
        this.updateFlag = this.sharPrefr.getInt("updateFlag", 0);
        this.version = this.sharPrefr.getString("version", "");
        
        this.notifyChatId = this.sharPrefr.getInt("notifyChatID", -1);
        this.newMessageTitleID = this.sharPrefr.getInt("NewMessageTitleID", -1);
        this.vibrate = this.sharPrefr.getBoolean("IM_vibrate", false);
        this.ringTone = this.sharPrefr.getString("IM_ringTone", null);
        this.language = this.sharPrefr.getString("language", "");
        this.serverType = this.sharPrefr.getString("serverType", "");
        this.isAllowDataConference = this.sharPrefr.getBoolean("allowDataConference", false);
        this.mobileType = this.sharPrefr.getString("mobiletype", "");
        // Defaults to MOBILE_OS_TYPE_VALUE rather than empty, matching the field initializer and
        // clear.
        this.mobileOsType = this.sharPrefr.getString("mobileostype", MOBILE_OS_TYPE_VALUE);
        this.synFields = this.sharPrefr.getString("synfields", "");
    }
    
    /**
     * 清除公共数据方法
     */
    public void clear()
    {
        // Resets every cached field to its resetDate default, for example port to 7801 and both
        // timestamps to fourteen zeros, so the object matches a freshly loaded empty store.
        this.userAccount = "";
        this.timeStamp = DEFAULT_TIMESTAMP;
        this.configTimestamp = DEFAULT_TIMESTAMP;
        this.port = 7801;
        this.address = "";
        this.intTransId = 0;
        this.allowPhoneCall = 0;
        this.isCallForward = 0;
        this.isCTC = false;
        this.isCTD = false;
        this.isSecreat = "isSecreat";
        this.isVoip = false;
        this.updateFlag = 0;
        this.version = "";
        this.ringTone = null;
        this.vibrate = false;
        this.newMessageTitleID = -1;
        this.notifyChatId = -1;
        this.deviceId = "";
        this.serverType = "";
        this.isAllowDataConference = false;
        this.mobileOsType = CommonVariables.MOBILE_OS_TYPE_VALUE;
        this.mobileType = "";
        this.synFields = "";
        this.name = "";
        this.language = "";
        
        // Clearing removes every key in the file, including store-only ones such as feature flags,
        // the broadcast permission and the first-login flag, so their getters fall back to their
        // defaults; with no store, only memory is reset.
        if (this.sharPrefr != null)
        {
            this.sharPrefr.edit().clear().commit();
        }
    }
    
    @Override
    public String toString()
    {
        // Lists the cached fields except configTimestamp; store-only settings are not included,
        // since they have no field.
        return "CommonVariables [sharPrefr=" + sharPrefr + ", userAccount=" + userAccount + ",name = " + name + ", intTransId="
            + intTransId + ", updateFlag=" + updateFlag + ", version=" + version + ", language=" + language + ", mobileType="
            + mobileType + ", mobileOsType=" + mobileOsType + ", synFields=" + synFields + ", timeStamp=" + timeStamp
            + ", deviceId=" + deviceId + ", port=" + port + ", address=" + address + ", isSecreat=" + isSecreat + ", isVoip="
            + isVoip + ", isCTC=" + isCTC + ", isAllowDataConference=" + isAllowDataConference + ", isCallForward=" + isCallForward
            + ", isCTD=" + isCTD + ", allowPhoneCall=" + allowPhoneCall + ", ringTone=" + ringTone + ", vibrate=" + vibrate
            + ", newMessageTitleID=" + newMessageTitleID + ", notifyChatId=" + notifyChatId + ", serverType=" + serverType + "]";
    }
    
    /**
     * 获取http日志保存路径
     */
    public String getHttpLogPath()
    {
        if (sharPrefr == null)
        {
            return "";
        }
        
        // Empty text means no path is set, both with no store and when no path was ever stored.
        return sharPrefr.getString("http_log_path", "");
    }
    
    /**
     * 设置http日志保存路径
     * @param httpLogPath http日志保存路径
     */
    public void setHttpLogPath(String httpLogPath)
    {
        if (null == sharPrefr)
        {
            return;
        }
        
        // Called by initConfig with the config's path; a null path removes the key, so the getter
        // returns empty again.
        sharPrefr.edit().putString("http_log_path", httpLogPath).commit();
        
    }
    
}

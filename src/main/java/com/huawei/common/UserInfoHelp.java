/*
 * Keeps each account's password and missed-call count in the private "userinfo_config"
 * SharedPreferences, as one string per account in the form
 * "wordpass:<encrypted>;misscallrecord:<n>". addUserInfoToSharePre writes that string, getUserInfo
 * splits and decrypts it, and delUserInfoInSharePre removes it. All three use the static handle
 * that getIns sets.
 */
package com.huawei.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.huawei.app.application.EspaceApp;
import com.huawei.dao.DbEncryption;

/**
 * 用户信息帮助类
 */
public class UserInfoHelp {
    /**
     * 单例对象
     */
    private static UserInfoHelp instance;

    /**
     * 保存数据用的共享句柄
     */
    private static SharedPreferences sharedPrefs;

    /**
     * 密码标志
     */
    private String pwdTag = "wordpass:";

    /**
     * 未接来电记录的标志
     */
    private String missCallRecordTag = "misscallrecord:";

    /**
     * 分号 用于数据分割
     */
    private String semicolon = ";";

    /**
     * 冒号 用于数据分割
     */
    private String colon = ":";

    /**
     * The instance is created once, but the preferences handle is fetched again on every call. The
     * instance methods read that static handle, so getIns must have run before them.
     */
    public static synchronized UserInfoHelp getIns()
    {
        if(instance == null)
        {
            instance = new UserInfoHelp();
        }
        sharedPrefs = EspaceApp.getIns().getSharedPreferences("userinfo_config",
                Context.MODE_PRIVATE);
        return instance;
    }

    /**
     * 
     * @param account
     *            用户名
     * @return 用户信息，账号为空时返回 null
     */
    public UserInfo getUserInfo(String account)
    {
        if(null == account || "".equals(account))
        {
            return null;
        }

        String userWordPass = "";
        int misscallrecord = 0;
        UserInfo user = new UserInfo();

        // A missing key returns the placeholder "userinfos", which matches neither tag, so the
        // result has an empty password and a count of 0.
        String info = sharedPrefs.getString(account, "userinfos");
        // Splits at the last ";misscallrecord:" so any semicolon inside the encrypted part stays
        // with the password. For "wordpass:X;misscallrecord:3", splitIndex is 10 and the pieces
        // are "wordpass:X" and "misscallrecord:3".
        int splitIndex = info.lastIndexOf(semicolon + missCallRecordTag);
        String[] infos = splitIndex < 0 ? new String[] {info} : new String[] {
                info.substring(0, splitIndex), info.substring(splitIndex + 1)};

        for(int i = 0; i < infos.length; i++)
        {

            if(infos[i].startsWith(pwdTag))
            {
                // Takes the text after the first colon, "X" in the example, and decrypts it.
                userWordPass = DbEncryption.unEncrypt(infos[i].substring(
                        infos[i].indexOf(colon) + 1,
                        infos[i].length()));
            }
            if(infos[i].startsWith(missCallRecordTag))
            {

                String str = infos[i].substring(infos[i].indexOf(colon) + 1, infos[i].length());
                // parseInt throws NumberFormatException if the stored count text is not numeric.
                misscallrecord = Integer.parseInt(str);
            }

        }
        user.setAccount(account);
        user.setUserWordPass(userWordPass);
        user.setMissCallCounts(misscallrecord);

        return user;

    }

    /**
     * 添加用户信息到文件中
     * 
     * @param user
     *            用户信息
     */
    public void addUserInfoToSharePre(UserInfo user)
    {
        if(null == user)
        {
            return;
        }

        // Builds the exact format that getUserInfo parses, and the account name is used as the
        // key.
        String userStr = pwdTag + DbEncryption.encrypt(user.getUserPassWord()) + semicolon + missCallRecordTag
                + user.getMissCallCounts();

        Editor sharedata = sharedPrefs.edit();
        sharedata.putString(user.getAccount(), userStr);
        // commit writes synchronously, and its boolean result is ignored.
        sharedata.commit();
    }

    /**
     * 删除用户的信息
     * 
     * @param account
     *            用户id
     */
    public void delUserInfoInSharePre(String account)
    {
        // A null or empty account is a no-op.
        if(null == account || "".equals(account))
        {
            return;
        }

        Editor sharedata = sharedPrefs.edit();
        sharedata.remove(account);
        sharedata.commit();
    }

}

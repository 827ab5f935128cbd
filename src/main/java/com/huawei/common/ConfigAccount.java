/*
 * Keeps the current login account, VoIP account and conference info for the session in one lazily
 * created shared instance. Both accounts are created on first access, so their getters never
 * return null. clear resets them in place instead of replacing them, then drops the conference
 * info.
 */
package com.huawei.common;

import com.huawei.entity.AccountLogin;
import com.huawei.entity.AccountVoip;

import confctrl.object.ConfInfo;

/**
 * 在登陆过程中保存一些账号信息的对象 同一个会话中，如果切换其他账号登录，需要调用{@link #clear()}清掉上一个用户及所有信息
 *  
 */
public class ConfigAccount
{
    private static ConfigAccount ins;
    
    /** 主账号信息,包括登录所需要数据 */
    private AccountLogin accountLogin;
    
    /** voip账号信息，呼叫获取和voip注册相关的信息存放在这里 */
    private AccountVoip accountVoip;
    
    /** 当前会议信息 */
    private ConfInfo confInfo;

    /**
     * 获取本类单例实体
     * @return ConfigAccount类对象
     */
    public synchronized static ConfigAccount getIns()
    {
        if (ins == null)
        {
            ins = new ConfigAccount();
        }
        return ins;
    }
    
    /**
     * 获取{@link com.huawei.entity.AccountLogin AccountLogin}实体对象
     * @return AccountLogin
     */
    public AccountLogin getLoginAccount()
    {
        // Recreated on demand, so after setLoginAccount(null) the next call returns a fresh
        // AccountLogin.
        if (accountLogin == null)
        {
            accountLogin = new AccountLogin();
        }
        return accountLogin;
    }
    
    /**
     * 设置AccountLogin，通过输入参数
     * @param accountLogin AccountLogin
     */
    public void setLoginAccount(AccountLogin accountLogin)
    {
        this.accountLogin = accountLogin;
    }
    
    /**
     * 返回AccountVoip
     * @return AccountVoip
     */
    public AccountVoip getVoipAccount()
    {
        if (accountVoip == null)
        {
            accountVoip = new AccountVoip();
        }
        return accountVoip;
    }
    
    /**
     * 清除数据
     */
    public void clear()
    {
        // The objects are kept and reset through their own methods, so references callers already
        // hold see the reset data.
        if (accountLogin != null)
        {
            accountLogin.clear();
        }
        
        if (accountVoip != null)
        {
            accountVoip.resetData();
        }
        
        // getConfInfo returns null until setConfInfo is called again.
        confInfo = null;
    }
    
    /**
     * 获取保存的当前会议信息
     * @return ConfInfo
     */
    public ConfInfo getConfInfo()
    {
        return confInfo;
    }
    
    /**
     * 保存当前的会议信息
     * @param confInfo ConfInfo
     */
    public void setConfInfo(ConfInfo confInfo)
    {
        this.confInfo = confInfo;
    }
    
}

/*
 * Static UI-side logger that forwards debug, error, info, verbose and warning messages to a LogEx
 * tagged "TEUI". It adds the same bracketed user prefix as the SDK logger but keeps its own
 * separate user value.
 */
package com.huawei.common;

public final class LogUI
{
    private static final String TAG = "TEUI";
    private static final LogEx LOG = new LogEx(TAG);
    /**
     * Holds the user set for this logger only, so setting it here does not change the SDK logger's
     * prefix.
     */
    private static final StringBuffer USER = new StringBuffer("");

    private LogUI()
    {

    }
    /**
     * 记录用户相关信息，通常为当前登录用户
     * @param user 用户数据，作为日志前缀
     */
    public static void setUser(String user)
    {
        // Resetting the length to zero before appending replaces any earlier user. An empty
        // argument leaves the buffer empty and stops prefixing.
        USER.setLength(0);
        USER.append(user);
    }

    public static void d(String message)
    {
        if(USER != null && USER.length()!=0)
        {
            message = "[" + USER.toString() + "]" + message;
        }
        LOG.d(message);
    }

    public static void e(String message)
    {
        if(USER != null && USER.length()!=0)
        {
            // The prefix is checked on every call, so a user set between two log calls applies
            // from the next message on. For example, "u1" with "fail" gives "[u1]fail".
            message = "[" + USER.toString() + "]" + message;
        }

        LOG.e(message);
    }

    public static void i(String message)
    {
        if(USER != null && USER.length()!=0)
        {
            message = "[" + USER.toString() + "]" + message;
        }
        LOG.i(message);
    }

    public static void v(String message)
    {
        if(USER != null && USER.length()!=0)
        {
            message = "[" + USER.toString() + "]" + message;
        }
        LOG.v(message);
    }

    public static void w(String message)
    {
        if(USER != null && USER.length()!=0)
        {
            message = "[" + USER.toString() + "]" + message;
        }
        LOG.w(message);
    }
}

/*
 * Static logger that sends debug, error, info, verbose and warning messages to a LogEx tagged
 * "TESDK". Each message is prefixed with the value last given to setUser whenever that value is
 * not empty.
 */
package com.huawei.common;

public final class LogSDK
{
    private static final String TAG = "TESDK";
    private static final LogEx log = new LogEx(TAG);
    /**
     * Shared user prefix read by every log method. An empty buffer means no prefix is added.
     */
    private static final StringBuffer USER = new StringBuffer("");

    private LogSDK()
    {

    }
    /**
     * 记录用户相关信息，通常为当前登录用户
     * @param user 用户数据，作为日志前缀
     */
    public static void setUser(String user)
    {
        // Clearing first makes each call replace the prefix rather than extend it, so
        // setUser("u1") then setUser("u2") leaves "u2". Passing "" turns the prefix off.
        USER.setLength(0);
        USER.append(user);
    }

    public static void d(String message)
    {
        if(USER != null && USER.length()!=0)
        {
            // For user "u1" and message "start", this logs "[u1]start", with no space after the
            // bracket.
            message = "[" + USER.toString() + "]" + message;
        }
        log.d(message);
    }

    public static void e(String message)
    {
        if(USER != null && USER.length()!=0)
        {
            message = "[" + USER.toString() + "]" + message;
        }

        log.e(message);
    }

    public static void i(String message)
    {
        if(USER != null && USER.length()!=0)
        {
            message = "[" + USER.toString() + "]" + message;
        }
        log.i(message);
    }

    public static void v(String message)
    {
        if(USER != null && USER.length()!=0)
        {
            message = "[" + USER.toString() + "]" + message;
        }
        log.v(message);
    }

    public static void w(String message)
    {
        if(USER != null && USER.length()!=0)
        {
            message = "[" + USER.toString() + "]" + message;
        }
        log.w(message);
    }

}

// Stand-in for the vendor SDK: login component command "login_log_start" (sent as JSON through TUPInterfaceService.CallCMD).
package com.huawei.tup.login;

public class LoginLogStart {
    private final String cmd = "login_log_start";
    private final String logPath;
    private final int logFileCount;
    private final LoginLogLevel logLevel;
    private final int logSizeKb;

    public LoginLogStart(String logPath, int logFileCount, LoginLogLevel logLevel, int logSizeKb) {
        this.logPath = logPath;
        this.logFileCount = logFileCount;
        this.logLevel = logLevel;
        this.logSizeKb = logSizeKb;
    }
}

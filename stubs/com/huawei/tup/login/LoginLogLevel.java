// Stand-in for the vendor SDK: login component constant.
package com.huawei.tup.login;

public enum LoginLogLevel {
    LOGIN_E_LOG_DEBUG
}

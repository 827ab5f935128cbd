// Stand-in for the vendor SDK: login component constant.
package com.huawei.tup.login;

public enum LoginServerType {
    LOGIN_E_SERVER_TYPE_SMC,
    LOGIN_E_SERVER_TYPE_MEDIAX,
    LOGIN_E_SERVER_TYPE_PORTAL
}

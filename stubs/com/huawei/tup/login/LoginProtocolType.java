// Stand-in for the vendor SDK: login component constant.
package com.huawei.tup.login;

public enum LoginProtocolType {
    LOGIN_D_PROTOCOL_TYPE_SIP
}

// Stand-in for the vendor SDK: login component constant.
package com.huawei.tup.login;

public enum LoginVerifyMode {
    LOGIN_E_VERIFY_MODE_NONE
}

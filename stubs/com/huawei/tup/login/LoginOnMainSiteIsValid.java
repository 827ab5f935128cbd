// Stand-in for the vendor SDK: login component notice payload (never sent by the stand-in).
package com.huawei.tup.login;

public class LoginOnMainSiteIsValid {
}

// Stand-in for the vendor SDK: callbacks of the login component (TUPInterfaceService.setLoginCallback).
package com.huawei.tup.login;

public interface LoginNotifyCallback {
    void onAuthorizeResult(LoginOnAuthorizeResult loginOnAuthorizeResult);

    void onPasswordChangeResult(LoginOnPasswordChangeResult loginOnPasswordChangeResult);

    void onSmcAuthorizeResult(LoginOnSmcAuthorizeResult loginOnSmcAuthorizeResult);

    void onFirewallDetectResult(LoginOnFirewallDetectResult loginOnFirewallDetectResult);

    void onStgDestoryTunnelResult(LoginOnStgDestoryTunnelResult loginOnStgDestoryTunnelResult);

    void onStgTunnelBuildResult(LoginOnStgTunnelBuildResult loginOnStgTunnelBuildResult);

    void onStgStunnelDisconnected(LoginOnStgStunnelDisconnected loginOnStgStunnelDisconnected);

    void onGetSiteInfoResult(LoginOnGetSiteInfoResult loginOnGetSiteInfoResult);

    void onGetMediaXVersionResult(LoginOnGetMediaXVersionResult loginOnGetMediaXVersionResult);

    void onApplyLicenseResult(LoginOnApplyLicenseResult loginOnApplyLicenseResult);

    void onRefreshLicenseFailed(LoginOnRefreshLicenseFailed loginOnRefreshLicenseFailed);

    void onReleaseLicenseResult(LoginOnReleaseLicenseResult loginOnReleaseLicenseResult);

    void onGetLicenseTypeResult(LoginOnGetLicenseTypeResult loginOnGetLicenseTypeResult);

    void onActiveResult(LoginOnActiveResult loginOnActiveResult);

    void onGetTempuserResult(LoginOnGetTempuserResult loginOnGetTempuserResult);

    void onMainSiteIsValid(LoginOnMainSiteIsValid loginOnMainSiteIsValid);

    void onConfigQueryResult(LoginOnConfigQueryResult loginOnConfigQueryResult);

    void onRefreshTokenResult(LoginOnRefreshTokenResult loginOnRefreshTokenResult);

    void onSearchServerResult(LoginOnSearchServerResult loginOnSearchServerResult);

    void onUportalAuthorizeResult(LoginOnUportalAuthorizeResult loginOnUportalAuthorizeResult);

    void onGetNonceResult(LoginOnGetNonceResult loginOnGetNonceResult);
}

// Stand-in for the vendor SDK's login component: answers JSON login commands on its own thread, as the server would, for the account and server each request carries.
package com.huawei.tup;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.tup.login.LoginAuthInfo;
import com.huawei.tup.login.LoginAuthorizeParam;
import com.huawei.tup.login.LoginChangePwdParam;
import com.huawei.tup.login.LoginGetMediaXVersionParam;
import com.huawei.tup.login.LoginGetSiteInfoParam;
import com.huawei.tup.login.LoginNotifyCallback;
import com.huawei.tup.login.LoginOnAuthorizeResult;
import com.huawei.tup.login.LoginOnFirewallDetectResult;
import com.huawei.tup.login.LoginOnGetMediaXVersionResult;
import com.huawei.tup.login.LoginOnGetSiteInfoResult;
import com.huawei.tup.login.LoginOnPasswordChangeResult;
import com.huawei.tup.login.LoginOnSmcAuthorizeResult;
import com.huawei.tup.login.LoginOnStgDestoryTunnelResult;
import com.huawei.tup.login.LoginOnStgTunnelBuildResult;
import com.huawei.tup.login.LoginServerType;
import com.huawei.tup.login.LoginSingleServerInfo;
import com.huawei.tup.login.LoginSipInfo;
import com.huawei.tup.login.LoginSmcAuthorizeResult;
import com.huawei.tup.login.LoginStgAuth;
import com.huawei.tup.login.LoginStgInfo;
import com.huawei.tup.login.LoginStgParam;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TUPInterfaceService {
    private static final int OK = 0;
    private static final int FAILED = 1;
    // Authorisation answers for an account the server marked: the password must change first.
    private static final int CHANGE_PASSWORD = 2;
    private static final int PASSWORD_EXPIRED = 3;
    private static final int STG_PORT = 443;
    private static final int FIREWALL_MODE_LINE = 3;
    private static final long ANSWER_DELAY = 100;
    // Users the server marked (user -> its answer), until they change the password.
    private static final Map<String, Integer> MARKED = new ConcurrentHashMap<>();

    private final Gson gson = new Gson();
    private final ScheduledExecutorService server = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TUPInterfaceService");
        thread.setDaemon(true);
        return thread;
    });
    // The login server's accounts (user -> password): set by the first authorisation of a user
    // or by the site, changed by a password change.
    private final Map<String, String> accounts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile LoginNotifyCallback callback;
    private volatile boolean stgTunnelUp;

    /**
     * The server marks account: its next logins are answered "must change the password" (or, when
     * expired, "password expired") until the password is changed.
     */
    public static void markPasswordChange(String account, boolean expired) {
        MARKED.put(sipUser(account), expired ? PASSWORD_EXPIRED : CHANGE_PASSWORD);
    }

    public void setLoginCallback(LoginNotifyCallback callback) {
        this.callback = callback;
    }

    public void SetAppPath(String appPath) {
    }

    /**
     * Runs one command ({"cmd": name, "param": {...}}) and returns {"result": code}; commands that
     * ask the server are answered later on LoginNotifyCallback.
     */
    public String CallCMD(String json) {
        JsonObject command;
        try {
            command = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return result(FAILED);
        }
        JsonElement name = command.get("cmd");
        JsonElement param = command.get("param");
        switch (name == null ? "" : name.getAsString()) {
            case "login_log_start":
            case "login_set_init_param":
            case "login_init":
            case "login_set_tls_param":
            case "login_set_proxy":
                return result(OK);
            case "login_get_mediax_version":
                return getMediaXVersion(gson.fromJson(param, LoginGetMediaXVersionParam.class));
            case "login_authorize":
                return authorize(gson.fromJson(param, LoginAuthorizeParam.class));
            case "login_change_register_password":
                return changePassword(gson.fromJson(param, LoginChangePwdParam.class));
            case "login_firewall_detect":
                return detectFirewall(gson.fromJson(param, LoginSingleServerInfo.class));
            case "login_build_stg_tunnel":
                return buildStgTunnel(gson.fromJson(param, LoginStgParam.class));
            case "login_destroy_stg_tunnel":
                return destroyStgTunnel();
            case "login_get_site_info":
                return getSiteInfo(gson.fromJson(param, LoginGetSiteInfoParam.class));
            default:
                return result(FAILED);
        }
    }

    private String getMediaXVersion(LoginGetMediaXVersionParam param) {
        if (param == null || isEmpty(param.getMediaXSrvIp())) {
            return result(FAILED);
        }
        final String version = param.getDefaultVersion();
        answer(() -> callback.onGetMediaXVersionResult(
                new LoginOnGetMediaXVersionResult(isEmpty(version) ? FAILED : OK, version)));
        return result(OK);
    }

    /**
     * Authorises the account at the server the request names. The answer hands out the account's
     * SIP identity at that server (the SIP proxy and the STG being that server too, and for MediaX
     * the uPortal, at the port of the request); an SMC answer also lists the server as SMC and STG
     * server.
     */
    private String authorize(LoginAuthorizeParam param) {
        if (param == null || param.getAuthServer() == null || isEmpty(param.getAuthServer().getServerUri())) {
            return result(FAILED);
        }
        final String account = param.getUserName();
        final String password = param.getPassword();
        final LoginSingleServerInfo authServer = param.getAuthServer();
        final String host = authServer.getServerUri();
        final int code = checkAccount(account, password);
        final LoginSipInfo sipInfo = code != OK ? null
                : new LoginSipInfo(new LoginAuthInfo(sipUser(account), password), sipUser(account), host, host);
        if (LoginServerType.LOGIN_E_SERVER_TYPE_SMC == param.getServerType()) {
            LoginSmcAuthorizeResult smc = null;
            if (code == OK) {
                List<LoginSingleServerInfo> smcServers = new ArrayList<>();
                smcServers.add(authServer);
                List<LoginSingleServerInfo> stgServers = new ArrayList<>();
                stgServers.add(serverInfo(host, STG_PORT));
                smc = new LoginSmcAuthorizeResult(account, password, smcServers, stgServers);
            }
            final LoginSmcAuthorizeResult smcResult = smc;
            answer(() -> callback.onSmcAuthorizeResult(new LoginOnSmcAuthorizeResult(code, smcResult, sipInfo)));
        } else {
            final LoginStgInfo stgInfo = code != OK ? null
                    : new LoginStgInfo(host, new LoginStgAuth(account, password));
            final LoginSingleServerInfo uportal = code != OK ? null : serverInfo(host, authServer.getServerPort());
            answer(() -> callback.onAuthorizeResult(new LoginOnAuthorizeResult(code, sipInfo, stgInfo, uportal)));
        }
        return result(OK);
    }

    private String changePassword(LoginChangePwdParam param) {
        if (param == null) {
            return result(FAILED);
        }
        final String account = param.getAccount();
        int code;
        synchronized (accounts) {
            String known = accounts.get(sipUser(account));
            if (isEmpty(account) || isEmpty(param.getNewPassword())
                    || (known != null && !known.equals(param.getOldPassword()))) {
                code = FAILED;
            } else {
                accounts.put(sipUser(account), param.getNewPassword());
                MARKED.remove(sipUser(account));
                code = OK;
            }
        }
        final int result = code;
        answer(() -> callback.onPasswordChangeResult(new LoginOnPasswordChangeResult(result)));
        return result(OK);
    }

    /**
     * The server is reached without traversal: the answer is the direct line.
     */
    private String detectFirewall(LoginSingleServerInfo param) {
        final int code = (param == null || isEmpty(param.getServerUri())) ? FAILED : OK;
        answer(() -> callback.onFirewallDetectResult(new LoginOnFirewallDetectResult(code, FIREWALL_MODE_LINE)));
        return result(OK);
    }

    private String buildStgTunnel(LoginStgParam param) {
        final int code = (param == null || param.getStgServers() == null || param.getStgServers().isEmpty()
                || isEmpty(param.getUserName())) ? FAILED : OK;
        answer(() -> {
            stgTunnelUp = code == OK;
            callback.onStgTunnelBuildResult(new LoginOnStgTunnelBuildResult(code));
        });
        return result(OK);
    }

    private String destroyStgTunnel() {
        answer(() -> {
            int code = stgTunnelUp ? OK : FAILED;
            stgTunnelUp = false;
            callback.onStgDestoryTunnelResult(new LoginOnStgDestoryTunnelResult(code));
        });
        return result(OK);
    }

    /**
     * The site hands the police number a SIP account at the SMC named in the request, with a new
     * password that the server then accepts.
     */
    private String getSiteInfo(LoginGetSiteInfoParam param) {
        if (param == null || isEmpty(param.getPoliceNo()) || isEmpty(param.getSmcSrvIp())) {
            return result(FAILED);
        }
        final String account = param.getPoliceNo();
        final String serverIp = param.getSmcSrvIp();
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        StringBuilder password = new StringBuilder();
        for (byte b : bytes) {
            password.append(String.format("%02x", b));
        }
        final String sipPassword = password.toString();
        synchronized (accounts) {
            accounts.put(sipUser(account), sipPassword);
        }
        answer(() -> callback.onGetSiteInfoResult(new LoginOnGetSiteInfoResult(OK, account, sipPassword, serverIp)));
        return result(OK);
    }

    /**
     * A user unknown to the server is enrolled with the password given; a known user must give
     * his password. A marked user is then answered with the mark.
     */
    private int checkAccount(String account, String password) {
        if (isEmpty(account) || isEmpty(password)) {
            return FAILED;
        }
        synchronized (accounts) {
            String known = accounts.get(sipUser(account));
            if (known == null) {
                accounts.put(sipUser(account), password);
            } else if (!known.equals(password)) {
                return FAILED;
            }
            Integer mark = MARKED.get(sipUser(account));
            return mark == null ? OK : mark;
        }
    }

    /**
     * The user part of a login name: "DOMAIN\\alice@host" gives "alice".
     */
    private static String sipUser(String account) {
        String user = account == null ? "" : account;
        user = user.substring(user.lastIndexOf('\\') + 1);
        int at = user.indexOf('@');
        return at < 0 ? user : user.substring(0, at);
    }

    private static LoginSingleServerInfo serverInfo(String uri, int port) {
        LoginSingleServerInfo info = new LoginSingleServerInfo();
        info.setServerUri(uri);
        info.setServerPort(port);
        return info;
    }

    private void answer(Runnable answer) {
        if (callback != null) {
            server.schedule(answer, ANSWER_DELAY, TimeUnit.MILLISECONDS);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String result(int code) {
        return "{\"result\":" + code + "}";
    }
}

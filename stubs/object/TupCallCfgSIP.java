// Stand-in for the vendor SDK: SIP part of the call configuration.
package object;

import common.FireWallMode;
import common.ReInviteNoSdpReplyMode;
import common.ReferMode;
import common.RejectVideoType;
import common.TupBool;

/**
 * Holds the SIP settings as plain fields, each set by its own setter. setServerProxyPrimary and
 * setServerRegPrimary each store a host and a port together. The only getters are for the firewall
 * mode and the primary proxy host. TupCallManager.setCfgSIP reads just that host and keeps its
 * earlier value when the host is null.
 */
public class TupCallCfgSIP {
    private FireWallMode fireWallMode;
    private TupBool checkCSeq;
    private TupBool dataConfAuxSwitch;
    private TupBool disasterRecovery;
    private TupBool dscpEnable;
    private int dscpSip;
    private TupBool enableLogOut;
    private int envProductType;
    private String envUseagent;
    private int forceDeregDisconnectTls;
    private TupBool ifUseVPPCallId;
    private String netAddress;
    private int paiPriority;
    private ReInviteNoSdpReplyMode reInviteNoSDPReplyMode;
    private int referAutoBye;
    private ReferMode referMode;
    private TupBool regSub;
    private RejectVideoType rejectVideoType;
    private String serverProxyPrimary;
    private int serverProxyPrimaryPort;
    private String serverRegPrimary;
    private int serverRegPrimaryPort;
    private TupBool sessionTimerLenient;
    private int sipKeepAlivetime;
    private int sipPort;
    private int sipRegistTimeout;
    private int sipRejectType;
    private int sipReregisterTimeout;
    private int sipSessionTime;
    private TupBool sipSessionTimerEnable;
    private TupBool sipSupport100rel;
    private String sipTlsRootcertpath;
    private int sipTransMode;
    private TupBool subAuthType;
    private TupBool tlsNoStandard;

    public FireWallMode getFireWallMode() {
        return fireWallMode;
    }

    public void setFireWallMode(FireWallMode fireWallMode) {
        this.fireWallMode = fireWallMode;
    }

    public void setCheckCSeq(TupBool checkCSeq) {
        this.checkCSeq = checkCSeq;
    }

    public void setDataConfAuxSwitch(TupBool dataConfAuxSwitch) {
        this.dataConfAuxSwitch = dataConfAuxSwitch;
    }

    public void setDisasterRecovery(TupBool disasterRecovery) {
        this.disasterRecovery = disasterRecovery;
    }

    public void setDscpEnable(TupBool dscpEnable) {
        this.dscpEnable = dscpEnable;
    }

    public void setDscpSip(int dscpSip) {
        this.dscpSip = dscpSip;
    }

    public void setEnableLogOut(TupBool enableLogOut) {
        this.enableLogOut = enableLogOut;
    }

    public void setEnvProductType(int envProductType) {
        this.envProductType = envProductType;
    }

    public void setEnvUseagent(String envUseagent) {
        this.envUseagent = envUseagent;
    }

    public void setForceDeregDisconnectTls(int forceDeregDisconnectTls) {
        this.forceDeregDisconnectTls = forceDeregDisconnectTls;
    }

    public void setIfUseVPPCallId(TupBool ifUseVPPCallId) {
        this.ifUseVPPCallId = ifUseVPPCallId;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    public void setPaiPriority(int paiPriority) {
        this.paiPriority = paiPriority;
    }

    public void setReInviteNoSDPReplyMode(ReInviteNoSdpReplyMode reInviteNoSDPReplyMode) {
        this.reInviteNoSDPReplyMode = reInviteNoSDPReplyMode;
    }

    public void setReferAutoBye(int referAutoBye) {
        this.referAutoBye = referAutoBye;
    }

    public void setReferMode(ReferMode referMode) {
        this.referMode = referMode;
    }

    public void setRegSub(TupBool regSub) {
        this.regSub = regSub;
    }

    public void setRejectVideoType(RejectVideoType rejectVideoType) {
        this.rejectVideoType = rejectVideoType;
    }

    public void setServerProxyPrimary(String serverProxyPrimary, int serverProxyPrimaryPort) {
        this.serverProxyPrimary = serverProxyPrimary;
        this.serverProxyPrimaryPort = serverProxyPrimaryPort;
    }

    public void setServerRegPrimary(String serverRegPrimary, int serverRegPrimaryPort) {
        this.serverRegPrimary = serverRegPrimary;
        this.serverRegPrimaryPort = serverRegPrimaryPort;
    }

    public void setSessionTimerLenient(TupBool sessionTimerLenient) {
        this.sessionTimerLenient = sessionTimerLenient;
    }

    public void setSipKeepAlivetime(int sipKeepAlivetime) {
        this.sipKeepAlivetime = sipKeepAlivetime;
    }

    public void setSipPort(int sipPort) {
        this.sipPort = sipPort;
    }

    public void setSipRegistTimeout(int sipRegistTimeout) {
        this.sipRegistTimeout = sipRegistTimeout;
    }

    public void setSipRejectType(int sipRejectType) {
        this.sipRejectType = sipRejectType;
    }

    public void setSipReregisterTimeout(int sipReregisterTimeout) {
        this.sipReregisterTimeout = sipReregisterTimeout;
    }

    public void setSipSessionTime(int sipSessionTime) {
        this.sipSessionTime = sipSessionTime;
    }

    public void setSipSessionTimerEnable(TupBool sipSessionTimerEnable) {
        this.sipSessionTimerEnable = sipSessionTimerEnable;
    }

    public void setSipSupport100rel(TupBool sipSupport100rel) {
        this.sipSupport100rel = sipSupport100rel;
    }

    public void setSipTlsRootcertpath(String sipTlsRootcertpath) {
        this.sipTlsRootcertpath = sipTlsRootcertpath;
    }

    public void setSipTransMode(int sipTransMode) {
        this.sipTransMode = sipTransMode;
    }

    public void setSubAuthType(TupBool subAuthType) {
        this.subAuthType = subAuthType;
    }

    public void setTlsNoStandard(TupBool tlsNoStandard) {
        this.tlsNoStandard = tlsNoStandard;
    }

    public String getServerProxyPrimary() {
        return serverProxyPrimary;
    }
}

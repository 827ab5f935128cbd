// Stand-in for the vendor conference-control SDK: a conference booking request; setters with empty bodies take values the stand-in does not use.
package confctrl.object;

import confctrl.common.AudioProtocol;
import confctrl.common.SRTPPolicy;
import confctrl.common.SiteCallMode;
import confctrl.common.TupBool;
import confctrl.common.VideoFormat;
import confctrl.common.VideoFrameRate;
import confctrl.common.VideoProtocol;

import java.util.List;

public class BookInfo {
    private String confName;
    private String password;
    private List<TerminalInfo> terminalInfo;
    private SiteCallMode ucSiteCallMode;
    private int ulSiteCallStartTime;
    private int ulSiteCallTime;
    private int hasDataConf;
    private int terminalDataRate;

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public void setConfNameLen(int confNameLen) {
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPwdLen(int pwdLen) {
    }

    public void setSiteNumber(int siteNumber) {
    }

    public List<TerminalInfo> getTerminalInfo() {
        return terminalInfo;
    }

    public void setTerminalInfo(List<TerminalInfo> terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public SiteCallMode getUcSiteCallMode() {
        return ucSiteCallMode;
    }

    public void setUcSiteCallMode(SiteCallMode ucSiteCallMode) {
        this.ucSiteCallMode = ucSiteCallMode;
    }

    /** Start time in seconds since the epoch (ORDER mode). */
    public int getUlSiteCallStartTime() {
        return ulSiteCallStartTime;
    }

    public void setUlSiteCallStartTime(int ulSiteCallStartTime) {
        this.ulSiteCallStartTime = ulSiteCallStartTime;
    }

    /** Duration in minutes; 0 lets the server choose. */
    public int getUlSiteCallTime() {
        return ulSiteCallTime;
    }

    public void setUlSiteCallTime(int ulSiteCallTime) {
        this.ulSiteCallTime = ulSiteCallTime;
    }

    /** 2 = with data conference, 3 = without. */
    public int getHasDataConf() {
        return hasDataConf;
    }

    public void setHasDataConf(int hasDataConf) {
        this.hasDataConf = hasDataConf;
    }

    public void setHasAuxVideo(TupBool hasAuxVideo) {
    }

    public int getTerminalDataRate() {
        return terminalDataRate;
    }

    public void setTerminalDataRate(int terminalDataRate) {
        this.terminalDataRate = terminalDataRate;
    }

    public void setLanguage(String language) {
    }

    public void setScDomain(String scDomain) {
    }

    public void setStServerAddr(IPAddr stServerAddr) {
    }

    public void seteAudioProto(AudioProtocol eAudioProto) {
    }

    public void seteVideoProto(VideoProtocol eVideoProto) {
    }

    public void seteVideoFormat(VideoFormat eVideoFormat) {
    }

    public void seteVideoFrameRate(VideoFrameRate eVideoFrameRate) {
    }

    public void seteSipSrtpPolicy(SRTPPolicy eSipSrtpPolicy) {
    }
}

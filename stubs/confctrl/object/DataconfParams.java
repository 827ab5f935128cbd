// Stand-in for the vendor conference-control SDK: data-conference parameters of one conference and one site.
package confctrl.object;

public class DataconfParams {
    private String confId;
    private String confName;
    private String cryptKey;
    private String hostKey;
    private String partSecureConfNum;
    private String pinCode;
    private String participantId;
    private String serverIp;
    private String sbcServerAddress;
    private String siteId;
    private String siteUrl;
    private String userId;
    private String userName;
    private String userUri;
    private int userRole;
    private int m;
    private int t;

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getCryptKey() {
        return cryptKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    public String getHostKey() {
        return hostKey;
    }

    public void setHostKey(String hostKey) {
        this.hostKey = hostKey;
    }

    public String getPartSecureConfNum() {
        return partSecureConfNum;
    }

    public void setPartSecureConfNum(String partSecureConfNum) {
        this.partSecureConfNum = partSecureConfNum;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getSbcServerAddress() {
        return sbcServerAddress;
    }

    public void setSbcServerAddress(String sbcServerAddress) {
        this.sbcServerAddress = sbcServerAddress;
    }

    public void setStgServerAddress(String stgServerAddress) {
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserUri() {
        return userUri;
    }

    public void setUserUri(String userUri) {
        this.userUri = userUri;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public int getM() {
        return m;
    }

    public void setM(int m) {
        this.m = m;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }
}

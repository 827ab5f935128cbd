// Stand-in for the vendor conference-control SDK: a request for the data-conference parameters of a conference; setters with empty bodies take values the stand-in does not use.
package confctrl.object;

public class ConfParams {
    private int type;
    private String confURL;
    private String confId;

    /** 1 = MCU server, 3 = the other server kind (ConfType CONFCTRL_CONF_TYPE_MCU_MEDIAX). */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getConfURL() {
        return confURL;
    }

    public void setConfURL(String confURL) {
        this.confURL = confURL;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setSipNum(String sipNum) {
    }

    public void setPasscode(String passcode) {
    }

    public void setPassword(String password) {
    }

    public void setRandom(String random) {
    }
}

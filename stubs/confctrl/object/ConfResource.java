// Stand-in for the vendor conference-control SDK: a request for the data resource of a conference.
package confctrl.object;

public class ConfResource {
    private String confURL;
    private String random;

    public String getConfURL() {
        return confURL;
    }

    public void setConfURL(String confURL) {
        this.confURL = confURL;
    }

    /** The conference id the resource is asked for. */
    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setReqbody(String reqbody) {
    }
}

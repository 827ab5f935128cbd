// Stand-in for the vendor SDK: MediaX data-conference parameters.
package object;

public class DataConfParam {
    private String confUrl;
    private String dataConfId;
    private String dataRandom;
    private String passCode;

    public String getConfUrl() {
        return confUrl;
    }

    public void setConfUrl(String confUrl) {
        this.confUrl = confUrl;
    }

    public String getDataConfId() {
        return dataConfId;
    }

    public void setDataConfId(String dataConfId) {
        this.dataConfId = dataConfId;
    }

    public String getDataRandom() {
        return dataRandom;
    }

    public void setDataRandom(String dataRandom) {
        this.dataRandom = dataRandom;
    }

    public String getPassCode() {
        return passCode;
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }
}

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

    public String getDataConfId() {
        return dataConfId;
    }

    public String getDataRandom() {
        return dataRandom;
    }

    public String getPassCode() {
        return passCode;
    }
}

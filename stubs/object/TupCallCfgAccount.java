// Stand-in for the vendor SDK: account part of the call configuration.
package object;

public class TupCallCfgAccount {
    private String labelName;

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}

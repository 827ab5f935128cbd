// Stand-in for the vendor SDK: codec hardware acceleration choice (call configuration).
package object;

import common.HdacceleType;

public class HdacceleRate {
    private HdacceleType decode;
    private HdacceleType encode;

    public void setDecode(HdacceleType decode) {
        this.decode = decode;
    }

    public void setEncode(HdacceleType encode) {
        this.encode = encode;
    }
}

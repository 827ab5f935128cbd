// Stand-in for the vendor conference-control SDK: one E.164 number of an ISDN site; setters with empty bodies take values the stand-in does not use.
package confctrl.object;

public class CC_E164NUM {
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setNumLen(int numLen) {
    }
}

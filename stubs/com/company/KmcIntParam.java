// Stand-in for the vendor key-management library: an int in/out parameter.
package com.company;

public class KmcIntParam {
    private int intParam;

    public int getIntParam() {
        return intParam;
    }

    public void setIntParam(int intParam) {
        this.intParam = intParam;
    }
}

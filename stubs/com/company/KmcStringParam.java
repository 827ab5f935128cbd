// Stand-in for the vendor key-management library: a String in/out parameter.
package com.company;

public class KmcStringParam {
    private String string;

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}

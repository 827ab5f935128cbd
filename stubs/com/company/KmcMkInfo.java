// Stand-in for the vendor key-management library: which master key GetMkDetail read.
package com.company;

public class KmcMkInfo {
    int domainId;
    int keyId;
}

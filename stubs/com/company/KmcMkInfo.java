// Stand-in for the vendor key-management library: details of a master key, of which the app reads none.
package com.company;

public class KmcMkInfo {
}

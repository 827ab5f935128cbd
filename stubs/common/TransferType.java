// Stand-in for the vendor SDK: call/media constant.
package common;

public enum TransferType {
    UDP,
    TLS
}

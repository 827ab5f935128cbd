// Stand-in for the vendor SDK: call/media constant.
package common;

public enum AuthType {
    CALL_E_AUTH_TYPE_LOCAL
}

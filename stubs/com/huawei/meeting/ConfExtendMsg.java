// Stand-in for the vendor data-conference engine: extra data of a data-conference event.
package com.huawei.meeting;

public class ConfExtendMsg {
}

package com.huawei.voip.data;

/**
 * The payload of an event that CallManager reports to its listeners.
 */
public class EventData {
}

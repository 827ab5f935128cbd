package com.huawei.manager;

import com.huawei.common.CallRecordInfo;

import java.util.List;

/**
 * Changes of the call log, called on the thread that made them.
 */
public interface CallRecordListener {
    void onCallRecordAdded(List<CallRecordInfo> records);

    void onCallRecordModied(List<CallRecordInfo> records);

    void onCallRecordRemoved(List<CallRecordInfo> records);

    void onCallRecordClear(CallRecordInfo.RecordType recordType);
}

/*
 * Holds one call-log entry as a serializable bean: the number, the contact's ID and the resolved
 * contact, the call direction and audio or video kind, the start time and the duration. Plain
 * accessors set and read every field; only getStatePresence derives a value, by asking the
 * attached contact.
 */
package com.huawei.common;

import java.io.Serializable;
import java.util.Date;

/**
 * One call in the call log. pc is the contact it belongs to, resolved by DataManager.
 */
public class CallRecordInfo implements Serializable {
    /**
     * Fixed at 1 so that serialized records stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public enum RecordType {
        CALL_RECORD_ALL, CALL_RECORD_IN, CALL_RECORD_OUT, CALL_RECORD_MISS
    }

    public enum DialType {
        AUDIO, VIDEO
    }

    private int id;
    private String number;
    private String contactId;
    /**
     * Null until a contact has been resolved for the record; getStatePresence allows for that.
     */
    private PersonalContact pc;
    private RecordType callType;
    private DialType callOutType;
    private Date callStartTime;
    private long callTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public PersonalContact getPc() {
        return pc;
    }

    public void setPc(PersonalContact pc) {
        this.pc = pc;
    }

    public RecordType getCallType() {
        return callType;
    }

    public void setCallType(RecordType callType) {
        this.callType = callType;
    }

    public DialType getCallOutType() {
        return callOutType;
    }

    public void setCallOutType(DialType callOutType) {
        this.callOutType = callOutType;
    }

    public Date getCallStartTime() {
        return callStartTime;
    }

    public void setCallStartTime(Date callStartTime) {
        this.callStartTime = callStartTime;
    }

    /**
     * @return the duration in seconds
     */
    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    /**
     * The presence of the record's contact, offline without one.
     */
    public int getStatePresence() {
        // A record with no contact gives 0, so callers need no null check; with a contact the
        // contact's own presence value is passed through unchanged.
        return pc == null ? 0 : pc.getStatePresence();
    }
}

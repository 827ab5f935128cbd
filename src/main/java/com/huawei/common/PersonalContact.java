/*
 * Carries one contact's names, numbers, directory and address fields as a Serializable bean; every
 * string starts as "" and callType starts at 6. Getters and setters pass values through unchanged,
 * including null. hasNumber is the only method with logic, matching a number against the five
 * phone fields.
 */
package com.huawei.common;

import java.io.Serializable;

/**
 * A contact: personal (local) or enterprise (address book, directory). callType: 0 ISDN, 3 IP,
 * 6 SIP, 7 AUTO. statePresence: 1 online, 2 busy, otherwise offline; it is not stored.
 */
public class PersonalContact implements Serializable {
    /**
     * Fixed at 1, so stored contacts keep deserializing as long as field changes stay compatible;
     * changing it makes previously serialized contacts fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The "" defaults are not enforced by the setters, so passing null to a setter leaves that
     * field null.
     */
    private String contactId = "";
    private String name = "";
    private String numberOne = "";
    private String numberTwo = "";
    private String numberThree = "";
    private String definition = "";
    private String departmentName = "";
    private String address = "";
    private String email = "";
    private String mobilePhone = "";
    private String officePhone = "";
    private String groupString = "";
    private String namePinyin = "";
    private String innerChinaAndPinyin = "";
    private boolean enterprise;
    /**
     * 6 is SIP in the list on the class doc, so a contact counts as SIP until setCallType says
     * otherwise.
     */
    private int callType = 6;
    /**
     * transient, so it is not written when the contact is serialized and reads back as 0, which
     * the class doc treats as offline.
     */
    private transient int statePresence;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumberOne() {
        return numberOne;
    }

    public void setNumberOne(String numberOne) {
        this.numberOne = numberOne;
    }

    public String getNumberTwo() {
        return numberTwo;
    }

    public void setNumberTwo(String numberTwo) {
        this.numberTwo = numberTwo;
    }

    public String getNumberThree() {
        return numberThree;
    }

    public void setNumberThree(String numberThree) {
        this.numberThree = numberThree;
    }

    /**
     * The directory DN of an enterprise contact.
     */
    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public String getGroupString() {
        return groupString;
    }

    public void setGroupString(String groupString) {
        this.groupString = groupString;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getInnerChinaAndPinyin() {
        return innerChinaAndPinyin;
    }

    public void setInnerChinaAndPinyin(String innerChinaAndPinyin) {
        this.innerChinaAndPinyin = innerChinaAndPinyin;
    }

    public boolean isEnterprise() {
        return enterprise;
    }

    public void setEnterprise(boolean enterprise) {
        this.enterprise = enterprise;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getStatePresence() {
        return statePresence;
    }

    public void setStatePresence(int statePresence) {
        this.statePresence = statePresence;
    }

    /**
     * Whether one of the contact's numbers is number.
     */
    public boolean hasNumber(String number) {
        // A null or empty query matches nothing, so blank number fields are never reported as a
        // match.
        if (number == null || number.isEmpty()) {
            return false;
        }
        // Calling equals on the non-null query means null fields are compared without error and
        // simply fail. The comparison is exact, for example "123" does not match "123 " or "+123".
        // Name, email and the other fields are not searched.
        return number.equals(numberOne) || number.equals(numberTwo) || number.equals(numberThree)
                || number.equals(mobilePhone) || number.equals(officePhone);
    }
}

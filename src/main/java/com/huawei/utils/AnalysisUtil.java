/*
 * Turns an address-book vCard file into a sorted list of PersonalContact objects. It also gathers
 * contact presence data that may arrive split across several OnLineState packets. Presence entries
 * build up in the static statePresenceMap until a packet marked as last arrives; then the whole
 * batch is returned and the map is emptied. Calls for one batch must therefore come in packet
 * order and end with the last pack. combinateISDNNum builds the ISDN number string that the vCard
 * parser assigns to ISDN contacts.
 */
package com.huawei.utils;

import com.huawei.common.LogSDK;
import com.huawei.common.PersonalContact;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import object.ContactInfo;
import object.OnLineState;

/**
 * 包含处理联系人和各种状态解析工具.
 *
 */
public final class AnalysisUtil {
    /**
     * Holds presence entries across calls until a last packet flushes them, keyed by
     * id@protocolType. A later entry with the same key replaces an earlier one.
     */
    private static Map<String, ContactInfo> statePresenceMap = new HashMap<String, ContactInfo>();

    private AnalysisUtil() {

    }

    /**
     * Reads the fixed file name NetaddrBook.vcf under contactPath and returns an empty list if
     * that file is missing. Any exception during reading or parsing is caught and logged. In that
     * case the contacts gathered so far are returned unsorted, because the sort is skipped.
     */
    public static synchronized List<PersonalContact> analysisNetAddrBook(final String contactPath) {
        LogSDK.d("enter analysisNetAddrBook.");
        List<PersonalContact> contacts = new ArrayList<PersonalContact>();

        try {

            String charset = "UTF-8";
            final String filePath = contactPath + "/NetaddrBook.vcf";

            File file = new File(filePath);
            if (!file.exists()) {
                LogSDK.w("vCard file: " + filePath + " does not exist!!");
                LogSDK.i("analysisAddressBook leave.");
                return contacts;
            }

            // 首先读取文件中的内容到缓冲区（从vCard文件中读取vCard的实现）

            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                    filePath), charset));
            char[] buffer = new char[Long.valueOf(file.length()).intValue()];
            reader.read(buffer);
            reader.close();
            // 解析vCard内容，提取vCard数据（解析vCard的实现）

            String bufferString = String.valueOf(buffer);

            String line = null;
            String key = null;
            String right = null;
            int totalNumber = 0;
            int index = 5000;
            String number = "";
            String netAddress = "";
            String countrycode = "";
            String areaCode = "";
            String isdnNum = "";
            PersonalContact contact = null;
            String name = "";

            // 每行以"\r\n"结尾，跳过两个字符
            while (bufferString.indexOf("\r") != -1) {
                line = bufferString.substring(0, bufferString.indexOf("\r"));
                bufferString = bufferString.substring(
                        bufferString.indexOf("\r") + 2,
                        bufferString.length());

                // Every line must contain a ':'. A line without one makes substring throw, which
                // ends parsing through the outer catch.
                key = line.substring(0, line.indexOf(":"));
                right = line.substring(line.indexOf(":") + 1, line.length());
                if ("BEGIN".equals(key)) {
                    number = "";
                    netAddress = "";
                    countrycode = "";
                    areaCode = "";
                    isdnNum = "";
                    name = "";
                    contact = new PersonalContact();
                } else if ("X-LINETYPE".equals(key)) {
                    // Acceptance ignores case, but choosing the type does not. "IP" gives 3,
                    // "AUTO" gives 7 and "ISDN" gives 0, while any other accepted spelling, such
                    // as "sip" or "ip", falls through to 6.
                    if (right.toUpperCase().equals("SIP") || right.toUpperCase().equals("AUTO")
                            || right.toUpperCase().equals("IP") || right.toUpperCase().equals("ISDN")) {
                        if (right.equals("IP")) {
                            contact.setCallType(3);
                        } else if (right.equals("AUTO")) {
                            contact.setCallType(7);
                        } else if (right.equals("ISDN")) {
                            contact.setCallType(0);
                            // The country code, area code and ISDN number lines must come before
                            // X-LINETYPE within a card, or empty parts are used. A TEL or URI line
                            // later in the card overwrites this number.
                            number = combinateISDNNum(countrycode, areaCode, isdnNum);
                        } else {
                            contact.setCallType(6);
                        }
                    } else {
                        LogSDK.d("have one contact is not sip type or h323 type or isdn type.");
                    }
                } else if ("X-NETADDRESS".equals(key)) {
                    netAddress = right;
                } else if ("X-COUNTRYCODE".equals(key)) {
                    countrycode = right;
                } else if ("X-AREACODE".equals(key)) {
                    areaCode = right;
                } else if ("X-TEL1;WORK;ISDN".equals(key)) {
                    isdnNum = right;
                } else if ("TEL;WORK;VIDEO".equals(key) || "URI".equals(key)) {
                    // An empty TEL or URI value falls back to the X-NETADDRESS value seen earlier
                    // in the card and forces call type 6.
                    if (right.trim().length() == 0) {
                        contact.setCallType(6);
                        number = netAddress;
                    } else {
                        number = right;
                    }
                } else if ("N".equals(key)) {
                    name = right;
                } else if (key.matches("^EMAIL.*")) {
                    contact.setEmail(right);
                } else if (key.matches("^ADR.*")) {
                    contact.setAddress(right);
                } else if ("END".equals(key)) {
                    if (name != null) {
                        contact.setName(name.trim());
                        contact.setNumberOne(number.trim());
                    }

                    // The counter starts at 5000 and is incremented before use, so the first
                    // contact gets id "5001".
                    index++;
                    contact.setContactId(String.valueOf(index));
                    contact.setNamePinyin(HanYuPinYin.toHanYuPinyin(contact.getName()).toLowerCase());
                    contact.setInnerChinaAndPinyin(HanYuPinYin.toHanYuPinyin(HanYuPinYin.selectIsoLateChinese(contact
                            .getName())));
                    contact.setEnterprise(true);
                    // Only contacts whose trimmed name is non-blank are kept.
                    if (null != contact.getName() && !"".equals(contact.getName().trim())) {
                        contacts.add(contact);
                    } else {
                        LogSDK.d("has one contact has no name.");
                    }
                    // Every END counts toward the 1000 limit, nameless cards included, so fewer
                    // than 1000 contacts may be returned when the limit stops parsing.
                    totalNumber++;
                    if (totalNumber >= 1000) {
                        LogSDK.i("contact has full.");
                        break;
                    }
                }
            }

            Collections.sort(contacts, ContactComparator.getIns());

        } catch (Exception e) {
            LogSDK.e("analysisNetAddrBook error.");
        }

        LogSDK.d("leave analysisNetAddrBook.");

        return contacts;
    }

    /**
     * 解析状态接口.
     *
     * @param onliseState
     */
    public static Map<String, ContactInfo> analysisPresenceNtfInfo(final OnLineState onliseState) {
        // A null state returns null. A non-zero error code returns an empty map and leaves earlier
        // accumulated entries in place.
        if (null == onliseState) {
            LogSDK.e("error, onliseState is null");
            return null;
        }
        Map<String, ContactInfo> statePresenceMapTemp = new HashMap<String, ContactInfo>();
        int errorCode = onliseState.getErrCode();
        if (errorCode != 0) {
            LogSDK.e("The errorCode:" + errorCode);
            return statePresenceMapTemp;
        }

        int isLastPack = onliseState.getIsLastPack();
        int totalStatusNum = onliseState.getContactCount();

        if (totalStatusNum <= 0) {
            LogSDK.d("totalStatusNum:" + totalStatusNum);
            return statePresenceMapTemp;
        }

        List<ContactInfo> contactInfos = onliseState.getContactInfos();
        // Reads getContactCount() entries by index, so the list must hold at least that many. Null
        // entries are skipped.
        for (int i = 0; i < totalStatusNum; i++) {
            ContactInfo contactInfo = contactInfos.get(i);
            if (null != contactInfo) {
                try {
                    Byte.parseByte(contactInfo.getUcOnlineState() + "");
                } catch (NumberFormatException e) {
                    LogSDK.e("parseByte failed");
                }

                int type = contactInfo.getUcProtocolType();

                String idAndType = contactInfo.getContactName();
                String id = idAndType;
                if (id.contains("@")) {
                    id = StringUtil.findStringElement(id, "", "@");
                }

                // The key joins the id with the protocol type. For example, a contact name "1001"
                // with protocol type 2 gives "1001@2".
                String key = id + "@" + type;
                statePresenceMap.put(key, contactInfo);

            }
        }

        // Only a packet with isLastPack equal to 1 returns the accumulated entries. Earlier
        // packets get an empty map back while their entries wait in the static map.
        if (isLastPack == 1) {
            statePresenceMapTemp.putAll(statePresenceMap);
            statePresenceMap.clear();
        }

        return statePresenceMapTemp;
    }

    /**
     * Adds whichever parts are non-empty. For example, ("86","10","1234") gives "+86-10-1234",
     * ("","10","1234") gives "10-1234", ("86","","1234") gives "+86-1234", and two empty codes
     * give "1234".
     */
    public static String combinateISDNNum(String countrycode, String areaCode, String isdnNum) {
        String number;
        if (StringUtil.isNotEmpty(areaCode)) {
            if (StringUtil.isNotEmpty(countrycode)) {
                number = "+" + countrycode + "-" + areaCode + "-" + isdnNum;
            } else {
                number = areaCode + "-" + isdnNum;
            }
        } else {
            if (StringUtil.isNotEmpty(countrycode)) {
                number = "+" + countrycode + "-" + isdnNum;
            } else {
                number = isdnNum;
            }
        }
        return number;
    }
}

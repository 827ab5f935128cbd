/*
 * Hashes a string's bytes, taken in the platform default charset, with a named MessageDigest
 * algorithm, and renders digests as upper-case hex. get16Encrypt chains the steps: an MD5 digest,
 * then hex text, then the middle 16 characters.
 */
package com.huawei.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public final class EncryptUtil {

    /**
     * HEX字符串
     */
    private static final String HEX = "0123456789ABCDEF";

    /**
     * SHA256加密算法
     */
    public static final String SHA256 = "SHA-256";

    /**
     * 加密算法类型MD5
     */
    public static final StringBuilder ENCRYPTTYPE = new StringBuilder("M")
            .append("D5");

    /**
     * 16位加密开始位置
     */
    public static final int ENCRYPT_START_16 = 8;

    /**
     * 16位加密结束位置
     */
    public static final int ENCRYPT_END_16 = 24;

    /**
     * 加密
     * 
     * @param content
     *            加密内容
     * @param algorithm
     *            加密算法
     * @return 字节数组
     * @throws NoSuchAlgorithmException
     *             异常
     * @throws UnsupportedEncodingException
     *             异常
     */
    public static byte[] encrypt(String content, String algorithm)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // digest计算指定的byte数组并返回最终的摘要
        return MessageDigest.getInstance(algorithm).digest(content.getBytes());
    }

    /**
     * 字节数组转换成16进制
     * 
     * @param byteData
     *            字节数组
     * @return 16进制字符串
     */
    public static String bytesToHex(byte[] byteData) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {
            sb.append(byteToHex(byteData[i]));
        }

        // Output length is twice the input length, so a 16-byte MD5 digest becomes 32 characters.
        return sb.toString();
    }

    /**
     * 字节转成16进制
     * 
     * @param b
     *            字节
     * @return 16进制字符串
     */
    public static String byteToHex(byte b) {
        // 高四位
        String result = "" + HEX.charAt((b >> 4) & 0x0F);
        // 低四位
        result += HEX.charAt(b & 0x0F);

        // Always two characters, high nibble first; the mask after the shift drops sign extension,
        // e.g. byte 0xA7 (-89) >> 4 is -6, & 0x0F gives 10 → 'A', and 0xA7 & 0x0F gives 7, so
        // "A7".
        return result;
    }

    /**
     * MD5截取16位加密
     * 
     * @param content
     *            加密内容
     * @return 16位加密字符串
     */
    public static String get16Encrypt(String content) {
        String encrypt = null;
        try {
            encrypt = bytesToHex(encrypt(content, ENCRYPTTYPE.toString()));
        } catch (NoSuchAlgorithmException e) {
            // When the algorithm or encoding is unavailable the method returns null rather than
            // throwing.
            return encrypt;
        } catch (UnsupportedEncodingException e) {
            return encrypt;
        }
        if (encrypt != null && encrypt.length() > ENCRYPT_END_16) {
            // For the 32-character MD5 hex this keeps indexes 8 through 23, the middle 16
            // characters.
            encrypt = encrypt.substring(ENCRYPT_START_16, ENCRYPT_END_16);
        }

        return encrypt;
    }

}

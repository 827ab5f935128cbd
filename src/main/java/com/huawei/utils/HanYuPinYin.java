/*
 * Converts text containing CJK ideographs in the range U+4E00 to U+9FA5 into lower-case text built
 * from HanZiToPinYin token targets, and offers regex helpers that pull those ideographs out of a
 * string. toHanYuPinyin first uses selectChinese to decide whether any conversion is needed.
 */
package com.huawei.utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HanYu PinYin
 * 
 * 
 */
public class HanYuPinYin {
	/***
	 * 
	 * 汉字转换位汉语拼音，英文字符不变
	 * 
	 * @param chines
	 *            汉字
	 * @return 拼音
	 */
	public static String toHanYuPinyin(String chines) {
		if (chines == null) {
			return null;
		}

		String pinyinName = "";

		String chineseStr = selectChinese(chines);
		if (chineseStr == null || chineseStr.length() == 0) {
			// Text with no ideograph in the range is returned as given and is not lower-cased, so
			// "ABC" stays "ABC".
			return chines;
		}


		// The whole input string is passed in, not just the selected ideographs.
		ArrayList<HanZiToPinYin.Token> hzPinYinTokens = HanZiToPinYin.getInstance().get(chines);

		if (hzPinYinTokens != null && hzPinYinTokens.size() > 0) {
			
			StringBuilder sb = new StringBuilder();
			
			for (HanZiToPinYin.Token token : hzPinYinTokens) {
				// PINYIN tokens (type 2) contribute their target; all other tokens keep their source text.
				if (HanZiToPinYin.Token.PINYIN == token.type) {
					sb.append(token.target);
				}
				else {
					sb.append(token.source);
				}
			}
			
			pinyinName = sb.toString();
		}

		// A null or empty token list leaves pinyinName as "", so the result is an empty string.
		return pinyinName.toLowerCase();
	}
	
	/**
     * 选取字符串中与正则regex匹配的字符串。
     * 
     * @param toConvert
     *            必填。参数为需要切取的向量。
     * @return 最终得到的字符串
     */
    public static String selectChinese(String toConvert) {

        return selectChinese(toConvert, false);
    }

    /**
     * 选取字符串中与正则regex匹配的字符串。
     * 
     * @param toConvert
     *            必填。参数为需要切取的向量。
     * @param containsNum
     *            是否同时选取汉字后的数字
     * @return 最终得到的字符串
     */
    private static String selectChinese(String toConvert, boolean containsNum) {

        // With containsNum set, each ideograph match also takes any digits right after it: "a张3b"
        // yields "张3", and yields "张" without it.
        String num = containsNum ? "\\d*" : "";

        String regex = "[\u4e00-\u9fa5]" + num;
        StringBuilder result = new StringBuilder();

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(toConvert);
        // Matches are concatenated in order with nothing between them.
        while (m.find()) {
            result.append(m.group());
        }

        return result.toString();
    }

    /**
     * 选取字符串中与正则regex匹配的字符串。
     * 
     * @param toConvert
     *            必填。参数为需要切取的向量。
     * @return 最终得到的字符串
     */
    public static String selectIsoLateChinese(String toConvert) {
        StringBuilder result = new StringBuilder();
        String regex = "[\u4e00-\u9fa5]";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(toConvert);
        while (m.find()) {
            result.append(m.group());
            // Each ideograph is followed by "$", e.g. "张三x" gives "张$三$".
            result.append("$");
        }

        return result.toString();
    }

    /**
     * 选取字符串中与正则regex匹配的字符串。
     * 
     * @param toConvert
     *            必填。参数为需要切取的向量。
     * @return 最终得到的字符串
     */
    public static String selectChineseAndNum(String toConvert) {

        return selectChinese(toConvert, true);
    }
	
}

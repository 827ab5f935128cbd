/*
 * Breaks a string into tokens in input order. Each Han character becomes its own PINYIN token, and
 * every other character is collected into runs marked LATIN or UNKNOWN. Pinyin comes from a lazily
 * created ICU transliterator; when it yields nothing, as below Android 10, Han characters simply
 * join the surrounding run.
 */
package com.huawei.utils;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.ArrayList;

/**
 * Splits a text into tokens and gives each Chinese character its pinyin, through the
 * platform's ICU transliterator (Android 10 and later; earlier versions give no pinyin).
 */
public final class HanZiToPinYin {
    private static final HanZiToPinYin INSTANCE = new HanZiToPinYin();

    /**
     * Created on first use and reused; it is only touched inside the synchronized toPinyin.
     */
    private Transliterator transliterator;

    /**
     * One piece of the text: a Chinese character with its pinyin, or a run of other characters.
     */
    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private HanZiToPinYin() {
    }

    public static HanZiToPinYin getInstance() {
        return INSTANCE;
    }

    private synchronized String toPinyin(String hanzi) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        if (null == transliterator) {
            // The Latin-Ascii step turns the accented pinyin into plain ASCII.
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii");
        }
        return transliterator.transliterate(hanzi).trim();
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (null == input) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        int i = 0;
        // Steps by code point, so a character outside the BMP, stored as two chars, is read and
        // copied whole.
        while (i < input.length()) {
            int cp = input.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            String pinyin = Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN
                    ? toPinyin(ch) : null;
            if (null != pinyin && pinyin.length() > 0) {
                // The pending run is flushed first so tokens keep the input order; for "ab王" this
                // gives LATIN "ab" and then PINYIN "王".
                addOther(tokens, other);
                tokens.add(new Token(Token.PINYIN, ch, pinyin));
            } else {
                other.append(ch);
            }
            i += Character.charCount(cp);
        }
        addOther(tokens, other);
        return tokens;
    }

    private static void addOther(ArrayList<Token> tokens, StringBuilder other) {
        if (other.length() == 0) {
            return;
        }
        String text = other.toString();
        // Only the first character decides the type: "a1" is LATIN and "1a" is UNKNOWN. Source and
        // target hold the same text.
        boolean latin = Character.UnicodeScript.of(text.codePointAt(0)) == Character.UnicodeScript.LATIN;
        tokens.add(new Token(latin ? Token.LATIN : Token.UNKNOWN, text, text));
        other.setLength(0);
    }
}

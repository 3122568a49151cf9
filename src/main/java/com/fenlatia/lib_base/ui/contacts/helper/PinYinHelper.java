/*
 * Converts text to a lowercase pinyin string one character at a time, and tests whether a string
 * is made only of ASCII letters.
 */
package com.fenlatia.lib_base.ui.contacts.helper;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.regex.Pattern;

public class PinYinHelper {

    private static final String PATTERN_LETTER = "^[a-zA-Z]+$";


    public static String getPingYin(String src) {
        char[] chars;
        chars = src.trim().toCharArray();
        String pinyin = "";
        for (int i = 0; i < chars.length; i++) {
            pinyin = pinyin + Pinyin.toPinyin(chars[i]);
        }
        return pinyin.toLowerCase();
    }


    /**
     * An empty string gives false, because the pattern needs at least one letter.
     */
    public static boolean isLetter(String str) {
        return Pattern.matches(PATTERN_LETTER, str);
    }
}

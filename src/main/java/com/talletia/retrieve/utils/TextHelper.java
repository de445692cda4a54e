/*
 * Static checks on typed text that tolerate null. On null, isEmpty answers true and the other two
 * checks answer false, instead of throwing.
 */
package com.talletia.retrieve.utils;

/**
 * Checks on the text that the user types.
 */
public class TextHelper {
    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when the length lies between minLen and maxLen, both included.
     */
    public static boolean isValidLength(String text, int minLen, int maxLen) {
        // Both bounds are inclusive: with 6 and 16, a six-character text passes and a
        // five-character one fails.
        return text != null && text.length() >= minLen && text.length() <= maxLen;
    }

    /**
     * Digits only, with an optional leading '+', e.g. "+8613800000000".
     */
    public static boolean isPhoneNum(String text) {
        // matches needs the whole string to fit, so "+" alone, "12-34" and "" all fail.
        return text != null && text.matches("\\+?[0-9]+");
    }
}

/*
 * String helpers for case-insensitive matching, emptiness checks, word counting, title casing and
 * URL scheme lower-casing. Most of them treat null input as false, zero or null rather than
 * throwing. normalizeScheme requires a non-null url.
 */
package app.logging;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class StringUtils {

    /**
     * Both sides are lower-cased with the default locale before the substring test; a null on
     * either side gives false.
     */
    public static boolean containsIgnoreCase(final String str, String search) {
        if (str == null || search == null) {
            return false;
        }
        return str.toLowerCase().contains(search.toLowerCase());
    }

    /**
     * Two nulls count as equal; a single null gives false.
     */
    public static boolean equalsIgnoreCase(final String str1, final String str2) {
        if (str1 == null || str2 == null) {
            return str1 == null && str2 == null;
        }
        return str1.toLowerCase().equals(str2.toLowerCase());
    }

    public static String removeParentheses(final String str) {
        // The greedy pattern removes everything from the first '(' to the last ')': 'a (b) c (d)
        // e' becomes 'a  e', keeping the inner double space.
        return str != null ? str.replaceAll("\\(.*\\)", "").trim() : str;
    }

    public static boolean isEmpty(final String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNullOrEmpty(final String str) {
        return isEmpty(str);
    }

    /**
     * True for null, empty or whitespace-only text, because the trimmed copy is checked second.
     */
    public static boolean isBlank(final String str) {
        return TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim());
    }

    /**
     * Tokens are compared case-sensitively, so 'a A a' gives 2.
     */
    public static int countUniqueWords(String attribute) {
        return countTokens(attribute, true);
    }

    public static int countWords(String attribute) {
        return countTokens(attribute, false);
    }

    public static String toTitleCase(String input) {
        if (input != null) {
            // Splitting on single spaces keeps empty tokens for repeated spaces, so 'hELLO  world'
            // becomes 'Hello  World' with the double space preserved.
            String[] titleTokens = input.split(" ");
            StringBuilder titleBuilder = new StringBuilder("");
            for (int i = 0; i < titleTokens.length; i++) {
                if (i > 0) {
                    titleBuilder.append(" ");
                }
                if (titleTokens[i].length() > 0) {
                    titleBuilder.append(Character.toUpperCase(titleTokens[i].charAt(0)));
                    if (titleTokens[i].length() > 1) {
                        titleBuilder.append(titleTokens[i].subSequence(1, titleTokens[i].length()).toString().toLowerCase());
                    }
                }
            }
            return titleBuilder.toString();
        }
        return null;
    }

    public static String normalizeScheme(String url) {
        if (url.length() > 6 && url.toLowerCase().startsWith("http")) {
            return url.substring(0, 5).toLowerCase() + url.substring(5, url.length());
        }

        return url;
    }

    private static int countTokens(String attribute, boolean unique) {
        if (attribute == null || attribute.trim().length() == 0) {
            return 0;
        }

        // Trimming first keeps split from producing an empty leading token, so '  a  b ' counts 2.
        String[] tokens = attribute.trim().split("\\s+"); // split on whitespace
        if (unique) {
            Set<String> uniqueTokens = new HashSet<>();
            Collections.addAll(uniqueTokens, tokens);
            return uniqueTokens.size();
        } else {
            return tokens.length;
        }
    }
}

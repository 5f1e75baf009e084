/*
 * Supplies an input filter that removes emoji from text fields as they are typed or pasted.
 */
package com.fennovel.hddteacher.tools.utils;

import android.text.InputFilter;

public class EditUtil {
    /**
     * A filter that drops emoji (characters outside the basic plane, other symbols and the emoji
     * variation selector) from what
     * is typed or pasted, and keeps the rest.
     */
    public static InputFilter getInputFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            int i = start;
            while (i < end) {
                // Code points are read instead of chars, so a surrogate pair is judged and skipped
                // as one unit. For example, "a", then a two-char emoji, then "b" is 4 chars in and
                // "ab" out.
                int codePoint = Character.codePointAt(source, i);
                boolean emoji = Character.isSupplementaryCodePoint(codePoint) || codePoint == 0xFE0F
                        || Character.getType(codePoint) == Character.OTHER_SYMBOL;
                if (!emoji) {
                    kept.appendCodePoint(codePoint);
                }
                i += Character.charCount(codePoint);
            }
            // Returning null tells the framework to keep the input exactly as typed.
            return kept.length() == end - start ? null : kept.toString();
        };
    }
}

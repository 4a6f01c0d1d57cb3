/*
 * Input filter for money fields that checks what the field would hold after an edit and rejects
 * the edit if the text is not a plain decimal or exceeds the maximum.
 */
package com.nordero.woniu.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：不超过 max，小数最多 digits 位（默认 2 位）
 */
public class PriceInputFilter implements InputFilter {

    private final double max;
    private final int digits;

    public PriceInputFilter(double max) {
        this(max, 2);
    }

    public PriceInputFilter(double max, int digits) {
        this.max = max;
        this.digits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) return null; // 删除总是允许
        // Rebuilds the complete text after the edit: the kept prefix, the inserted text, then the
        // kept suffix.
        String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // With max 9999 and 2 digits: "12.3" plus "4" gives "12.34" and passes; another "5" gives
        // "12.345" and fails the pattern; a leading "." fails because at least one digit is
        // required; "12." passes, since \d{0,2} allows zero digits.
        if (!text.matches("\\d+(\\.\\d{0," + digits + "})?") || Double.parseDouble(text) > max) {
            // Returning the replaced slice of dest keeps the field exactly as it was, so the edit
            // is dropped.
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}

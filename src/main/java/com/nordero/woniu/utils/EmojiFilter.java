/*
 * Input filter that rejects a whole inserted chunk if any code point lies outside the Basic
 * Multilingual Plane or in U+2600–U+27BF, calling the subclass's showToast.
 */
package com.nordero.woniu.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 禁止输入表情，输入时回调 showToast()
 */
public abstract class EmojiFilter implements InputFilter {

    public abstract void showToast();

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.subSequence(start, end).toString();
        // Walks by code point so a surrogate pair is checked as one character. Deletions have an
        // empty source and always pass; returning "" drops the insert, and null keeps it
        // unchanged.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp) || (cp >= 0x2600 && cp <= 0x27BF)) {
                showToast();
                return "";
            }
            i += Character.charCount(cp);
        }
        return null;
    }
}

/*
 * When text is drawn, each character of getOriginal is shown as the character at the same index of
 * getReplacement, so the two arrays must stay the same length and in the same order; other
 * characters show unchanged.
 */
package com.nordero.woniu.views;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows typed letters in upper case (plate and VIN inputs); the stored text keeps the case typed.
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}

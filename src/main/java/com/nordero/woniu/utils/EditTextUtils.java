/*
 * Both methods replace all of an EditText's input filters with one PriceInputFilter limited by
 * max; the second also passes 1.
 */
package com.nordero.woniu.utils;

import android.text.InputFilter;
import android.widget.EditText;

public class EditTextUtils {
    public static void setInputLength(double max, EditText et){
        et.setFilters(new InputFilter[]{new PriceInputFilter(max)});
    }
    public static void setInputLengthOneDecimal(double max, EditText et){
        et.setFilters(new InputFilter[]{new PriceInputFilter(max,1)});
    }
}

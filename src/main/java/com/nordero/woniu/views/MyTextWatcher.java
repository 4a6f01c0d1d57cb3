/*
 * Trims the text of an input as it changes, so the part before the first dot has at most
 * mIntegerLength characters and the part after it at most mDecimalLength. Only afterTextChanged
 * does anything, and a cut to the integer part also shows a short toast.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Keeps an input within integerLength characters before the decimal point and decimalLength
 * after it, cutting off what is typed beyond that.
 */
public class MyTextWatcher implements TextWatcher {
    private final EditText mEditText;
    private final int mIntegerLength;
    private final int mDecimalLength;
    private final Context mContext;

    public MyTextWatcher(EditText editText, int integerLength, int decimalLength, Context context) {
        mEditText = editText;
        mIntegerLength = integerLength;
        mDecimalLength = decimalLength;
        mContext = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        int integerEnd = dot < 0 ? text.length() : dot;
        // Each call enforces one limit, the integer part first. The delete calls afterTextChanged
        // again, and that call checks the decimals. With a limit of 3, "12345.6" loses "45" and
        // becomes "123.6".
        if (integerEnd > mIntegerLength) {
            s.delete(mIntegerLength, integerEnd);
            Toast.makeText(mContext, "最多输入" + mIntegerLength + "位", Toast.LENGTH_SHORT).show();
        } else if (dot >= 0 && text.length() - dot - 1 > mDecimalLength) {
            // With two decimals allowed, "1.2345" is cut from index 4 and becomes "1.23".
            s.delete(dot + 1 + mDecimalLength, text.length());
        } else {
            return;
        }
        // This line runs only after a cut, and it puts the cursor at the end of the shorter text.
        mEditText.setSelection(s.length());
    }
}

/*
 * Attaches a watcher that regroups an EditText's content into blocks of four characters, separated
 * by single spaces, after every edit.
 */
package com.nordero.woniu.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡号输入框每 4 位数字加一个空格
 */
public class BankCardNumAddSpace {

    public static void BankCardNumAddSpace(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All spaces are dropped first so the groups are rebuilt from scratch, e.g.
                // "123456789" becomes "1234 5678 9"; characters other than spaces are kept as
                // typed.
                String digits = s.toString().replace(" ", "");
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) formatted.append(' ');
                    formatted.append(digits.charAt(i));
                }
                // The listener is removed around setText because setText fires afterTextChanged
                // again, and the equality check stops rewriting once the text is grouped. The
                // cursor always jumps to the end.
                if (!formatted.toString().equals(s.toString())) {
                    editText.removeTextChangedListener(this);
                    editText.setText(formatted);
                    editText.setSelection(formatted.length());
                    editText.addTextChangedListener(this);
                }
            }
        });
    }
}

/*
 * Regroups the text after every edit. All spaces are stripped, a space goes before every fourth
 * character, and the Editable is replaced only when the result differs. getBankCardText strips the
 * spaces again for use.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Bank card number input shown in groups of four digits ("6222 0200 ...").
 */
public class BandCardEditText extends AppCompatEditText {

    public BandCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only spaces are removed, so any other character counts toward the groups.
                // Example: "622202001" becomes "6222 0200 1".
                String digits = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                // Replacing the text calls this again; it is then already grouped and left alone.
                if (!grouped.toString().equals(s.toString())) {
                    s.replace(0, s.length(), grouped);
                }
            }
        });
    }

    /**
     * The card number without the group spaces.
     */
    public String getBankCardText() {
        // Returns exactly what was typed minus the spaces, with no check of length or digits.
        return getText().toString().replace(" ", "");
    }
}

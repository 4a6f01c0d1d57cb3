/*
 * Installs a TextWatcher on an EditText that trims a price as it is typed to at most four integer
 * digits and two decimals, prefixes a leading dot with 0 and collapses a leading 0 followed by a
 * digit to just 0. The static field sring holds the last accepted text and is shared by every
 * EditText passed to setPricePoint. Text of eight or more characters is replaced by that stored
 * value.
 */
package com.nordero.woniu.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CharacterUtils{
    //用于临时存储上次的值；
    private static String sring = "";

    /*设置金额小数点输入点后两位*/
    public static void  setPricePoint(final EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Eight is one past the longest allowed value, such as 1234.56 at seven
                // characters.
                if (s.toString().length()<8) {
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            // For 12.345 the dot is at index 2 and three digits follow, so the
                            // text is cut to 12.34; setText runs this watcher again on the shorter
                            // text.
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            editText.setText(s);
                            sring=s.toString();
                            editText.setSelection(s.length());
                            ToastUtils.showShort("只能输入两位小数");
                        }else{
                            sring=s.toString();
                        }
                    }else{
                        // Without a dot, 12345 is cut to 1234.
                        if (s.length()>4){
                            s=s.toString().subSequence(0, 4);
                            editText.setText(s);
                            editText.setSelection(s.length());
                            sring=s.toString();
                            ToastUtils.showShort("只能输入四位数");
                        }else{
                            sring=s.toString();
                        }
                    }
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        editText.setText(s);
                        sring=s.toString();
                        editText.setSelection(2);
                    }else{
                        sring=s.toString();
                    }

                    // For 05 the second character is not a dot, so the field becomes 0 and the
                    // return skips the later check, while 0.5 passes unchanged.
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            editText.setText(s.subSequence(0, 1));
                            sring=s.subSequence(0, 1).toString();
                            editText.setSelection(1);
                            return;
                        }
                    }else{
                        sring=s.toString();
                    }
                    if (s.toString().startsWith(".")) {
                        sring= "0" +s.toString();
                        editText.setText(sring);
                    }else{
                        sring=s.toString();
                    }
                }else {
                    editText.setText(sring);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}

/*
 * Subclass of sortlistview.ClearEditText that adds nothing; only the constructor used for XML
 * inflation exists.
 */
package com.nordero.woniu.mainmy.exchange;

import android.content.Context;
import android.util.AttributeSet;

import sortlistview.ClearEditText;

/**
 * 带清除按钮的输入框（同 sortlistview.ClearEditText）
 */
public class ClearEditText2 extends ClearEditText {

    public ClearEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

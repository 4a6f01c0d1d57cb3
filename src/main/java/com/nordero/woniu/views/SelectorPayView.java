/*
 * A vertical radio group that creates its three pay options itself, so only one can be checked at
 * a time.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Pay-method chooser: WeChat, Alipay or Allinpay (通联), one at a time.
 */
public class SelectorPayView extends RadioGroup {
    private static final String[] NAMES = {"微信支付", "支付宝支付", "通联支付"};

    public SelectorPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < NAMES.length; i++) {
            RadioButton button = new RadioButton(context);
            // Ids 1 to 3 follow position, so the checked id is the pay code that getSelectorPay
            // returns.
            button.setId(i + 1);
            button.setText(NAMES[i]);
            addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 0 nothing chosen, 1 WeChat, 2 Alipay, 3 Allinpay.
     */
    public int getSelectorPay() {
        int id = getCheckedRadioButtonId();
        // When nothing is checked, getCheckedRadioButtonId gives View.NO_ID, which is reported as
        // 0.
        return id == View.NO_ID ? 0 : id;
    }

    public void setViewGoneTongLianPay() {
        // Id 3 is the third button, the last entry in NAMES.
        findViewById(3).setVisibility(GONE);
    }
}

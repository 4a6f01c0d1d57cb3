/*
 * A compound LinearLayout that inflates a plus image, a minus image and a number field, and keeps
 * the count no higher than 7. Taps on plus or minus change the field's text by one. Every change
 * of text, whether from a tap, from typing or from this class's own corrections, reaches
 * afterTextChanged. That method caps values above 7 at "7", turns empty text into "0", and passes
 * the resulting string to the registered listener, if there is one.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.utils.ToastUtils;

public class AddAndSubtractView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private EditText etNumber;
    /**
     * Optional callback; while it is null, afterTextChanged makes its corrections but notifies no
     * one.
     */
    private onTextChange onTextChange = null;

    public AddAndSubtractView(Context context) {
        super(context);
        initView();
    }

    public AddAndSubtractView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AddAndSubtractView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors call this. Because inflating with this view as root attaches the
     * layout's children, findViewById on the returned view finds the plus, minus and number views.
     */
    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_add_subtract_layout, this);
        ImageView ivAdd = view.findViewById(R.id.iv_add);
        ImageView ivSub = view.findViewById(R.id.iv_sub);
        etNumber = view.findViewById(R.id.et_number);
        ivAdd.setOnClickListener(this);
        ivSub.setOnClickListener(this);
        etNumber.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        String strNumber;
        int number;
        switch (v.getId()) {
            case R.id.iv_add:
                strNumber = etNumber.getText().toString();
                if (!TextUtils.isEmpty(strNumber)) {
                    number = Integer.parseInt(strNumber);
                    // Checked before the increment. At "6" the value becomes "7"; at "7" a toast
                    // is shown and the value stays the same.
                    if (number > 6) {
                        ToastUtils.showShort("推广时间最多7天");
                        return;
                    }
                    number++;
                    etNumber.setText(number + "");
                }
                break;
            case R.id.iv_sub:
                strNumber = etNumber.getText().toString();
                if (!TextUtils.isEmpty(strNumber)) {
                    // The string is compared before any parsing, so minus stops at "0".
                    if (!"0".equals(strNumber)) {
                        number = Integer.parseInt(strNumber);
                        number--;
                        etNumber.setText(number + "");
                    }
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Calling setText inside this method runs the watcher again with the new text. For
        // example, typing "9" shows a toast and the field becomes "7"; clearing the field gives
        // "0".
        String strDay = s.toString();
        if (!TextUtils.isEmpty(strDay)) {
            int number = Integer.parseInt(strDay);
            if (number > 7) {
                ToastUtils.showShort("推广时间最多7天");
                etNumber.setText("7");
                strDay = "7";
            }
        } else {
            // Rewrites the field so it is not left blank; the listener is told "0".
            etNumber.setText("0");
            strDay = "0";
        }
        if (onTextChange != null) {
            onTextChange.onTextChangeListener(strDay);
        }
    }

    /**
     * Passing null turns notification off.
     */
    public void setOnTextChangeListener(onTextChange listener) {
        onTextChange = listener;
    }

    public interface onTextChange {
        void onTextChangeListener(String s);
    }
}

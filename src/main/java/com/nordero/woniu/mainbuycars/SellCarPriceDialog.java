/*
 * Modal dialog that asks for a selling price and passes the typed text to a BtSellClickLin
 * callback. The constructor shows the dialog right away, so onCreate builds the views during
 * construction, and the callback is attached afterwards with setonBtConfirmClick. A text watcher
 * keeps the price to four integer digits and two decimals and repairs a leading dot or zero. It
 * also enables Confirm only while the field has text. PopuUtils.changeActivity runs when the
 * dialog is constructed and changeActivitys when it is dismissed, both on the host Activity.
 */
package com.nordero.woniu.mainbuycars;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nordero.woniu.R;
import com.nordero.woniu.clicklistener.BtSellClickLin;
import com.nordero.woniu.utils.PopuUtils;
import com.nordero.woniu.utils.ToastUtils;

public class SellCarPriceDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private EditText mPrice;
    /**
     * Must be an Activity, because the constructor and onDismiss both cast it.
     */
    private Context mContext;
    private Button btnCancle;
    private Button btnConfirm;
    private BtSellClickLin mBtCon = null;
    /**
     * Last text the watcher accepted. It is put back when the input reaches eight characters.
     */
    private String lastText = "";

    public SellCarPriceDialog(Context mContext) {
        super(mContext, R.style.dialog);
        PopuUtils.changeActivity((Activity) mContext);
        setOnDismissListener(this);
        this.mContext = mContext;
        // Not cancelable, so back presses and outside taps leave it open. Only Cancel, or Confirm
        // with a listener set, dismisses it.
        setCancelable(false);
        // show() triggers onCreate, so the views exist by the time the constructor returns.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_sellcar_price_layout);
        initView();
        initClick();
    }

    private void initView() {
        mPrice = (EditText) findViewById(R.id.et_sell_car_price);
        btnConfirm = (Button) findViewById(R.id.confirm);
        btnCancle = (Button) findViewById(R.id.cancel);
        setPricePoint(mPrice);
    }

    private void initClick() {
        btnConfirm.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
    }

    public void setonBtConfirmClick(BtSellClickLin pListener) {
        mBtCon = pListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PopuUtils.changeActivitys((Activity) mContext);
    }

    public void setPricePoint(final EditText mEditText) {
        mEditText.addTextChangedListener(new TextWatcher() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field disables Confirm and greys it; any text re-enables it with the
                // white style.
                if (s.toString().length() == 0) {
                    btnConfirm.setEnabled(false);
                    btnConfirm.setBackgroundColor(mContext.getResources().getColor(R.color.hint_txt_color));
                    btnConfirm.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    btnConfirm.setEnabled(true);
                    btnConfirm.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    btnConfirm.setTextColor(mContext.getResources().getColor(R.color.textColor_alert_button_cancel));
                }

                // Eight or more characters go to the else branch, which puts lastText back.
                if (s.toString().length() < 8) {//设置总长度
                    if (s.toString().contains(".")) {//判断输入的是否为小数点
                        // Decimals beyond two are cut. For example, "12.345" has its dot at index
                        // 2 and three decimals, so it becomes subSequence(0, 5) = "12.34".
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            // setText inside onTextChanged fires this watcher again for the
                            // trimmed text, and the outer call then carries on with its local s.
                            mEditText.setText(s);
                            lastText = s.toString();
                            mEditText.setSelection(s.length());
                            ToastUtils.showShort("只能输入两位小数");
                        } else {
                            lastText = s.toString();
                        }
                    } else//整数最多四位
                    {
                        // Without a dot, more than four digits are cut, so "12345" becomes "1234".
                        if (s.length() > 4) {
                            s = s.toString().subSequence(0, 4);
                            mEditText.setText(s);
                            mEditText.setSelection(s.length());
                            lastText = s.toString();
                            ToastUtils.showShort("只能输入四位数");
                        } else {
                            lastText = s.toString();
                        }
                    }
                    // When the whole trimmed text is ".", it becomes "0." with the cursor after
                    // the dot.
                    if (s.toString().trim().substring(0).equals(".")) {//第一个为小数点
                        s = "0" + s;
                        mEditText.setText(s);
                        lastText = s.toString();
                        mEditText.setSelection(2);
                    } else {
                        lastText = s.toString();
                    }
                    //防止第一位为‘0'时，继续输入其他字
                    if (s.toString().startsWith("0") &&
                            s.toString().trim().length() > 1) {
                        // A leading 0 followed by anything but a dot is cut back to "0", so "05"
                        // becomes "0", and the remaining checks are skipped.
                        if (!s.toString().substring(1, 2).equals(".")) {
                            mEditText.setText(s.subSequence(0, 1));
                            lastText = s.subSequence(0, 1).toString();
                            mEditText.setSelection(1);
                            return;
                        }
                    } else {
                        lastText = s.toString();
                    }

                    //在第一个字为‘.'时，在前面加上0
                    if (s.toString().startsWith(".")) {
                        // Text that still starts with a dot gets a 0 in front, so ".5" becomes
                        // "0.5".
                        lastText = "0" + s.toString();
                        mEditText.setText(lastText);
                    } else {
                        lastText = s.toString();
                    }
                } else {
                    // Restoring lastText re-enters the watcher with the shorter, accepted value.
                    mEditText.setText(lastText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (mBtCon != null) {
                    // The listener gets the raw field text. Without a listener, Confirm does
                    // nothing and the dialog stays open.
                    btnConfirm.setEnabled(true);
                    mBtCon.BtSellClick(mPrice.getText().toString());
                    dismiss();
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}

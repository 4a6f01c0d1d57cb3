/*
 * Modal dialog for changing a listed price that shows, while the user types, how far the new
 * figure is below or above the old one. The constructor parses the old price from its string
 * argument and then shows the dialog, so onCreate builds the views during construction. The
 * BtConClickLin callback is attached afterwards. A text watcher limits input to four integer
 * digits and two decimals and writes the difference into mUpmoney. Confirm passes the field's text
 * to the callback and dismisses.
 */
package com.nordero.woniu.mainbuycars;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.clicklistener.BtConClickLin;
import com.nordero.woniu.utils.PopuUtils;
import com.nordero.woniu.utils.ToastUtils;

public class UpdataPriceDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private EditText mPrice;
    private TextView mUpmoney;
    private Context mContext;
    /**
     * Replaced in the constructor by the parsed argument. A string that is not a number makes
     * parseDouble throw there.
     */
    private double originalPrice = 30.99;
    private BtConClickLin mBtCon = null;

    public UpdataPriceDialog(Context mContext, String mbuyersperson) {
        super(mContext, R.style.dialog);
        PopuUtils.changeActivity((Activity) mContext);
        setOnDismissListener(this);
        this.mContext = mContext;
        originalPrice = Double.parseDouble(mbuyersperson);
        setCancelable(false);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_updata_price_layout);
        initView();
    }

    private void initView() {
        mPrice = (EditText) findViewById(R.id.price);
        mUpmoney = (TextView) findViewById(R.id.upmoney);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        setPricePoint(mPrice);
    }

    public void setonBtConfirmClick(BtConClickLin pListener) {
        mBtCon = pListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PopuUtils.changeActivitys((Activity) mContext);
    }

    public void setPricePoint(final EditText mEditText) {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Eight or more characters clear the field and reset the label to 降价0.
                if (s.toString().length() < 8) {//设置总长度
                    if (s.toString().contains(".")) {//判断输入的是否为小数点
                        // More than two decimals are cut to two and the method returns. The
                        // watcher call fired by setText then updates the label.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            mEditText.setText(s);
                            mEditText.setSelection(s.length());
                            ToastUtils.showShort("只能输入两位小数");
                            return;
                        }
                    } else {//整数最多四位
                        // More than four digits without a dot are cut to four, and the label is
                        // again left to the re-fired watcher.
                        if (s.toString().length() > 4) {
                            s = s.toString().subSequence(0, 4);
                            mEditText.setText(s);
                            mEditText.setSelection(s.length());
                            ToastUtils.showShort("只能输入四位数");
                            return;
                        }
                    }
                    if (s.length() != 0) {
                        // A leading dot gets a 0 in front, so ".5" becomes "0.5" before
                        // parseDouble reads it.
                        if (s.toString().subSequence(0, 1).equals(".")) {//第一个为小数点
                            s = "0" + s;
                            mEditText.setText(s);
                            mEditText.setSelection(s.length());
                        }
                        // The difference is scaled by 10000 and cast to int, which drops any
                        // fraction. An old price of "30" with input "29.5" gives 300000 − 295000 =
                        // 5000, shown as 降价5000元. Input "31" gives −10000, shown as 升价10000元.
                        int a = (int) (originalPrice * 10000 - Double.parseDouble(s.toString()) * 10000);
                        if (a > 0) {
                            mUpmoney.setText("降价" + a + "元");
                        } else {
                            mUpmoney.setText("升价" + Math.abs(a) + "元");
                        }
                    } else {
                        // Empty input shows a zero reduction without parsing anything.
                        mUpmoney.setText("降价0");
                    }

                } else {
                    mEditText.setText("");
                    mUpmoney.setText("降价0");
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
                    // The raw field text goes to the listener. Without a listener, Confirm leaves
                    // the dialog open.
                    mBtCon.BtConClick(mPrice.getText().toString());
                    dismiss();
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}

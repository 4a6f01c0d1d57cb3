/*
 * A compound layout that shows a vehicle's plate number and a contact phone number, which is read
 * back from its text views. The phone field cannot take focus, so the user edits it through a
 * dialog opened by the modify icon. The dialog writes a value back only if NumberUtils.isMobileNO
 * accepts it. verifyContent runs the same check so a caller can stop before using the number.
 */
package com.nordero.woniu.mainhome.combine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.CommonDialog;

/**
 * 车辆信息
 */
public class CombineCarInfoView extends LinearLayout {

    private TextView carNumTv;
    private EditText phoneNumEt;
    public ImageView modifyImg;
    private String carNum;
    private String phoneNum;
    private TextView tvCarinfoTitle;
    private CommonDialog mEditDialog;

    /**
     * Does not call init, so no layout is inflated and every view field stays null.
     */
    public CombineCarInfoView(Context context) {
        super(context);
    }

    public CombineCarInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private boolean editable = false;
    private void init() {
        View.inflate(getContext(),R.layout.wzk_order_car_info,this);
        carNumTv = (TextView) findViewById(R.id.carInfo_carNum_tv);
        tvCarinfoTitle = (TextView) findViewById(R.id.tv_confirm_carinfo_leftImg);
        phoneNumEt = (EditText) findViewById(R.id.carInfo_phoneNum_et);
        modifyImg = (ImageView) findViewById(R.id.carInfo_modify_img);
        // Stops direct typing, so user edits go through the dialog, which checks the number.
        phoneNumEt.setFocusable(false);
        modifyImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // The current number is passed as the dialog's hint, not as prefilled text.
               showEditDialog(phoneNumEt.getText().toString());
            }
        });
    }

    public void setLeftimg() {
        Drawable drawable = getResources().getDrawable(R.drawable.red_lin);
        // setCompoundDrawables needs explicit bounds, so the intrinsic minimum size is applied
        // here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvCarinfoTitle.setCompoundDrawables(drawable, null, null, null);
    }
    public String getCarNum() {
        // Reads the view on every call; the field only keeps the last value read.
        carNum = carNumTv.getText().toString();
        return carNum;
    }

    public void setCarNum(String carNum) {
        carNumTv.setText(carNum);
    }

    public String getPhoneNum() {
        phoneNum = phoneNumEt.getText().toString();
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        phoneNumEt.setText(phoneNum);
    }

    public boolean verifyContent() {
        // Shows a toast and returns false when the current text fails the mobile check.
        if (!NumberUtils.isMobileNO(phoneNumEt.getText().toString())) {
            ToastUtils.showShort("请输入有效的联系方式");
            return false;
        }
        return true;
    }

    private void showEditDialog(String msg) {
        // A fresh dialog is built on each tap.
        mEditDialog = new CommonDialog(getContext(), 2);
        mEditDialog.setTitle("请输入联系电话", 3);
        mEditDialog.setEditKeyListener(new DigitsKeyListener());
        mEditDialog.setEditHint(msg);
        // Input is limited to 11 characters, and the digits listener above allows only digits.
        mEditDialog.setEditMaxLength(11);
        mEditDialog.setRightButton("确定", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an accepted value closes the dialog and replaces the field; otherwise the
                // dialog stays open and a toast is shown.
                if (NumberUtils.isMobileNO(mEditDialog.getEditText())) {
                    mEditDialog.dismiss();
                    phoneNumEt.setText(mEditDialog.getEditText());
                } else {
                    ToastUtils.showShort("请输入正确的联系电话");
                }

            }
        });
        mEditDialog.setLeftButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditDialog.dismiss();
            }
        });

    }
}

/*
 * A compound view that shows a phone number and calls SystemUtils.phoneNumberAlert when the number
 * is tapped. onAlertItemClick reacts only to item 0 and only when DoubleClickUtil does not report
 * a repeat within 2000. In that case it requests the CALL_PHONE permission. When permission is
 * granted, it logs the click with MobclickAgentUtil and starts a call to the text currently shown,
 * so setPhoneNumber decides which number is dialed. When permission is denied, it shows a toast
 * instead.
 */
package com.nordero.woniu.views;

import alertview.OnAlertItemClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;

import java.util.List;

public class CallServiceTellView extends LinearLayout implements View.OnClickListener, OnAlertItemClickListener {
    private Context mCxt;
    private TextView mTvPhone;

    public CallServiceTellView(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        this.mCxt = cxt;
        initView();
        // mTvPhone stays null until initView has run, so the listener can only be attached
        // afterward.
        mTvPhone.setOnClickListener(this);
    }

    private void initView() {
        inflate(mCxt, R.layout.gao_view_call, this);
        mTvPhone = (TextView) findViewById(R.id.tv_phonenumber);
    }

    public void setPhoneNumber(String phoneNumber) {
        mTvPhone.setText(phoneNumber);
    }

    @Override
    public void onClick(View v) {
        SystemUtils.phoneNumberAlert(mCxt);
    }

    @SuppressLint({"WrongConstant"})
    public void onAlertItemClick(Object o, int position) {
        if (position == 0) {
            if (!DoubleClickUtil.isDoubleClick(2000)) {
                PermissionUtils.permission("android.permission.CALL_PHONE").callback(new PermissionUtils.FullCallback() {
                    @SuppressLint("MissingPermission")
                    public void onGranted(List<String> permissionsGranted) {
                        MobclickAgentUtil.clickCallphoneInfo(mCxt, SystemUtils.getRunningActivityName(mCxt), mTvPhone.getText().toString());
                        // The number is read when permission is granted, not when the alert was
                        // shown; ACTION_CALL with a tel: URI places the call directly.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTvPhone.getText().toString()));
                        mCxt.startActivity(intent);
                    }

                    public void onDenied(List<String> permissionsDenied, List<String> permissionsPermanentlyDenied) {
                        // On denial no call is placed; only the long toast appears.
                        ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                    }
                }).request();
            }
        }

    }

    public CallServiceTellView(Context cxt) {
        super(cxt);
        this.mCxt = cxt;
        initView();
        // Same setup as the two-argument constructor: inflate first, then attach the listener.
        mTvPhone.setOnClickListener(this);
    }
}

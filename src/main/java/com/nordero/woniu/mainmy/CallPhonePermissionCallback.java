/*
 * Permission callback for the call-phone request started from SettingActivity: once CALL_PHONE is
 * granted it dials the service_tell string through SystemUtils, and a denial does nothing.
 */
package com.nordero.woniu.mainmy;

import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.utils.SystemUtils;

class CallPhonePermissionCallback implements PermissionUtils.SimpleCallback {
    final SettingActivity activity;

    CallPhonePermissionCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onGranted() {
        SystemUtils.phoneNumberDef(this.activity, this.activity.getString(R.string.service_tell));
    }

    @Override
    public void onDenied() {
    }
}

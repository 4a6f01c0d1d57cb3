/*
 * Acts only on the broadcast sent when a push notification is opened and hands that intent to
 * JpushUtils.parseJpush; every other action is ignored.
 */
package com.nordero.woniu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordero.woniu.utils.JpushUtils;

/**
 * 极光推送通知被点击时按推送内容跳转
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            JpushUtils.parseJpush(context, intent);
        }
    }
}

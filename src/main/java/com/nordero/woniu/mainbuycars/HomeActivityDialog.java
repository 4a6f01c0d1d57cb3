/*
 * Shows a sell-car activity notice with the time and the city text. The positive button only
 * forwards to a listener registered later through setOnClickJumpListener, and both buttons close
 * the dialog.
 */
package com.nordero.woniu.mainbuycars;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 首页卖车活动弹窗：活动时间与内容，“立即参加”交给 clickJump
 */
public class HomeActivityDialog extends AlertDialog {

    private clickJump mJump;

    public interface clickJump {
        void onJump();
    }

    public HomeActivityDialog(Context context, String activityTime, String city) {
        super(context);
        setTitle("卖车活动");
        setMessage("活动时间：" + activityTime + "\n" + city);
        setButton(BUTTON_NEGATIVE, "关闭", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "立即参加", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, the join button simply closes the dialog.
                if (mJump != null) {
                    mJump.onJump();
                }
            }
        });
    }

    public void setOnClickJumpListener(clickJump listener) {
        mJump = listener;
    }
}

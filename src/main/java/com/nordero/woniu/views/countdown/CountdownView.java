/*
 * A text view that shows the time left and redraws it from a CountDownTimer. The timer ticks every
 * 10 ms when milliseconds are shown and every second otherwise. The show flags are read on each
 * redraw, but the tick interval is fixed when start is called.
 */
package com.nordero.woniu.views.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Countdown text such as "1天 02:03:04"; customTimeShow picks which of day, hour, minute, second
 * and millisecond are shown.
 */
public class CountdownView extends AppCompatTextView {
    private boolean mShowDay, mShowHour = true, mShowMinute = true, mShowSecond = true, mShowMillisecond;
    private CountDownTimer mTimer;
    private OnCountdownEndListener mOnCountdownEndListener;

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mOnCountdownEndListener = listener;
    }

    public void customTimeShow(boolean day, boolean hour, boolean minute, boolean second, boolean millisecond) {
        mShowDay = day;
        mShowHour = hour;
        mShowMinute = minute;
        mShowSecond = second;
        mShowMillisecond = millisecond;
    }

    /**
     * Counts down from millis; nothing runs (and no end is reported) when there is no time left.
     */
    public void start(long millis) {
        // Cancelling any earlier timer first means only one timer ever writes the text.
        stop();
        show(Math.max(millis, 0));
        if (millis <= 0) {
            return;
        }
        mTimer = new CountDownTimer(millis, mShowMillisecond ? 10 : 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The last onTick can come before zero, so zero is shown here before the listener
                // runs.
                show(0);
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        }.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void show(long millis) {
        long seconds = millis / 1000;
        StringBuilder text = new StringBuilder(mShowDay ? seconds / 86400 + "天 " : "");
        // Hours wrap at 24 only when days are shown. Example: 93784005 ms is 93784 s, which is 1
        // day, 2 h, 3 min and 4 s, and the 5 ms give 0 hundredths. With days on this reads "1天
        // 02:03:04"; without days the hours read 26. The last part counts hundredths, 0 to 99.
        long[] parts = {mShowDay ? seconds / 3600 % 24 : seconds / 3600, seconds / 60 % 60, seconds % 60, millis % 1000 / 10};
        boolean[] shown = {mShowHour, mShowMinute, mShowSecond, mShowMillisecond};
        String separator = "";
        // A colon goes only between shown parts, so showing minutes alone gives just "03".
        for (int i = 0; i < parts.length; i++) {
            if (shown[i]) {
                text.append(separator).append(String.format("%02d", parts[i]));
                separator = ":";
            }
        }
        setText(text);
    }
}

/*
 * An image view that shows a fixed icon and replays a tada animator on a handler loop. Each
 * handled message starts the animator and posts the next message 3000 ms later. setUserVisibleHint
 * and the attach and detach callbacks start the loop by posting a delayed message, or stop it by
 * clearing the handler's queue.
 */
package com.nordero.woniu.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.utils.AnimatorUtils;

/**
 * Plays the tada animation every 3 seconds. Both constructors set this up.
 */
public class AnimImageview extends ImageView {
    private ObjectAnimator nopeAnimator;
    private boolean mLoopDetached;

    public AnimImageview(Context context) {
        super(context);
        iniView();
    }

    public AnimImageview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        setImageResource(R.drawable.main_return_money_icon);
        nopeAnimator = AnimatorUtils.tada(this,1.5f);
        // This message has what = 0, like every message posted in this class, so hasMessages(0) in
        // onDetachedFromWindow can detect a pending one.
        mHander.sendMessageDelayed(new Message(), 3000L);
    }

    /**
     * If the view becomes visible, the loop starts again after 3000 ms. If it becomes hidden,
     * every pending message is removed, which ends the loop.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (mHander != null) {
                Message msg = Message.obtain();
                msg.what = 0;
                mHander.sendMessageDelayed(msg, 3000L);
            }
        } else {
            try {
                if (mHander != null) {
                    mHander.removeCallbacksAndMessages(null);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoopDetached) {
            mLoopDetached = false;
            mHander.sendMessageDelayed(Message.obtain(), 3000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Records whether the loop was running, so that onAttachedToWindow resumes it only in that
        // case.
        mLoopDetached = mHander.hasMessages(0);
        mHander.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
   /**
    * Field initializers run after super() and before the rest of the constructor, so this handler
    * already exists when iniView posts to it. It uses the looper of the thread that builds the
    * view.
    */
   Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            nopeAnimator.start();
            // Posting again here is what keeps the loop going.
            mHander.sendMessageDelayed(new Message(), 3000L);
        }
    };

}

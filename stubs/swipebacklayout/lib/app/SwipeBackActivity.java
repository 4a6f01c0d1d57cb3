// Stand-in for the SwipeBackLayout library's SwipeBackActivity: a swipe from the left edge slides the screen away and closes it.
package swipebacklayout.lib.app;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {
    private final SwipeBackLayout mSwipeBackLayout = new SwipeBackLayout();
    private boolean mSwipeBackEnable = true;
    private int mEdgeFlags;
    private boolean mTracking, mDragging;
    private float mDownX;

    public class SwipeBackLayout {
        public static final int EDGE_LEFT = 1;

        public void setEdgeTrackingEnabled(int edgeFlags) {
            mEdgeFlags = edgeFlags;
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = findViewById(android.R.id.content);
        float density = getResources().getDisplayMetrics().density;
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mTracking = mSwipeBackEnable && (mEdgeFlags & SwipeBackLayout.EDGE_LEFT) != 0 && mDownX < 20 * density;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && !mDragging && dx > 8 * density) {
                    // The views under the finger lose this gesture.
                    mDragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    content.setTranslationX(Math.max(dx, 0));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                if (mDragging) {
                    mDragging = false;
                    // SwipeBackLayout's default threshold is 0.3 of the width, and a fast fling
                    // also closes the screen there; here only a drag past a third closes it, with
                    // no slide-out first.
                    if (dx > content.getWidth() / 3f) finish();
                    else content.setTranslationX(0);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

// Stand-in for the PullToRefresh library's base view: pulling past a threshold at the top or the bottom refreshes
// (the ends its mode allows: setMode or the layout's ptrMode, from the start by default).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;

/**
 * A header (or footer) label grows with the pull; released past the threshold it stays open, says
 * it is refreshing and the listener is called, until onRefreshComplete closes it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public class LoadingLayoutProxy {
        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdated = label;
            setPull(mPull);
        }
    }

    private final T mRefreshableView;
    private final TextView mHeader, mFooter;
    private final int mTouchSlop, mThreshold;
    private Mode mMode;
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private CharSequence mLastUpdated;
    private boolean mRefreshing, mDragging, mFromStart;
    private float mLastY;
    private int mPull;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mMode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.ordinal())];
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = label(context);
        mFooter = label(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(View.VISIBLE);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mHeader, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(frame, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(mFooter, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView label(Context context) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    /** Children written inside this view in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return new LoadingLayoutProxy();
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener2 = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        setPull(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mRefreshing || mMode == Mode.DISABLED) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = e.getY();
            mDragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            float dy = e.getY() - mLastY;
            boolean start = mMode != Mode.PULL_FROM_END && dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1);
            boolean end = mMode != Mode.PULL_FROM_START && -dy > mTouchSlop && !mRefreshableView.canScrollVertically(1);
            if (start || end) {
                mDragging = true;
                mFromStart = start;
                mLastY = e.getY();
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mDragging) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int pull = (int) ((e.getY() - mLastY) / 2);
                setPull(mFromStart ? Math.max(pull, 0) : Math.min(pull, 0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (Math.abs(mPull) < mThreshold) {
                    setPull(0);
                    break;
                }
                mRefreshing = true;
                setPull(mFromStart ? mThreshold : -mThreshold);
                if (mListener != null) mListener.onRefresh(this);
                if (mListener2 != null && mFromStart) mListener2.onPullDownToRefresh(this);
                if (mListener2 != null && !mFromStart) mListener2.onPullUpToRefresh(this);
                break;
        }
        return true;
    }

    private void setPull(int pull) {
        mPull = pull;
        String state = mRefreshing ? "正在刷新..." : Math.abs(pull) >= mThreshold ? "松开刷新"
                : pull >= 0 ? "下拉刷新" : "上拉加载更多";
        CharSequence text = mLastUpdated == null ? state : state + "\n" + mLastUpdated;
        mHeader.setText(text);
        mFooter.setText(text);
        mHeader.getLayoutParams().height = Math.max(pull, 0);
        mFooter.getLayoutParams().height = Math.max(-pull, 0);
        requestLayout();
    }
}

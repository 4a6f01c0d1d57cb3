// Stand-in for the LoadSir library's LoadService: swaps a registered view for one of the state pages and back.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService {
    private final Context mContext;
    private final FrameLayout mLoadLayout;
    private final View mSuccessView;
    private final Callback.OnReloadListener mListener;
    private final Map<Class<?>, Callback> mCallbacks = new HashMap<>();
    private Callback mCurrent;

    LoadService(Object target, List<Callback> callbacks, Callback.OnReloadListener listener) {
        mSuccessView = target instanceof Activity
                ? ((ViewGroup) ((Activity) target).findViewById(android.R.id.content)).getChildAt(0) : (View) target;
        mContext = mSuccessView.getContext();
        mListener = listener;
        // The target's place in its parent goes to a frame holding the target and, on demand, a page.
        ViewGroup parent = (ViewGroup) mSuccessView.getParent();
        int index = parent.indexOfChild(mSuccessView);
        ViewGroup.LayoutParams params = mSuccessView.getLayoutParams();
        parent.removeView(mSuccessView);
        mLoadLayout = new FrameLayout(mContext);
        mLoadLayout.addView(mSuccessView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(mLoadLayout, index, params);
        // Each registration gets its own pages, as they keep their views.
        for (Callback callback : callbacks) {
            try {
                mCallbacks.put(callback.getClass(), callback.getClass().getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void showCallback(Class<? extends Callback> callback) {
        // A class that was never registered gives null here and so shows the success view, unlike
        // LoadSir, which throws IllegalArgumentException for a callback that was not registered.
        show(mCallbacks.get(callback));
    }

    public void showSuccess() {
        show(null);
    }

    private void show(Callback callback) {
        if (mCurrent != null) {
            mLoadLayout.removeView(mCurrent.getRootView(mContext, mListener));
            mCurrent.onDetach();
        }
        mCurrent = callback;
        mSuccessView.setVisibility(callback == null ? View.VISIBLE : View.INVISIBLE);
        if (callback != null) {
            View view = callback.getRootView(mContext, mListener);
            mLoadLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            callback.onAttach(mContext, view);
        }
    }
}

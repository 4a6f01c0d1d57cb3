// Stand-in for the LoadSir library's Callback: one state page (loading, empty, error...) shown over a registered view.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {
    private View mRootView;

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The page's layout. */
    protected abstract int onCreateView();

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }

    /** Inflates the page once; a tap on it asks for a reload. */
    public View getRootView(Context context, OnReloadListener listener) {
        if (mRootView == null) {
            mRootView = View.inflate(context, onCreateView(), null);
            mRootView.setOnClickListener(listener::onReload);
        }
        return mRootView;
    }
}

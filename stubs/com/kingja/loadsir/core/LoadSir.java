// Stand-in for the LoadSir library's entry point: the state pages set up once, then attached to screens or views.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static LoadSir sDefault = new LoadSir(new ArrayList<>());
    private final List<Callback> mCallbacks;

    private LoadSir(List<Callback> callbacks) {
        mCallbacks = callbacks;
    }

    public static LoadSir getDefault() {
        return sDefault;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /** target: an Activity (its content view) or a View in a layout. */
    public LoadService register(Object target, Callback.OnReloadListener listener) {
        return new LoadService(target, mCallbacks, listener);
    }

    public static class Builder {
        private final List<Callback> mCallbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            mCallbacks.add(callback);
            return this;
        }

        public void commit() {
            sDefault = new LoadSir(mCallbacks);
        }
    }
}

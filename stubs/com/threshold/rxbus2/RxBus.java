// Stand-in for the RxBus2 library: an app-wide event bus on an RxJava 2 subject.
package com.threshold.rxbus2;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    /** Delivered to everyone subscribed now, on the posting thread. */
    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> ofType(Class<T> type) {
        return mBus.ofType(type);
    }
}

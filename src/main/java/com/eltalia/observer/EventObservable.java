/*
 * Keeps a synchronized list of observers and delivers each notification to all of them on the
 * Android main thread. notifyObservers copies the list under the lock and runs the callbacks
 * outside it, either right away or through a Handler post.
 */
package com.eltalia.observer;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 被观察者：保存观察者列表，通知时在主线程逐个回调（观察者多为界面）。
 */
public class EventObservable implements IObservable {
    private final List<IObserver> observers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public synchronized void addObserver(IObserver observer) {
        // Null observers and duplicates are ignored, so one observer is never called twice for the
        // same event.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public synchronized void deleteObserver(IObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyObservers(final Object data, final int flag) {
        // The snapshot means observers that add or remove themselves inside a callback do not
        // disturb this loop, and the lock is not held while callbacks run.
        final List<IObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (IObserver observer : copy) {
                    observer.onMessageReceived(EventObservable.this, data, flag);
                }
            }
        };
        // On the main thread delivery happens before this method returns; from any other thread it
        // happens later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            mainHandler.post(notify);
        }
    }
}

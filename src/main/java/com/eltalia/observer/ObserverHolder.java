/*
 * Gives the whole process one shared EventObservable. getInstance lazily creates the single
 * holder, and register, unregister and notifyObservers pass straight through to that observable,
 * so separate screens can exchange string messages without holding references to each other.
 */
package com.eltalia.observer;

public class ObserverHolder {
    public static final int RECEIVER_MESSAGE = 1;
    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * partly constructed holder.
     */
    private static volatile ObserverHolder instance;
    private EventObservable observable = new EventObservable();

    private ObserverHolder() {}

    public static ObserverHolder getInstance() {
        if (instance == null) {
            synchronized (ObserverHolder.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a holder.
                if (instance == null) {
                    instance = new ObserverHolder();
                }
            }
        }
        return instance;
    }

    public void register(IObserver observer) {
        observable.addObserver(observer);
    }

    public void unregister(IObserver observer) {
        observable.deleteObserver(observer);
    }

    /**
     * Narrower than IObservable.notifyObservers: only String data can be sent through the holder.
     */
    public void notifyObservers(String data, int flag) {
        observable.notifyObservers(data, flag);
    }
}

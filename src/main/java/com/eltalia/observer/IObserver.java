/*
 * Callback an observer implements to receive data and a flag, along with the subject that sent
 * them.
 */
package com.eltalia.observer;

public interface IObserver {
    void onMessageReceived(IObservable observable, Object data, int flag);
}

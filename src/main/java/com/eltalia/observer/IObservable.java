/*
 * Contract for a subject that keeps observers and pushes data, tagged with an int flag, to them.
 */
package com.eltalia.observer;

public interface IObservable {
    void addObserver(IObserver observer);

    void deleteObserver(IObserver observer);

    void notifyObservers(Object data, int flag);
}

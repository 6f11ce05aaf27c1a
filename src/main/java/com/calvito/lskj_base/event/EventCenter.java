package com.calvito.lskj_base.event;

import java.util.Observable;

/**
 * The app's event bus: observers get every event posted.
 */
public class EventCenter extends Observable {
    private static final EventCenter instance = new EventCenter();

    public static EventCenter getInstance() {
        return instance;
    }

    public void post(Object event) {
        setChanged();
        notifyObservers(event);
    }
}

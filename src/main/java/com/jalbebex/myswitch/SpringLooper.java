/*
 * Abstract loop driver: setSpringSystem stores a system in a protected field for subclasses, which
 * implement start and stop.
 */
package com.jalbebex.myswitch;

import com.facebook.rebound.BaseSpringSystem;

public abstract class SpringLooper {
    protected BaseSpringSystem mSpringSystem;

    public void setSpringSystem(BaseSpringSystem springSystem) {
        mSpringSystem = springSystem;
    }

    /**
     * Start looping.
     */
    public abstract void start();

    /**
     * Stop looping.
     */
    public abstract void stop();
}

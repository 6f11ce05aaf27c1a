/*
 * Rebound spring system with a private constructor, so instances come only from create, which
 * takes its looper from SpringLooperFactory.
 */
package com.jalbebex.myswitch;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SpringLooper;

public class SpringSystem extends BaseSpringSystem {

    private SpringSystem(SpringLooper springLooper) {
        super(springLooper);
    }

    public static SpringSystem create() {
        return new SpringSystem(SpringLooperFactory.createSpringLooper());
    }
}

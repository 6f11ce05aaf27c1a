package com.jalbebex.myswitch;

import android.os.SystemClock;
import android.view.Choreographer;

import com.facebook.rebound.SpringLooper;

/**
 * Makes the looper that SpringSystem.create() runs on: from start() until stop() it steps the
 * spring system once a display frame, by the time since the last step.
 */
class SpringLooperFactory {

    static SpringLooper createSpringLooper() {
        return new SpringLooper() {
            private final Choreographer choreographer = Choreographer.getInstance();
            private boolean running;
            private long lastFrameTime;

            private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    long now = SystemClock.uptimeMillis();
                    mSpringSystem.loop(now - lastFrameTime);
                    lastFrameTime = now;
                    // loop() stops the looper once every spring is at rest.
                    if (running) {
                        choreographer.postFrameCallback(this);
                    }
                }
            };

            @Override
            public void start() {
                running = true;
                lastFrameTime = SystemClock.uptimeMillis();
                choreographer.postFrameCallback(frameCallback);
            }

            @Override
            public void stop() {
                running = false;
                choreographer.removeFrameCallback(frameCallback);
            }
        };
    }
}

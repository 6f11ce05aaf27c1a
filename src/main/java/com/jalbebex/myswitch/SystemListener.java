package com.jalbebex.myswitch;

import com.facebook.rebound.BaseSpringSystem;

/**
 * The system passed in tells a listener which system is integrating, so one listener can serve
 * several systems.
 */
public interface SystemListener {

    /**
     * Invoked just before integration starts.
     * 在集成动画开始之前调用。
     *
     * @param baseSpringSystem The BaseSpringSystem that is running
     *                     为执行动画的Spring容器
     */
    void onBeforeIntegrate(final BaseSpringSystem baseSpringSystem);

    /**
     * Invoked just after integration ends.
     * 在集成动画之后调用。
     *
     * @param baseSpringSystem The BaseSpringSystem that is running
     *                     为执行动画的Spring容器
     */
    void onAfterIntegrate(final BaseSpringSystem baseSpringSystem);
}

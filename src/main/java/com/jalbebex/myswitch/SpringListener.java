/*
 * Callback interface with four notifications, each given the rebound Spring involved: updates,
 * activation, coming to rest and end-state changes.
 */
package com.jalbebex.myswitch;

import com.facebook.rebound.Spring;

/**
 * SpringListener是一个event listener接口，用来观察Spring在其生命周期里变化的事件，
 * 比如Spring开始滑动，滑动的值更新，停止等等
 */
public interface SpringListener {

    void onSpringUpdate(Spring spring);             //回调Spring运动时的状态

    void onSpringAtRest(Spring spring);         //回调Spring结束时的状态

    void onSpringActivate(Spring spring);       //回调Spring活动时的状态

    void onSpringEndStateChange(Spring spring);//回调Spring结束状态改变时的状态

}

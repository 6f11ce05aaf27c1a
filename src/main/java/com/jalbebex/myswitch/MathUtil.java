/*
 * Static numeric helpers: a linear remap of a value from one range onto another, and clamping of a
 * double or int into a closed range.
 */
package com.jalbebex.myswitch;

/**
 * MathUtil数学工具类
 */
public class MathUtil {

    public static double mapValueFromRangeToRange(double value,double lowBound,double highBound,double startValue,double endValue) {
        double length = highBound - lowBound;
        double resultLength = endValue - startValue;
        // For value 5 mapped from 0..10 onto 100..200, relativeValue is 0.5 and the result is 150;
        // inputs outside the source range are not clamped.
        double relativeValue = (value-lowBound)/length;
        return startValue + relativeValue * resultLength;
    }

    public static double clamp(double value, double low, double high) {
        return Math.min(Math.max(value, low), high);
    }

    public static int clamp(int value, int low, int high) {
        return Math.min(Math.max(value, low), high);
    }
}

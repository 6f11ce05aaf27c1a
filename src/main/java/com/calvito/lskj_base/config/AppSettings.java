package com.calvito.lskj_base.config;

/**
 * App-wide switches.
 */
public class AppSettings {
    /** Show texts in traditional Chinese (through TextConverter). */
    public static boolean convertText;
}

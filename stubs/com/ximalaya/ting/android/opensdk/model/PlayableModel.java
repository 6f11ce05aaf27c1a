/* Stand-in for the Ximalaya OpenSDK (not served): catalogue model read from stubs/ximalaya-catalogue.json. */
package com.ximalaya.ting.android.opensdk.model;

public class PlayableModel {
    protected long dataId;
}

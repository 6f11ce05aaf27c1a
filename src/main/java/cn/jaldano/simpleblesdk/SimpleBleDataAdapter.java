/*
 * Concrete BaseDataAdapter subclass whose onPrepare and onRelease overrides have empty bodies, so
 * using it adds no prepare or release work.
 */
package cn.jaldano.simpleblesdk;

import cn.calvito.bpmodule.sdk.data.BaseDataAdapter;

/**
 * 简版SDK的空实现，两个回调都不做任何事。
 */
public class SimpleBleDataAdapter extends BaseDataAdapter{
    @Override
    public void onPrepare() {
    }
    @Override
    public void onRelease() {
    }
}

package cn.calvito.bpmodule.sdk.data;

/**
 * A module's source of devices and groups for the home: prepared when added, released at the end.
 */
public abstract class BaseDataAdapter {
    public abstract void onPrepare();

    public abstract void onRelease();
}

/*
 * Base for device groups shown as list items: subclasses supply the item layout, ViewHolder
 * binding and the open, close, delete, rename and refresh behaviour. This class keeps the member
 * device list, open flag, icon ids and group id. Identity rests on groupId, and updateData swaps
 * each member for the instance held by BpDataManager's device store, so the group reflects current
 * device state.
 */
package cn.calvito.bpmodule.bean;

import android.content.Context;

import cn.calvito.bpmodule.data.BpDataManager;
import cn.calvito.le_android_sdk.entity.LeBaseInfo;

import com.calvito.lskj_base.adapter.ViewHolder;
import cn.calvito.tools.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseGroup extends LeBaseInfo implements Serializable {
    /**
     * Runs during BaseGroup construction, before subclass fields are initialized, so
     * getItemLayoutId overrides must not depend on them.
     */
    private int layoutId = getItemLayoutId();
    protected abstract int getItemLayoutId();
    public abstract void convert(ViewHolder holder, BaseGroup info);
    public int getLayoutId(){
        return layoutId;
    }

    /**
     * Defaults to -1, below MIN_GROUP_ID, until setGroupId is called; hashCode and equals use it,
     * so it must not be null.
     */
    protected Integer groupId=-1;
    public static final int MAX_GROUP_ID = 16;
    public static final int MIN_GROUP_ID = 0;
    protected List<BaseDevice> devicesList = new ArrayList<BaseDevice>();
    protected String name;
    protected boolean isOpen;
    protected int[] iconRedId;

    public abstract boolean isOpenMethod();
    public abstract void cloesGroup();
    public abstract void openGroup();
    public abstract void delete(Context context);
    public abstract void rename(String name);
    public abstract void reFreshData();

    public void onClickIntent(Context context){
        // The default only shows a fixed toast; subclasses override it with their own click
        // handling.
        ToastUtils.show("请复写该方法");
    }

    public List<BaseDevice> getDevicesList() {
        return devicesList;
    }

    public void controlBright(int bright){

    }

    public void controlcct(int cct){

    }

    public void setDevicesList(List<BaseDevice> devicesList) {
        this.devicesList = devicesList;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }



    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int[] getIconRedId() {
        return iconRedId;
    }

    public void setIconRedId(int[] iconRedId) {
        this.iconRedId = iconRedId;
    }

    public void addLight(BaseDevice info){
        // contains relies on BaseDevice.equals, so a second device with the same _id is not added,
        // even when it is a different object.
        if(!devicesList.contains(info)){
            devicesList.add(info);
        }
    }

    @Override
    public int hashCode() {
        return groupId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Groups with the same groupId are equal whatever their subclass or members; a null obj
        // throws NullPointerException.
        return hashCode() == obj.hashCode();
    }

    @Override
    public String toString() {
        return "BaseGroup{" +
                "groupId=" + groupId +
                ", devicesList=" + devicesList +
                ", name='" + name + '\'' +
                ", isOpen=" + isOpen +
                ", iconRedId=" + Arrays.toString(iconRedId) +
                '}';
    }

    public void updateData(){
        if(devicesList!=null){
            for(int i=0;i<devicesList.size();i++){
                // Looks up the store's device with the same _id. For example, if entry 0 has id 5
                // and the store holds id 5, entry 0 becomes the store's object, while entries
                // whose id the store lacks stay as they were. set replaces in place, so the list
                // order and size do not change.
                BaseDevice device = BpDataManager.getInstance().getDeviceStore().getById(devicesList.get(i).get_id());
                if(device!=null){
                    devicesList.set(i,device);
                }
            }
        }
    }
}

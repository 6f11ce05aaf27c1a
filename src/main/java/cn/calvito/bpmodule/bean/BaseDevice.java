/*
 * Base for device beans shown as list items: each subclass supplies its item layout id and a
 * convert method that binds a device to a ViewHolder, and may override the empty control and scene
 * hooks. Identity and equality rest on the Integer _id. The name is mirrored into LeBaseInfo, so
 * getName and the inherited name stay in step.
 */
package cn.calvito.bpmodule.bean;

import cn.calvito.bpmodule.sdk.data.DataType;
import cn.calvito.le_android_sdk.entity.LeBaseInfo;

import com.calvito.lskj_base.adapter.ViewHolder;

public abstract class BaseDevice extends LeBaseInfo implements Cloneable {
    /**
     * _id drives hashCode and equals, so it must be set to a non-null value before a device goes
     * into a hashed collection or is compared.
     */
    private Integer _id;
    private DataType _type = DataType.DEVICES;
    private String _name;
    private String _macAddress;
    private boolean _isOnline = false;
    protected abstract int getItemLayoutId();
    /**
     * Runs during BaseDevice construction, before any subclass field initializer, so
     * getItemLayoutId overrides must not read subclass fields; setLayoutId can replace the value
     * later.
     */
    private int layoutId = getItemLayoutId();
    public abstract void convert(ViewHolder holder, BaseDevice info);
    private boolean isSelected = false;
    private boolean isShowInHomePager = true;

    public int getLayoutId(){
        return layoutId;
    }
    public void setLayoutId(int layoutId){
        this.layoutId = layoutId;
    }


    /**
     * Empty control hooks; subclasses override the ones they support.
     */
    public void turnOnOff(){
    }
    public void changeBright(int bright){
    }
    public void changeCCT(int cct){
    }

    public boolean is_isOnline() {
        return _isOnline;
    }

    public void set_isOnline(boolean _isOnline) {
        this._isOnline = _isOnline;
    }

    public String get_macAddress() {
        return _macAddress;
    }

    public void set_macAddress(String _macAddress) {
        this._macAddress = _macAddress;
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String get_name() {
        return _name;
    }

    @Override
    public String getName() {
        return get_name();
    }

    /**
     * Also pushes the name into LeBaseInfo through setName, so the inherited name matches _name,
     * which getName returns.
     */
    public void set_name(String _name) {
        this._name = _name;
        setName(_name);
    }

    public DataType get_type() {
        return _type;
    }

    public void set_type(DataType _type) {
        this._type = _type;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy: the copy shares the same _name, _macAddress and _type
        // references.
        return super.clone();
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the id itself, so an id of 7 hashes to 7; a null _id throws
        // NullPointerException here.
        return _id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Two objects count as equal exactly when their hash codes match, so devices with the same
        // _id are equal even across subclasses; a null obj throws NullPointerException.
        return hashCode()==obj.hashCode();
    }

    public void loadScene(int index){

    }

    public void saveScene(int index){

    }

    public void setOpen(boolean open){

    }

    public void adatper(){
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "BaseDevice{" +
                "_id=" + _id +
                ", _type=" + _type +
                ", _name='" + _name + '\'' +
                ", _macAddress='" + _macAddress + '\'' +
                ", _isOnline=" + _isOnline +
                ", layoutId=" + layoutId +
                ", isSelected=" + isSelected +
                '}';
    }

    public boolean isShowInHomePager() {
        return isShowInHomePager;
    }

    public void setShowInHomePager(boolean showInHomePager) {
        isShowInHomePager = showInHomePager;
    }
}

package cn.calvito.plugin.infrared.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A remote kept on the phone (table DB_REMOTE_CONTROLLER): its name, appliance type, brand and
 * model in the code library, the gateway it sends through (parentId), its id in the cloud
 * (devId, "" while only local) and its keys, stored as JSON.
 */
public class DbRemoteController {
    private Long id;
    private String name;
    private String typeId;
    private String brandId;
    private String modelId;
    private String parentId;
    private String devId;
    private boolean isAir;
    private String keyValueListString;
    private transient List<KeyValueBean> keyValueBeanList;

    public DbRemoteController() {
    }

    public DbRemoteController(Long id, String name, String typeId, String brandId, String modelId,
                              String parentId, String devId, boolean isAir, String keyValueListString) {
        this.id = id;
        this.name = name;
        this.typeId = typeId;
        this.brandId = brandId;
        this.modelId = modelId;
        this.parentId = parentId;
        this.devId = devId;
        this.isAir = isAir;
        this.keyValueListString = keyValueListString;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean getIsAir() {
        return isAir;
    }

    public void setIsAir(boolean isAir) {
        this.isAir = isAir;
    }

    /** The keys as stored: written back from the list on every read of the string. */
    public String getKeyValueListString() {
        if (keyValueBeanList != null) {
            keyValueListString = keyValueBeanListToString(keyValueBeanList);
        }
        return keyValueListString;
    }

    public void setKeyValueListString(String keyValueListString) {
        this.keyValueListString = keyValueListString;
        this.keyValueBeanList = null;
    }

    /** The keys; changes to the list are stored with the remote. */
    public List<KeyValueBean> getKeyValueBeanList() {
        if (keyValueBeanList == null) {
            List<KeyValueBean> parsed = keyValueListString == null || keyValueListString.isEmpty() ? null
                    : new Gson().<List<KeyValueBean>>fromJson(keyValueListString, new TypeToken<List<KeyValueBean>>() {
            }.getType());
            keyValueBeanList = parsed == null ? new ArrayList<KeyValueBean>() : new ArrayList<>(parsed);
        }
        return keyValueBeanList;
    }

    public String keyValueBeanListToString(List<KeyValueBean> list) {
        return new Gson().toJson(list);
    }

    @Override
    public String toString() {
        return "DbRemoteController{id=" + id + ", name=" + name + ", typeId=" + typeId + ", brandId=" + brandId
                + ", modelId=" + modelId + ", parentId=" + parentId + ", devId=" + devId + ", isAir=" + isAir + "}";
    }
}

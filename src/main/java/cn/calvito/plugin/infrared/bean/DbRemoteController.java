/*
 * Holds one stored remote as a plain entity that DbRemoteControllerDao reads from and writes to
 * the DB_REMOTE_CONTROLLER table, one column per field. Its keys live in a single JSON text field.
 * getKeyValueBeanList parses that text with Gson into KeyValueBean objects.
 * keyValueBeanListToString replaces the text with the JSON of a given list. A changed key list
 * therefore reaches the table only after that call and a later write through the DAO, whose bind
 * reads getKeyValueListString.
 */
package cn.calvito.plugin.infrared.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored remote (table DB_REMOTE_CONTROLLER, see gen/DbRemoteControllerDao): its code-library
 * type, brand and model ("-3" for a custom learned remote), the gateway it sends through
 * (parentId), its cloud id (devId, "" when only local) and its keys as JSON.
 */
public class DbRemoteController {
    /**
     * Null for an entity not yet inserted. The DAO then leaves it unbound, and
     * updateKeyAfterInsert sets it to the new row id.
     */
    private Long id;
    private String name;
    private String typeId;
    private String brandId;
    private String modelId;
    private String parentId;
    private String devId;
    private boolean isAir;
    /**
     * JSON array of KeyValueBean objects; null or empty means the remote has no keys.
     */
    private String keyValueListString;

    /**
     * Takes every column in the table's order. DbRemoteControllerDao.readEntity uses the empty
     * constructor and the setters instead.
     */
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

    public DbRemoteController() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTypeId() { return typeId; }
    public void setTypeId(String typeId) { this.typeId = typeId; }
    public String getBrandId() { return brandId; }
    public void setBrandId(String brandId) { this.brandId = brandId; }
    public String getModelId() { return modelId; }
    public void setModelId(String modelId) { this.modelId = modelId; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    /**
     * Kept in the IS_AIR column as 1 for true and 0 for false.
     */
    public boolean getIsAir() { return isAir; }
    public void setIsAir(boolean isAir) { this.isAir = isAir; }
    public String getKeyValueListString() { return keyValueListString; }
    public void setKeyValueListString(String s) { this.keyValueListString = s; }

    /** The keys read from keyValueListString; a new empty list when there are none. */
    public ArrayList<KeyValueBean> getKeyValueBeanList() {
        if (keyValueListString == null || keyValueListString.isEmpty()) {
            return new ArrayList<>();
        }
        // Gson returns null for the JSON text "null", which the next line turns into an empty
        // list. Malformed text makes fromJson throw.
        ArrayList<KeyValueBean> list = new Gson().fromJson(keyValueListString,
                new TypeToken<ArrayList<KeyValueBean>>() { }.getType());
        return list == null ? new ArrayList<KeyValueBean>() : list;
    }

    /** Stores the keys as JSON in keyValueListString. */
    public void keyValueBeanListToString(List<KeyValueBean> list) {
        // A null list is written as the text "null", which getKeyValueBeanList reads back as an
        // empty list.
        keyValueListString = new Gson().toJson(list);
    }

    @Override
    public String toString() {
        // Leaves out keyValueListString, so a logged entity does not print the key codes.
        return "DbRemoteController{id=" + id + ", name=" + name + ", type=" + typeId + ", brand=" + brandId
                + ", model=" + modelId + ", parent=" + parentId + ", devId=" + devId + ", isAir=" + isAir + "}";
    }
}

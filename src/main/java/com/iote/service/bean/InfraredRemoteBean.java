/*
 * A mutable record of one infrared remote. Each of its six string fields has a plain getter and
 * setter with no checks, so any field may hold null or an empty string.
 */
package com.iote.service.bean;

/** A remote as the cloud keeps it: its gateway, cloud id, name and code-library type, brand and model. */
public class InfraredRemoteBean {
    private String gwId;
    private String devId;
    private String name;
    private String typeId;
    private String brandId;
    private String modelId;

    /**
     * Each getter returns exactly what its setter last stored, null included, and null until that
     * setter is called.
     */
    public String getGwId() { return gwId; }
    public void setGwId(String gwId) { this.gwId = gwId; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTypeId() { return typeId; }
    public void setTypeId(String typeId) { this.typeId = typeId; }
    public String getBrandId() { return brandId; }
    public void setBrandId(String brandId) { this.brandId = brandId; }
    public String getModelId() { return modelId; }
    public void setModelId(String modelId) { this.modelId = modelId; }
}

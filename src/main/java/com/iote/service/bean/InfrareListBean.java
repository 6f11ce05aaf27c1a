/*
 * Holds the cloud's reply for one gateway's infrared remotes: a success flag, an error code and
 * one read-only ResultBean per remote with its device and gateway ids, name, and type, brand and
 * model ids.
 */
package com.iote.service.bean;

import java.util.List;

/** The cloud's answer to the remote list of one gateway. */
public class InfrareListBean {
    private boolean success;
    private String errorCode;
    private List<ResultBean> result;

    public boolean isSuccess() { return success; }
    public String getErrorCode() { return errorCode; }
    public List<ResultBean> getResult() { return result; }

    /**
     * Carries the same six fields as InfraredRemoteBean, but nothing here converts one into the
     * other.
     */
    public static class ResultBean {
        private String devId;
        private String gwId;
        private String name;
        private String typeId;
        private String brandId;
        private String modelId;

        public String getDevId() { return devId; }
        public String getGwId() { return gwId; }
        public String getName() { return name; }
        public String getTypeId() { return typeId; }
        public String getBrandId() { return brandId; }
        public String getModelId() { return modelId; }
    }
}

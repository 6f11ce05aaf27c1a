/*
 * Holds the parsed order answer: a status string and an ObjBean carrying the strings a WeChat Pay
 * request needs.
 */
package cn.calvito.lskj.base;

/**
 * The cloud's answer to an order: its status and the WeChat Pay request to make.
 */
public class WeiXinPay {
    private String status;
    private ObjBean obj;

    public String getStatus() { return status; }
    public ObjBean getObj() { return obj; }

    /**
     * Has getters only, and nothing here checks or converts the values.
     */
    public static class ObjBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() { return appid; }
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getNoncestr() { return noncestr; }
        public String getTimestamp() { return timestamp; }
        public String getSign() { return sign; }
    }
}

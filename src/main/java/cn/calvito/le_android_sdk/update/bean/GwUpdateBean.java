/*
 * Carries the cloud's firmware answer: success marks whether the call worked, and ResultBean holds
 * the newest version, an info text and a download url.
 */
package cn.calvito.le_android_sdk.update.bean;

/**
 * The cloud's answer to "newest gateway firmware".
 */
public class GwUpdateBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String ver;
        private String info;
        private String url;

        public String getVer() {
            return ver;
        }

        public String getInfo() {
            return info;
        }

        public String getUrl() {
            return url;
        }
    }
}

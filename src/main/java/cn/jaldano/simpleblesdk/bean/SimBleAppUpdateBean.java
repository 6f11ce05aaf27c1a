/*
 * Holds an update-check reply: a success flag, an error message, and a nested result with version,
 * updateDesc, forceUpdate, url and uploadDate, all as strings. Values are only stored and returned
 * through getters and setters, with no checks or conversions.
 */
package cn.jaldano.simpleblesdk.bean;

public class SimBleAppUpdateBean {

    private ResultBean result;
    private String errorMsg;
    /**
     * Defaults to false when never set, so an empty reply reads as unsuccessful.
     */
    private boolean success;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class ResultBean {

        private String version;
        private String updateDesc;
        /**
         * Held as a String rather than a boolean, so any test of whether an update is forced has
         * to work on its text.
         */
        private String forceUpdate;
        private String url;
        private String uploadDate;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUpdateDesc() {
            return updateDesc;
        }

        public void setUpdateDesc(String updateDesc) {
            this.updateDesc = updateDesc;
        }

        public String getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(String forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUploadDate() {
            return uploadDate;
        }

        public void setUploadDate(String uploadDate) {
            this.uploadDate = uploadDate;
        }

        /**
         * Prints all five result fields; the outer class defines no toString.
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "version='" + version + '\'' +
                    ", updateDesc='" + updateDesc + '\'' +
                    ", forceUpdate='" + forceUpdate + '\'' +
                    ", url='" + url + '\'' +
                    ", uploadDate='" + uploadDate + '\'' +
                    '}';
        }
    }
}

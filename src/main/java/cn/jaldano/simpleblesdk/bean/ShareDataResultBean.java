/*
 * Holds a reply envelope: a success flag, an error code and message, and a nested result record
 * whose id, ower, contentdesc, content, sharecode and createtime are all kept as strings. Each
 * field is reached only through its own getter and setter, and a field that is never set keeps its
 * Java default: null for objects and strings, 0 for errorCode, false for isSuccess.
 */
package cn.jaldano.simpleblesdk.bean;

public class ShareDataResultBean {

    private ResultBean result;
    private int errorCode;
    private String errorMsg;
    /**
     * Read through isIsSuccess and written through setIsSuccess; both accessor names repeat the
     * "Is" of the field name.
     */
    private boolean isSuccess;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * Payload of a reply. Every field is a String, so createtime stays as text and is never parsed
     * into a date here.
     */
    public static class ResultBean {

        private String id;
        private String ower;
        private String contentdesc;
        private String content;
        private String sharecode;
        private String createtime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOwer() {
            return ower;
        }

        public void setOwer(String ower) {
            this.ower = ower;
        }

        public String getContentdesc() {
            return contentdesc;
        }

        public void setContentdesc(String contentdesc) {
            this.contentdesc = contentdesc;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSharecode() {
            return sharecode;
        }

        public void setSharecode(String sharecode) {
            this.sharecode = sharecode;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        /**
         * Lists all six fields for logging; the outer class has no toString of its own, so
         * printing it shows only the default object text.
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "id='" + id + '\'' +
                    ", ower='" + ower + '\'' +
                    ", contentdesc='" + contentdesc + '\'' +
                    ", content='" + content + '\'' +
                    ", sharecode='" + sharecode + '\'' +
                    ", createtime='" + createtime + '\'' +
                    '}';
        }
    }
}

package cn.calvito.lskj.base;

/**
 * The cloud's answer to a backup query: success and the key/value found.
 */
public class GatewayInfoBackUpRespon {
    private boolean success;
    private Result result;

    public boolean isSuccess() {
        return success;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}

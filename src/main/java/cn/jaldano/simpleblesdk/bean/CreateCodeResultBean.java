/*
 * Carries four fields, with a getter and setter for each, and no logic of its own. Until a setter
 * runs, isSuccess is false and result, errorCode and errorMsg are null. A reply that was never
 * filled in therefore reads as a failure with no code.
 */
package cn.jaldano.simpleblesdk.bean;

/**
 * The share host's answer to createCode.php: the new share code in result.
 */
public class CreateCodeResultBean {
    private boolean isSuccess;
    private String result;
    private String errorCode;
    private String errorMsg;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}

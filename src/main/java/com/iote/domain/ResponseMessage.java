package com.iote.domain;

/**
 * The cloud's usual answer: success, an error code, and the result.
 */
public class ResponseMessage {
    private boolean success;
    private String errorCode;
    private Object result;
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Object getResult() {
        return result;
    }
}

/*
 * An exception carrying an integer code, a message and three extra strings. Every constructor
 * funnels into the five-argument one, which stores the values, logs them and reports the failure
 * to RetryHelper.
 */
package com.zallevan.client.exception;

import com.zallevan.client.player.RetryHelper;
import com.cylara.utils.Log;

public class ForceCloseException extends Exception {

    private String expContent;
    private String originData;
    private String originCode;
    private int errCode;
    private String errMsg;

    /**
     * The chained constructors fill in defaults: the code -1, and "" for each extra string not
     * given.
     */
    public ForceCloseException(String errorMessage) {
        this(-1, errorMessage);
    }

    public ForceCloseException(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, "");
    }

    public ForceCloseException(int errorCode, String errorMessage, String errorContent) {
        this(errorCode, errorMessage, errorContent, "");
    }

    public ForceCloseException(int errorCode, String errorMessage, String errorContent, String errorReason) {
        this(errorCode, errorMessage, errorContent, errorReason, "");
    }



    /**
     * Arguments map to fields out of name order: errorContent becomes originCode, errorReason
     * becomes originData, and errData becomes expContent.
     */
    public ForceCloseException(int errorCode, String errorMessage, String errorContent, String errorReason, String errData) {
        super(errorMessage);
        this.errCode = errorCode;
        this.errMsg = errorMessage;
        this.originCode = errorContent;
        this.originData = errorReason;
        this.expContent = errData;
        Log.info("ForceCloseException", "ForceCloseException code = " + errCode + " message = " + errMsg + " originCode = " + originCode + " originData = " + originData + " expContent = " + expContent);
        // Runs at construction, not when the exception is thrown, so creating an instance records
        // a failure in RetryHelper even if it is never thrown.
        RetryHelper.getInstance().recordFailure(errCode, errMsg);
    }

    public String getExpContent() {
        return expContent;
    }

    public String getOriginData() {
        return originData;
    }

    public String getOriginCode() {
        return originCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}

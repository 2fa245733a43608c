// Stand-in for iFlytek speech (com.iflytek.cloud, not served): the parameter names used.
package com.iflytek.cloud;

public class SpeechConstant {
    /** The form of the results: "plain" gives the words. */
    public static final String RESULT_TYPE = "result_type";
}

// Stand-in for the maker's analytics library (com.cloud.analysis), which no registry serves: a
// plain stand-in that records and sends nothing.
package com.cloud.analysis;

public class AnalysisDataUnionApi {

    private static final AnalysisDataUnionApi INSTANCE = new AnalysisDataUnionApi();

    public static AnalysisDataUnionApi getInstance() {
        return INSTANCE;
    }

    public void onPageLifeMethod(String page, String method) {
    }

    public void trackEvent(String type, String tag) {
    }
}

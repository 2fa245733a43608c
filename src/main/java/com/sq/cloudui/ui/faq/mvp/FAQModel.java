/*
 * Fetches the FAQ list for FAQPresenter and keeps a JSON copy of the last successful list in
 * LocalStorage under one key. With caching enabled, a non-empty cached list answers at once as a
 * code 200 reply and no request is made; otherwise HttpClientRequest is called. A failed request
 * falls back to the cached list when it has entries, and otherwise reports code 400 with the
 * parsed failure body. A successful request is passed on with code 200 and, when isSuccess()
 * holds, written to the cache.
 */
package com.sq.cloudui.ui.faq.mvp;

import android.os.Bundle;

import com.sq.cloudui.Log;
import com.sq.cloudui.api.HttpClientRequest;
import com.sq.cloudui.api.IHttpRespListener;
import com.sq.cloudui.api.ProgressNotifier;
import com.sq.cloudui.api.util.HttpResultUtil;
import com.sq.cloudui.base.BaseModel;
import com.sq.cloudui.http.HttpResult;
import com.sq.cloudui.pub.CollectionUtils;
import com.sq.cloudui.pub.JsonUtil;
import com.sq.cloudui.pub.storage.LocalStorage;
import com.sq.cloudui.ui.faq.data.bean.FAQBean;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class FAQModel extends BaseModel implements FAQContract.Model {

    /**
     * Overwrites the whole cached list; nothing is merged with the earlier entries.
     */
    private void saveFAQListToLocal(List<FAQBean> faqList) {

        LocalStorage.getDefault().edit().putString("KEY_CACHE_FAQ_CONFIG", JsonUtil.toJson(faqList)).apply();
    }

    /**
     * Reads the cached JSON and defaults to an empty array when nothing was saved. When
     * CollectionUtils reports the parsed list empty, an immutable Collections.emptyList() is
     * returned, so callers can test emptiness but must not add to it.
     */
    public List<FAQBean> getFAQListFromLocal() {
        String listJson = LocalStorage.getDefault().getString("KEY_CACHE_FAQ_CONFIG", "[]");
        Type listType = JsonUtil.getListType(FAQBean.class);
        List<FAQBean> result = JsonUtil.toBean(listJson,listType);
        return CollectionUtils.isEmpty(result) ? Collections.emptyList() : result;
    }

    @Override
    public void requestFAQConfig(boolean enableLocalCache, IModelListener<List<FAQBean>> listener) {

        // 优先使用本地缓存，缓存非空时直接返回
        if(enableLocalCache){
            List<FAQBean> FAQConfig = getFAQListFromLocal() ;
            if(!CollectionUtils.isEmpty(FAQConfig)){
                // The cached list is wrapped in a new HttpResult with code 1, the same code used
                // for the cache fallback in onFailed.
                HttpResult<List<FAQBean>> result = new HttpResult<>() ;
                result.setCode(1);
                result.setData(FAQConfig);
                listener.httpResult(200 , result);
                return ;
            }
        }

        // An empty Bundle is passed, so no extra parameters are added from here.
        HttpClientRequest.getFAQConfig(new Bundle(), new IHttpRespListener() {
            @Override
            public void onFailed(String response) {
                if (listener != null) {
                    // The failure body is parsed first, but it is reported only when the cache is
                    // empty.
                    HttpResult<List<FAQBean>> result = HttpResultUtil.fromJsonNotNull(response, JsonUtil.getListType(FAQBean.class));
                    List<FAQBean> local = getFAQListFromLocal();
                    // A non-empty cache wins over the error: it goes out as a 200 reply, so the
                    // presenter sees data and not a failure.
                    if(!CollectionUtils.isEmpty(local)){
                        Log.d(TAG, response +" -->Error!!!, requestFAQConfig from local cache");
                        HttpResult<List<FAQBean>> httpResult = new HttpResult<>() ;
                        httpResult.setCode(1);
                        httpResult.setData(local);
                        listener.httpResult(200, httpResult);
                    }else{
                        listener.httpResult(400, result);
                    }
                }
            }

            @Override
            public void onProgress(float progress) {
                // Progress is forwarded with this listener as the source.
                ProgressNotifier.notifyProgress(this, progress);
            }

            @Override
            public void onSuccess(String response) {

                Log.d(TAG, "requestFAQConfig result " + response);
                if (listener != null) {
                    HttpResult<List<FAQBean>> result = HttpResultUtil.fromJsonNotNull(response, JsonUtil.getListType(FAQBean.class));
                    // Every parsed reply, successful or not, goes out with code 200, and the
                    // presenter then decides by isSuccess().
                    listener.httpResult(200, result);
                    // The cache is replaced after the listener has been called, by a successful
                    // reply's data.
                    if (result.isSuccess()) {
                        saveFAQListToLocal(result.getData());
                    }
                }
            }
        });

    }

}

package com.sq.cloudui.base;

import com.sq.cloudui.http.HttpResult;

/**
 * A page's data source; its replies come as the HTTP code (200 for a reply) and the service's result.
 */
public class BaseModel {

    protected final String TAG = getClass().getSimpleName();

    public interface IModelListener<T> {
        void httpResult(int code, HttpResult<T> resp);
    }
}

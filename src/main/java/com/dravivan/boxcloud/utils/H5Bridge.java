/*
 * Exposes two methods to JavaScript running in a WebView: one shows the page's message as a short
 * toast, the other finishes the activity held through a weak reference, if it is still alive.
 */
package com.dravivan.boxcloud.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

import com.blankj.utilcode.util.ToastUtils;

public class H5Bridge {
    public WeakReference<Activity> mContext;

    public H5Bridge(WeakReference<Activity> mContext) {
        this.mContext = mContext;
    }

    @JavascriptInterface
    public void toast(String msg){
        ToastUtils.showShort(msg);
    }
    @JavascriptInterface
    public void finished(){
        if(mContext.get()!=null){
            mContext.get().finish();
        }
    }
}

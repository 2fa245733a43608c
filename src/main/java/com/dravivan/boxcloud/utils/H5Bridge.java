package com.dravivan.boxcloud.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

import util.Logger;

/**
 * Holds the activity weakly, so page script cannot keep it from being collected.
 */
public class H5Bridge {
    public WeakReference<Activity> mContext;

    public H5Bridge(WeakReference<Activity> mContext) {
        this.mContext = mContext;
    }

    @JavascriptInterface
    public void toast(String msg){
        Logger.show(msg);
    }
    @JavascriptInterface
    public void finished(){
        // Does nothing once the activity has been collected.
        if(mContext.get()!=null){
            mContext.get().finish();
        }
    }
}

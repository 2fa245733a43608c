package com.dravivan.boxcloud.utils;

import com.dravivan.boxcloud.config.App;
import com.umeng.analytics.MobclickAgent;

import sg.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007", d2 = {"Lcom/dravivan/boxcloud/utils/TrackViewUtils;", "", "()V", "track", "", "event", "", "app_release"}, k = 1, mv = {1, 4, 0})
public final class TrackViewUtils {
    public static final com.dravivan.boxcloud.utils.TrackViewUtils INSTANCE = new com.dravivan.boxcloud.utils.TrackViewUtils();
    
    public final void track(@ok.NotNull
    java.lang.String event) {
        MobclickAgent.onEvent(App.Companion.getMContext(), event);
    }
    
    private TrackViewUtils() {
        super();
    }
}

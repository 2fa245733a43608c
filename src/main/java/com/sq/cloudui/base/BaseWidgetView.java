package com.sq.cloudui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.sq.cloudui.ui.cms.CmsManager;
import com.sq.cloudui.ui.cms.data.AppUiConfig;

/**
 * A widget made of one layout: it inflates getLayoutResId() into itself, hands the result to
 * findViews() and then the app's UI config to initCmsContent(). It is told when the screen turns.
 */
public abstract class BaseWidgetView extends FrameLayout {

    private int mOrientation;

    public BaseWidgetView(Context context) {
        this(context, null);
    }

    public BaseWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseWidgetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mOrientation = getResources().getConfiguration().orientation;
        findViews(LayoutInflater.from(context).inflate(getLayoutResId(), this, true));
        initCmsContent(CmsManager.getInstance().getAppUiConfig());
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void findViews(View root);

    protected void initCmsContent(AppUiConfig config) {
    }

    protected void onRefreshUiOrientationChanged(Configuration newConfig) {
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != mOrientation) {
            mOrientation = newConfig.orientation;
            onRefreshUiOrientationChanged(newConfig);
        }
    }
}

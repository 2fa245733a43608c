package com.sq.cloudui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.sq.cloudui.util.LanguageUitls;

/**
 * Base of the sq pages: the app language, the status bar, the page's layout and its initView.
 */
public abstract class BaseUIActivity extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();
    /** The extras the page was started with; never null. */
    protected Bundle mBundle;

    @LayoutRes
    protected abstract int getLayout();

    /** Called with the content container once the layout is set. */
    protected void initView(ViewGroup container) {
    }

    /** True for the base's immersive status bar; false lets the page set its own in initStatusBar. */
    protected boolean toggleImmersiveStatusBar() {
        return true;
    }

    protected void initStatusBar() {
    }

    /** True to run initView when the main thread is first idle, after the window is up. */
    protected boolean isInitViewOnIdle() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUitls.attachMultiContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        mBundle = extras == null ? new Bundle() : extras;
        if (toggleImmersiveStatusBar()) {
            BarUtils.transparentStatusBar(this);
            BarUtils.setStatusBarLightMode(this, true);
        } else {
            initStatusBar();
        }
        setContentView(getLayout());
        ViewGroup container = findViewById(android.R.id.content);
        if (isInitViewOnIdle()) {
            Looper.myQueue().addIdleHandler(() -> {
                if (!isDestroyed()) {
                    initView(container);
                }
                return false;
            });
        } else {
            initView(container);
        }
    }

    public void finishPage() {
        finish();
    }
}

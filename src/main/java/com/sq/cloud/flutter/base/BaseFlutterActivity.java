/*
 * Base activity for Flutter screens that adds multi-language support, connects each engine to
 * FlutterUIKit, and can capture the page as a bitmap. Lifecycle order matters: onCreate asks
 * FlutterUIKit to check its default engine group before super.onCreate runs. onDestroy reports the
 * finished activity through the engine config's optional callback after super.onDestroy.
 * getPageBitmap picks a capture path from the kind of render view held in mFlutterRenderView, and
 * uses the engine's renderer when none is held.
 */
package com.sq.cloud.flutter.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.util.Consumer;

import com.sq.cloud.flutter.FlutterUIKit;
import com.sq.cloudui.util.LanguageUitls;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.android.FlutterSurfaceView;
import io.flutter.embedding.android.FlutterTextureView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

public abstract class BaseFlutterActivity extends FlutterFragmentActivity {

    /**
     * Render view used for capture: a FlutterTextureView or FlutterSurfaceView selects the capture
     * path, and null sends getPageBitmap to the engine renderer.
     */
    private View mFlutterRenderView;

    public abstract void onConfigureFlutterEngine(@NonNull FlutterEngine flutterEngine);

    /**
     *  兼容多语言
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUitls.attachMultiContext(newBase));
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // The channel is attached before the subclass hook runs, so a subclass's own setup sees an
        // engine already wired to FlutterUIKit.
        super.configureFlutterEngine(flutterEngine);
        FlutterUIKit.getInstance().attachMethodChannel(this, flutterEngine);
        onConfigureFlutterEngine(flutterEngine);
    }

    /**
     * 获取Flutter页面截图
     * @return Flutter Page Bitmap
     */
    public Bitmap getPageBitmap() {
        if (mFlutterRenderView == null) {
            // With no render view held, the renderer's own bitmap is used, and a null renderer
            // yields null.
            FlutterRenderer renderer = getFlutterEngine().getRenderer();
            return renderer != null ? renderer.getBitmap() : null;
        }
        try {
            if (mFlutterRenderView instanceof FlutterTextureView) {
                return ((FlutterTextureView) mFlutterRenderView).getBitmap();
            } else if (mFlutterRenderView instanceof FlutterSurfaceView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return getSufaceViewBitmap ((FlutterSurfaceView) mFlutterRenderView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @RequiresApi ( api = Build.VERSION_CODES.N )
    private Bitmap getSufaceViewBitmap(SurfaceView sufaceView) {
        int width = sufaceView.getWidth();
        int height = sufaceView.getHeight();
        // A surface that is not yet laid out reports 0 by 0, so the window's decor view size is
        // used instead; if that is also zero, null is returned.
        if (width <= 0 || height <= 0) {
            View decorView = getWindow().getDecorView();
            width = decorView.getWidth();
            height = decorView.getHeight();
        }
        if (width > 0 && height > 0) {
            // ARGB_4444 uses 2 bytes per pixel, so a 1080 by 1920 capture takes about 4 MB, half
            // of what ARGB_8888 would need.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            PixelCopy.request(sufaceView, bitmap, copyResult -> {

            }, sufaceView.getHandler());
            return bitmap;
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The app language is applied again before the superclass handles the new configuration.
        LanguageUitls.updateAppLanguage(this);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Ordered before super.onCreate, which is where FlutterFragmentActivity sets up its
        // Flutter fragment and engine.
        FlutterUIKit.getInstance().checkInitDefaultEngineGroup(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The finish hook is optional; when the engine config sets none, destruction reports
        // nothing.
        Consumer<Activity> onFinish = FlutterUIKit.getInstance().getEngineConfig().onFlutterActivityFinish;
        if (onFinish != null) {
            onFinish.accept(this);
        }
    }
}

/*
 * Scans QR codes and other barcodes with the camera and hands each result to a listener supplied
 * by the caller. startActivity stores the listener in the static sOnScanCodeListeners map under a
 * start id that also travels in the Intent extras. initView reads that id, configures the scanner
 * and starts the camera once the CAMERA permission is granted. onScanResultCallback looks the
 * listener up by id, calls it and shows the decoded text; unless continuous mode was requested it
 * then drops the listener, and onDestroy drops it in every case and releases the camera.
 */
package com.sq.cloudui.ui.scan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import com.cloud.permission.PermissionManager;
import com.cloud.permission.listener.OnPermissionResultXListener;
import com.blankj.utilcode.util.BarUtils;
import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.ViewfinderView;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.config.CameraConfig;
import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseUIActivity;
import com.sq.cloudui.pub.ToastUtils;
import com.sq.cloudui.wiget.SimpleTitleBar;

import java.util.HashMap;

/**
 * 二维码扫描界面
 */
public class QrCodeActivity extends BaseUIActivity implements CameraScan.OnScanResultCallback {
    public static final String KEY_TITLE = "KEY_TITLE";
    /**
     * Bundle key for a boolean; true keeps the listener registered after a result, and a missing
     * key means single-scan mode.
     */
    public static final String KEY_IS_CONTINUOUS = "KEY_IS_CONTINUOUS";
    public static final int REQUEST_CODE_SCAN = 10010;

    /**
     * Bundle key for the id that links this activity instance to its entry in
     * sOnScanCodeListeners; startActivity sets it, not the caller.
     */
    public static final String QR_VIEW_KEY_START_UID = "QR_VIEW_KEY_START_UID";
    private PreviewView mCameraPreviewView;
    private View mIvFlash;
    private ViewfinderView mViewfinderView;
    private SimpleTitleBar mTitleBar;
    private TextView mTvScanResult;
    private CameraScan mCameraScan;
    private boolean mIsContinuous;
    private String mStartUid;

    /**
     * The caller's bundle is changed in place: the start id is added to it before it is copied
     * into the Intent.
     */
    public static void startActivity(Context context, Bundle bundle, OnScanListener listener) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // noinspection MagicConstant
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id is hashCode() of the new Intent as a decimal string, for example 123456789
        // becomes "123456789".
        String uid = "" + intent.hashCode();
        bundle.putString(QR_VIEW_KEY_START_UID, uid);
        intent.putExtras(bundle);
        // The listener is registered before the activity starts, so it is in place by the time any
        // result can arrive.
        sOnScanCodeListeners.put(uid, listener);
        context.startActivity(intent);
    }


    @Override
    protected boolean toggleImmersiveStatusBar() {
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.bp_activity_qr_scaner;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, false);
        BarUtils.transparentNavBar(this);
        BarUtils.setNavBarLightMode(this, false);
    }

    @Override
    protected void initView(ViewGroup sysContainer) {
        mCameraPreviewView = (PreviewView) findViewById(R.id.bp_capture_preview_view);
        mViewfinderView = (ViewfinderView) findViewById(R.id.bp_capture_viewfinder_view);
        mIvFlash = findViewById(R.id.bp_capture_iv_flash);
        // The flash button starts hidden; it is bound to the scanner below together with the dark
        // and bright lux thresholds.
        mIvFlash.setVisibility(View.INVISIBLE);
        mTitleBar = (SimpleTitleBar) findViewById(R.id.bp_capture_title_bar);
        mTvScanResult = (TextView) findViewById(R.id.bp_scan_result);
        mTitleBar.setBackIconClickListener(v -> finish());
        mIvFlash.setOnClickListener(view -> toggleFlashState());

        String titleStr = mBundle.getString(KEY_TITLE, null);
        if (!TextUtils.isEmpty(titleStr)) {
            mTitleBar.setTitleText(titleStr);
        }
        mIsContinuous = mBundle.getBoolean(KEY_IS_CONTINUOUS, false);
        mStartUid = mBundle.getString(QR_VIEW_KEY_START_UID);

        // The scanner is configured before the permission request, so startCamera from the success
        // callback finds mCameraScan already set.
        initCameraScan();

        PermissionManager.getInstance().requestPermissions(this, new OnPermissionResultXListener() {
            @Override
            public void onPermissionRequestSuccess(String... permission) {
                startCamera();
            }

            @Override
            public void onPermissionRequestFailed(String... permission) {
                // On denial the camera is never started; only a toast is shown and the screen
                // stays open.
                ToastUtils.show(R.string.bp_toast_qr_scan_permission_reject_tip);
            }

            @Override
            public void onPermissionRequestComplete(String[] successArr, String[] failArr, boolean isAllSuccess) {

            }
        }, Manifest.permission.CAMERA);
    }

    private void initCameraScan() {
        //初始化 CameraScan
        mCameraScan = new DefaultCameraScan(this, mCameraPreviewView);
        //设置分析配置（设置想要支持的码的格式，支持设置多个）
        DecodeConfig config = new DecodeConfig();
        // Decodes every format in ALL_HINTS, including vertical and colour-inverted codes, but
        // only inside the central area given by the 0.8 ratio, because full-area scanning is off.
        config.setHints(DecodeFormatManager.ALL_HINTS)
            .setSupportVerticalCode(true) // 是否支持扫垂直的码

            .setSupportLuminanceInvert(true) //是否支持识别反色码

            .setAreaRectRatio(0.8f) // 设置识别区域比例
            .setFullAreaScan(false); // 设置是否全区域识别

        mCameraScan.setPlayBeep(true)//是否播放扫描成功的提示音
            .setVibrate(false)  //是否震动
            .setCameraConfig(new CameraConfig()) //设置相机配置
            .setNeedAutoZoom(false) //二维码太小时可适当缩放
            .setNeedTouchZoom(true) // 双指缩放
            .setDarkLightLux(45.0f)   //设置光线暗的阈值
            .setBrightLightLux(100.0f)  //设置光线亮的阈值
            .bindFlashlightView(mIvFlash) //绑定闪光灯
            .setOnScanResultCallback(this) // 设置回调监听
            .setAnalyzer(new MultiFormatAnalyzer(config)) // 设置分析器
            .setAnalyzeImage(true); // 设置是否分析图片
    }

    public void startCamera() {
        if (mCameraScan != null) {
            mCameraScan.startCamera();
        }
    }

    @Override
    protected void onDestroy() {
        if (mCameraScan != null) {
            mCameraScan.release();
        }
        // This covers pages closed without a result and continuous mode; a HashMap remove for a
        // key that is already gone changes nothing.
        sOnScanCodeListeners.remove(mStartUid);
        super.onDestroy();
    }


    @Override
    public boolean onScanResultCallback(Result result) {
        // The listener is fetched again for each result, so in single mode a later result after
        // removal finds null and reaches no listener.
        OnScanListener listener = sOnScanCodeListeners.get(mStartUid);
        if (listener != null) {
            listener.onScanResult(result);
        }
        if (!mIsContinuous) {
            sOnScanCodeListeners.remove(mStartUid);
        }
        String resultText = result.getText();
        // A null text is shown as an empty string instead of being passed to setText.
        mTvScanResult.setText(resultText == null ? "" : resultText);
        // The flag goes back to CameraScan: true in continuous mode, false for a single scan.
        return mIsContinuous;
    }

    @Override
    public void onScanResultFailure() {
    }

    /**
     * 切换闪光灯状态（开启/关闭）
     */
    protected void toggleFlashState() {
        if (mCameraScan != null) {
            boolean isTorchEnabled = mCameraScan.isTorchEnabled();
            mCameraScan.enableTorch(!isTorchEnabled);
            // The button's selected state mirrors the new torch state, so its drawable can show on
            // or off.
            mIvFlash.setSelected(!isTorchEnabled);
        }
    }

    /**
     * Static map shared by all instances, keyed by start id; an entry lives from startActivity
     * until a single-mode result or onDestroy.
     */
    private static HashMap<String/*startUid*/, OnScanListener> sOnScanCodeListeners = new HashMap<>();

    public interface OnScanListener {
        void onScanResult(Result result);
    }

}

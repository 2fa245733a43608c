/*
 * Keeps the user from reaching MainActivity until they accept the privacy policy and user
 * agreement. initView reads a stored agreement flag, defaulting to the channel's auto-agreement
 * setting, and forwards at once when it is true. Otherwise it shows the guide view, builds the
 * agreement text off the main thread, and then shows a non-cancelable dialog with that text.
 * Agreeing sets and persists the flag, after which the guide view's enter or skip actions open
 * MainActivity; refusing finishes the activity.
 */
package com.sq.cloudplayerapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.BarUtils;

import com.sq.cloudui.ChannelManager;
import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseUIActivity;
import com.sq.cloudui.http.H5UrlConst;
import com.sq.cloudui.jpush.JPushCustomMessageHandler;
import com.sq.cloudui.pub.IntentUtils;
import com.sq.cloudui.pub.grey.GreyModeViewManager;
import com.sq.cloudui.pub.storage.LocalStorage;
import com.sq.cloudui.pub.thread.WorkUtil;
import com.sq.cloudui.wiget.AppGuideView;
import com.sq.cloudui.wiget.dialog.BaseMessDialog;
import com.sq.cloudui.wiget.dialog.MessDialog;
import com.sq.cloudui.wiget.spannable.LinkSpan;
import com.sq.cloudui.wiget.spannable.LinkTextSpannableUtil;

import java.util.function.Consumer;

/**
 * 该GuideActivity会根据渠道配置决定是否需要用户手动授权隐私策略和用户协议。
 */
public class GuideActivity extends BaseUIActivity implements GreyModeViewManager.IGreyAdapt {

    private AppGuideView mGuideView;
    /**
     * Held so onDestroy can dismiss it if the activity is torn down while the dialog is still up.
     */
    private BaseMessDialog mGuideDialog;
    /** 用户是否同意了用户协议以及隐私政策 */
    private boolean mIsUserAgree;

    @Override
    protected int getLayout() {
        return R.layout.bp_activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean toggleImmersiveStatusBar() {
        // 阻止BaseActivity调用initStatusBar
        return false;
    }

    @Override
    protected void initStatusBar() {
        // Makes both system bars transparent and switches them to light mode, so the guide layout
        // shows behind them.
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, true);
        BarUtils.transparentNavBar(this);
        BarUtils.setNavBarLightMode(this, true);
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    protected boolean isInitViewOnIdle() {
        return true;
    }

    @Override
    protected void initView(ViewGroup container) {
        // A missing key means this is the first launch. Example: a fresh install on a channel
        // where isAutoUserAgreement() is true goes straight to startToMainPage, and no dialog is
        // shown.
        mIsUserAgree = LocalStorage.getDefault().getBoolean("KEY_GUIDE_AGREE_USER_PRIVACY",
                ChannelManager.isAutoUserAgreement());
        if (mIsUserAgree) {
            // 如果已经同意了用户协议，直接展示首页
            startToMainPage();
            return;
        }
        mGuideView = findViewById(R.id.bp_unicom_guide_view);
        mGuideView.setVisibility(View.VISIBLE);
        // Enter and skip only proceed after the confirm button has set mIsUserAgree; before that,
        // both are ignored and the user stays on the guide.
        mGuideView.setOnEnterListener(new AppGuideView.OnEnterListener() {
            @Override
            public void onEnter() {
                if (!mIsUserAgree) {
                    return;
                }
                startToMainPage();
            }
        });
        mGuideView.setOnSkipButtonClickListener((view) -> {
            if (mIsUserAgree) {
                startToMainPage();
            }
        });
        // Resource lookups and span building run on an IO task tied to this activity, and the
        // resulting text is handed to showDialog on the main thread.
        WorkUtil.io(this::genSpannableAgreement)
                .bindLife(this)
                .onMain(this::showDialog)
                .exec();
    }

    /**
     * The confirm button only records consent and does not navigate, so the user still leaves
     * through the guide view's enter or skip action; the cancel button finishes the activity.
     */
    private void showDialog(SpannableStringBuilder stringBuilder) {
        mGuideDialog = new MessDialog.Builder(this)
                .setOnDialogLifeListener(new BaseMessDialog.OnDialogLifeListener<MessDialog>() {
                    @Override
                    public void onCreate(MessDialog dialog) {
                        ViewGroup headerView = dialog.getRootHeaderLayoutExt();
                        ImageView headerImage = new ImageView(headerView.getContext());
                        headerImage.setImageResource(R.mipmap.bp_ic_dialog_person_info_guide);
                        headerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // 底部和dialog的对话内容重合一半
                        headerView.addView(headerImage, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }

                    @Override
                    public void onViewCreated(MessDialog dialog) {
                        View rootView = dialog.getRootHeaderLayoutExt();
                        float height = rootView.getMeasuredHeight();
                        rootView.setTranslationY(height / 2);
                        View contentVeiw = dialog.getContentTopLayoutExt();
                        ViewGroup.LayoutParams params = contentVeiw.getLayoutParams();
                        // Example: a header measured at 300px is shifted down 150px and the
                        // content's top area is set to 100px tall, so the image overlaps the
                        // message area.
                        params.height = (int) height / 3;
                        contentVeiw.setLayoutParams(params);
                    }
                })
                .setTitle(R.string.bp_dialog_title_personal_info_safe_tip)
                .setCancelable(false)
                .setMessage(stringBuilder)
                .setDialogGravity(Gravity.CENTER)
                .setCancelButton(R.string.bp_dialog_btn_not_agree_and_exit, (DialogInterface dialog, int which) -> finish())
                .setConfirmButton(R.string.bp_ui_agree, (DialogInterface dialog, int which) -> {
                    // The flag is persisted as well as set in memory, so later launches take
                    // initView's early return and skip the dialog.
                    mIsUserAgree = true;
                    LocalStorage.getDefault().edit().putBoolean("KEY_GUIDE_AGREE_USER_PRIVACY", true).apply();
                })
                .show();
    }

    /**
     * Passes the launching Intent's data string as APP_LINK (null when there is none) and copies
     * its push extras. CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity instead
     * of stacking a new one.
     */
    private void startToMainPage() {
        Intent decorIntent = getIntent();
        Uri uri = decorIntent.getData();
        Intent unicomIntent = new Intent(this, MainActivity.class);
        unicomIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        unicomIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        unicomIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        unicomIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        unicomIntent.putExtra("APP_LINK", decorIntent.getDataString());
        JPushCustomMessageHandler.copyIntentExtra(decorIntent, unicomIntent);
        startActivity(unicomIntent);
        // GuideActivity 不需要返回键能够看到
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is null when the stored flag skipped it; otherwise dismissing it here keeps
        // it from staying attached to a destroyed activity.
        if(mGuideDialog != null) {
            mGuideDialog.dismiss();
            mGuideDialog = null;
        }
    }

    /**
     * Hands the description and its %s marker to LinkTextSpannableUtil, together with the two
     * titles wrapped in 《》, each bound to an InnerLinkSpan for its web page.
     */
    @WorkerThread
    public SpannableStringBuilder genSpannableAgreement() {
        int linkColor = this.getResources().getColor(R.color.appColorTheme);
        String descText = getString(R.string.bp_ui_agreement_des);
        String privacyPolicyText = getString(R.string.bp_ui_policy_privacy);
        String userAgreementText = getString(R.string.bp_ui_user_agreement);
        SpannableStringBuilder spannableStringBuilder =
                LinkTextSpannableUtil.from(descText, "%s")
                        .addLinkText(String.format("《%s》", privacyPolicyText), new InnerLinkSpan(privacyPolicyText, H5UrlConst.POLICY_PRIVACY_URL, linkColor))
                        .addLinkText(String.format("《%s》", userAgreementText), new InnerLinkSpan(userAgreementText, H5UrlConst.USER_AGREEMENT_URL, linkColor))
                        .build();
        // The span covers only the text before the first newline. For example, a description
        // "Tip\nBody" gets a span from 0 to 3.
        int index = descText.indexOf("\n");
        if (index != -1) {
            spannableStringBuilder.setSpan(new RelativeSizeSpan(1) {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                }
            }, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    @Override
    public void onPerformDirectAction(@NonNull String actionId, @NonNull Bundle arguments, @NonNull CancellationSignal cancellationSignal, @NonNull Consumer<Bundle> resultListener) {
        super.onPerformDirectAction(actionId, arguments, cancellationSignal, resultListener);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean isOnGreyMode() {
        return GreyModeViewManager.getInstance().isOnGreyDuration();
    }

    /**
     * Tapping opens the in-app web view with this span's URL, the plain title without its 《》
     * brackets, and the loading view turned on.
     */
    private class InnerLinkSpan extends LinkSpan {

        private String mTitleText;

        public InnerLinkSpan(String title, String url, int color) {
            super(url, color);
            mTitleText = title;
        }

        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", getURL());
            bundle.putString("title", mTitleText);
            bundle.putBoolean("showLoadingView", true);
            IntentUtils.startWebViewActivity(GuideActivity.this, bundle);
        }
    }
}

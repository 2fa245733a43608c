/*
 * Shows a full-screen splash overlay that is added straight onto an activity's decor view, with a
 * background layer, a center image, a cover image, a brand strip, an optional countdown and a
 * dismiss hook. Callers go through with(activity), which returns a SplashSettingWith that creates
 * the view, passes image, countdown and listener settings to it, and then attaches it in apply()
 * or applyAutoDismiss(). The countdown timer is created when the countdown is set but is started
 * only in apply(). Removal goes through removeSplashView, which detaches the view, cancels its
 * timer and then fires the dismiss listener. clearAllSplashView does the same for every SplashView
 * child of the decor view.
 */
package com.sq.cloudui.wiget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseWidgetView;
import com.sq.cloudui.pub.SystemUtils;
import com.sq.cloudui.saas.SaasAssistant;
import com.sq.cloudui.util.SizeUtil;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

import java.util.ArrayList;
import java.util.List;

public class SplashView extends BaseWidgetView {

    private View mViewSplashBg;

    private ImageView mIvSplashCenter;

    private ImageView mIvSplashCover;

    private BaseEasyAdapter.BaseViewHolder mViewHolder;

    /**
     * Created by setCountDownTimer and started only by SplashSettingWith.apply; it stays null when
     * no countdown was set.
     */
    private InnerSplashCountDownTimer mSplashCountDownTimer;
    /**
     * Seconds left. The timer reads it once for its total duration, and each onTick passes the
     * current value on and then lowers it by one.
     */
    private int mCountDownSeconds;
    private OnSplashCountDownFinishListener mOnSplashCountDownFinishListener;

    /**
     * Called from removeSplashView after the view is detached and its timer cancelled.
     */
    private OnSplashViewDismissListener mOnSplashViewDismissListener;


    public SplashView(@NonNull Context context) {
        super(context);
    }

    /**
     * 清除所有闪屏页
     */
    public static void clearAllSplashView(Activity activity) {
        // If the decor view is in a layout pass, removal is posted to run after that pass instead
        // of changing children mid-layout. Any exception is printed and swallowed, so callers
        // never see a failure.
        try {
            ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
            if (content.isInLayout()) {
                content.post(() -> {
                    clearAllSplashViewInternal(content);
                });
            } else {
                clearAllSplashViewInternal(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void clearAllSplashViewInternal(ViewGroup viewGroup) {
        // Matches are collected first and removed in a second loop, because removing inside the
        // index loop would shift later children down and skip some of them.
        List<SplashView> splashViews = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof SplashView) {
                splashViews.add((SplashView) childView);
            }
        }

        for (SplashView splashView : splashViews) {
            removeSplashView(viewGroup, splashView);
        }
    }

    private static void removeSplashView(ViewGroup viewGroup, SplashView splashView) {
        // Detach first, then cancel the timer so onFinish cannot fire for a removed view, and
        // notify the dismiss listener last with the already-detached view.
        viewGroup.removeView(splashView);
        if (null != splashView.mSplashCountDownTimer) {
            splashView.mSplashCountDownTimer.cancel();
        }
        if (null != splashView.mOnSplashViewDismissListener) {
            splashView.mOnSplashViewDismissListener.onSplashViewDismiss(splashView);
        }
    }


    /**
     * 设置倒计时
     */
    private void setCountDownTimer(int countDownSeconds, OnSplashCountDownFinishListener onSplashCountDownFinishListener) {
        this.mCountDownSeconds = countDownSeconds;
        this.mOnSplashCountDownFinishListener = onSplashCountDownFinishListener;

        // Cancels any earlier timer, so calling this twice leaves one timer, whose total comes
        // from the updated mCountDownSeconds.
        if (null != mSplashCountDownTimer) {
            mSplashCountDownTimer.cancel();
        }

        // Passes the starting value at once, before any tick.
        updateCountDownSecondText(countDownSeconds);
        // Not started here; SplashSettingWith.apply starts it after attaching the view, and only
        // when mCountDownSeconds is above zero.
        mSplashCountDownTimer = new InnerSplashCountDownTimer(this);
    }

    /**
     * Only hides. Passing false keeps whatever visibility findViews chose from the saas check.
     */
    protected void setHideBottomBrand(boolean isHide) {
        if (isHide) {
            mViewHolder.setVisibility(R.id.bp_brand_tag_container, View.GONE);

        }
    }

    private void setOnSplashViewDismissListener(OnSplashViewDismissListener mOnSplashViewDismissListener) {
        this.mOnSplashViewDismissListener = mOnSplashViewDismissListener;
    }

    /**
     * Each call creates a new SplashView for the given activity.
     */
    public static SplashSettingWith with(Activity activity) {
        return new SplashSettingWith(activity);
    }

    @Override
    protected void findViews(View contentView) {

        mViewHolder = new BaseEasyAdapter.BaseViewHolder(contentView);

        // An empty listener still makes the view clickable, so taps on the overlay are consumed
        // and do not reach the activity content underneath.
        setOnClickListener(view -> {

        });

        mViewSplashBg = mViewHolder.getView(R.id.bp_iv_splash_bg);
        mIvSplashCenter = ((ImageView) mViewHolder.getView(R.id.bp_iv_splash_center));
        mIvSplashCover = ((ImageView) mViewHolder.getView(R.id.bp_iv_splash_cover));

        ImageView brandAppIcon = (ImageView) mViewHolder.getView(R.id.iv_brand_app_icon);
        TextView brandAppNameTv = (TextView) mViewHolder.getView(R.id.tv_brand_app_name);
        SystemUtils.applyAppIcon(brandAppIcon);//品牌主属性相关配置
        SystemUtils.applyAppName(brandAppNameTv);
        // In saas mode the experience image and the brand container are hidden; otherwise both
        // show, and the background layer gets a 96dp bottom margin.
        mViewHolder.setVisibility(R.id.bp_iv_splash_experience, SaasAssistant.isEnable() ? View.GONE : View.VISIBLE);//saas情况需要隐藏
        mViewHolder.setVisibility(R.id.bp_brand_tag_container, SaasAssistant.isEnable() ? View.GONE : View.VISIBLE);//saas情况需要隐藏

        //非saas时设置底部间距
        if (!SaasAssistant.isEnable()) {
            ((ViewGroup.MarginLayoutParams) mViewSplashBg.getLayoutParams()).bottomMargin = SizeUtil.dp2px(getContext(), 96);
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bp_spashview_layout;
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    public SplashView setBgLayerBackgroundImage(@DrawableRes int resId) {
        mViewSplashBg.setBackgroundResource(resId);
        return this;
    }

    public SplashView setBgLayerBackgroundImage(Uri uri) {
        // Glide loads asynchronously, tied to this view. A custom target is used because the
        // drawable becomes a background, not an ImageView source. The background changes only on
        // success; a cleared load leaves the current one in place.
        Glide.with(this)
                .load(uri)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mViewSplashBg.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
        return this;
    }

    public void setCenterImage(@DrawableRes int resId) {
        mIvSplashCenter.setImageResource(resId);
    }

    public void setCenterImage(Uri uri) {
        Glide.with(this)
                .load(uri)
                .into(mIvSplashCenter);
    }

    public void setCoverImage(@DrawableRes int resId) {
        mIvSplashCover.setImageResource(resId);
    }

    public void setCoverImage(Uri uri) {
        Glide.with(this)
                .load(uri)
                .into(mIvSplashCover);
    }


    /**
     * Hook called with the starting value and on each tick. Its body here is empty, so a subclass
     * overrides it to show the number.
     */
    public void updateCountDownSecondText(int countDownSeconds) {
    }


    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }


    /**
     * A static nested class that holds the view through an explicit field, which onFinish sets to
     * null.
     */
    private static class InnerSplashCountDownTimer extends CountDownTimer {

        SplashView mSplashView;

        public InnerSplashCountDownTimer(SplashView splashView) {
            // The total is fixed at construction. For example, 5 seconds gives 5000 ms with a tick
            // every 1000 ms, and later changes to mCountDownSeconds do not alter it.
            super(splashView.mCountDownSeconds * 1000, 1000);
            this.mSplashView = splashView;
        }

        @Override
        public void onTick(long l) {
            if (null != mSplashView) {
                // Post-decrement: the current value is passed and then lowered, so starting from
                // 3, successive ticks pass 3, then 2, then 1.
                mSplashView.updateCountDownSecondText(mSplashView.mCountDownSeconds--);
            }
        }

        @Override
        public void onFinish() {
            // Finishing does not remove the view. Dismissal is left to the listener or to
            // applyAutoDismiss.
            if (null != mSplashView && null != mSplashView.mOnSplashCountDownFinishListener) {
                mSplashView.mOnSplashCountDownFinishListener.onSplashCountDownFinish(mSplashView);
            }

            // Drops the reference so the finished timer no longer holds the view, and any later
            // callback sees null and does nothing.
            mSplashView = null;
        }
    }

    public interface OnSplashViewDismissListener {
        void onSplashViewDismiss(SplashView splashView);
    }

    public interface OnSplashCountDownFinishListener {
        void onSplashCountDownFinish(SplashView splashView);
    }

    /**
     * Fired by apply() after the view is attached and any countdown has started.
     */
    public interface OnSplashViewStartListener {
        void onSplashViewStart(SplashView splashView);
    }

    /**
     * Builder whose setters pass straight to the SplashView made in the constructor, except the
     * start listener, which it keeps itself. Nothing appears until apply or applyAutoDismiss.
     */
    public static class SplashSettingWith {
        private Activity mActivity;
        private SplashView mSplashView;
        private ViewGroup mContentLayout;
        private int mCountDownSeconds;
        private OnSplashViewStartListener mOnSplashViewStartListener;


        public SplashSettingWith(Activity activity) {
            mActivity = activity;
            mSplashView = new SplashView(mActivity);
            // Uses the decor view so the overlay covers the whole window; clearAllSplashView
            // searches this same parent.
            mContentLayout = (ViewGroup) activity.getWindow().getDecorView();
        }


        public SplashSettingWith setBgLayerBackgroundImage(@DrawableRes int resId) {
            mSplashView.setBgLayerBackgroundImage(resId);
            return this;
        }

        public SplashSettingWith setCenterImage(@DrawableRes int resId) {
            mSplashView.setCenterImage(resId);
            return this;
        }

        public SplashSettingWith setOnSplashViewStartListener(OnSplashViewStartListener onSplashViewStartListener) {
            mOnSplashViewStartListener = onSplashViewStartListener;
            return this;
        }

        /**
         * Must be called before apply, since apply is the only place the timer is started.
         */
        public SplashSettingWith setCountDownSeconds(int countDownSeconds, SplashView.OnSplashCountDownFinishListener onSplashCountDownFinishListener) {
            mSplashView.setCountDownTimer(countDownSeconds, onSplashCountDownFinishListener);
            return this;
        }

        public SplashSettingWith setCoverImage(@DrawableRes int resId) {
            mSplashView.setCoverImage(resId);
            return this;
        }

        public SplashSettingWith setBgLayerBackgroundImage(Uri uri) {
            mSplashView.setBgLayerBackgroundImage(uri);
            return this;
        }

        public SplashSettingWith setCenterImage(Uri uri) {
            mSplashView.setCenterImage(uri);
            return this;
        }

        public SplashSettingWith setCoverImage(Uri uri) {
            mSplashView.setCoverImage(uri);
            return this;
        }

        public SplashSettingWith setOnSplashViewDismissListener(OnSplashViewDismissListener onSplashViewDismissListener) {
            mSplashView.setOnSplashViewDismissListener(onSplashViewDismissListener);
            return this;
        }

        /**
         * 是否隐藏底部品牌
         */
        public SplashSettingWith setHideBottomBrand(boolean isHide) {
            mSplashView.setHideBottomBrand(isHide);
            return this;
        }

        public void apply() {
            // Attached before the timer starts, so the first tick updates a view that is already
            // in the window.
            mContentLayout.addView(mSplashView);

            //设置倒计时
            if (null != mSplashView.mSplashCountDownTimer && mSplashView.mCountDownSeconds > 0) {
                // A count of zero or less leaves the timer unstarted, so no finish callback ever
                // comes.
                mSplashView.mSplashCountDownTimer.start();
            }

            if (null != mOnSplashViewStartListener) {
                mOnSplashViewStartListener.onSplashViewStart(mSplashView);
            }
        }

        public void applyAutoDismiss(long dismissDelayMillis) {
            apply();

            // The delay counts from the end of apply. Removal goes through removeSplashView, so
            // the timer is cancelled and the dismiss listener still runs.
            mSplashView.postDelayed(() -> {
                removeSplashView(mContentLayout, mSplashView);
            }, dismissDelayMillis);
        }

    }
}

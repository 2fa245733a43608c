/*
 * Floating control that collapses to a 48dp toggle and widens to 220dp to show share, audio and
 * exit buttons. Tapping the toggle or the arrow animates the view's layout width through
 * toggleMenu, and the expanded flag records which way the next tap goes. The other buttons post
 * numeric events to EventDispatcher. The ControlView callbacks do nothing here.
 */
package com.ixdevia.client.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylara.acsdk.android.R;

import java.util.concurrent.atomic.AtomicBoolean;

import control.ControlView;

public class FloatControlMenu extends FrameLayout implements ControlView {
    public FloatControlMenu(@NonNull Context context) {
        this(context, null);
    }

    public FloatControlMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatControlMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void updateNetworkStatus(String hidPds, String pps, boolean good) {

    }

    @Override
    public void inflateMenu(int cur) {

    }

    @Override
    public void onStateChanged(boolean idx) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void setMuteView(boolean isMute) {

    }

    private void initView(Context context) {

        collapsedWidth = util.CommonUtils.dp2px(context, 48);
        expandedWidth = util.CommonUtils.dp2px(context, 220);

        View rootView = View.inflate(context, R.layout.layout_float_menu, this);
        toggleView = rootView.findViewById(R.id.float_menu_toggle);
        arrowView = rootView.findViewById(R.id.float_menu_arrow);
        shareView = rootView.findViewById(R.id.float_menu_share);
        audioView = rootView.findViewById(R.id.float_menu_audio);
        exitView = rootView.findViewById(R.id.float_menu_exit);
        menuContainer = rootView.findViewById(R.id.menu_container);

        toggleView.setOnClickListener(this);
        arrowView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        audioView.setOnClickListener(this);
        exitView.setOnClickListener(this);
    }

    /**
     * The state is captured before it is flipped, so the listeners know the direction. At density
     * 3, expanding animates the width from 144 px to 660 px over 400 ms.
     */
    private void toggleMenu() {
        final boolean expandedBefore = expanded.get();
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(expandedBefore ? expandedWidth : collapsedWidth, expandedBefore ? collapsedWidth : expandedWidth);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The layout width is written on every frame, so the parent lays the view out
                // again as it grows or shrinks.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                int offset = (int) animation.getAnimatedValue();
                layoutParams.width = offset;
                setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When collapsing, the toggle comes back and the buttons hide only at the end, so
                // the buttons stay visible while the view shrinks.
                if (expandedBefore) {
                    getToggleView().setVisibility(VISIBLE);
                    getMenuContainer().setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // When expanding, the buttons appear at the start, so they are revealed as the
                // view widens.
                if (!expandedBefore) {
                    getToggleView().setVisibility(GONE);
                    getMenuContainer().setVisibility(VISIBLE);
                }
            }
        });
        valueAnimator.setDuration(400);

        // Flipped before the animation runs, so a second tap during the animation goes the other
        // way.
        expanded.set(expanded.get() ? false : true);

        // Cancelling the running animator fires its end listener. If a collapse is cut short by an
        // expand, the toggle is restored and then hidden again by the new start listener, so the
        // visibility ends up correct. Without the cancel, two animators would both write the
        // width.
        if (menuAnimator != null) {
            menuAnimator.cancel();
        }
        menuAnimator = valueAnimator;
        valueAnimator.start();
    }

    public ImageView getToggleView() {
        return toggleView;
    }

    public LinearLayout getMenuContainer() {
        return menuContainer;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.float_menu_toggle || id == R.id.float_menu_arrow) {
            toggleMenu();
        } else if (id == R.id.float_menu_share) {
            core.EventDispatcher.getInstance().post(5003, 2001);
        } else if (id == R.id.float_menu_exit) {
            core.EventDispatcher.getInstance().post(5009, null);
        } else if (id == R.id.float_menu_audio) {
            core.EventDispatcher.getInstance().post(5011, null);
        }
    }

    public int collapsedWidth, expandedWidth;
    public ImageView toggleView;
    public ImageView arrowView;
    public ImageView shareView;
    public ImageView audioView;
    public ImageView exitView;
    public LinearLayout menuContainer;

    /**
     * Starts collapsed; only toggleMenu changes it.
     */
    public volatile AtomicBoolean expanded = new AtomicBoolean(false);

    private ValueAnimator menuAnimator;
}

// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: a small working
// replacement written from the app's callers. A popup is a full-screen FrameLayout that show()
// adds over the activity's content and dismiss() removes again. It holds popupContentView, and
// that holds the popup's own layout (getImplLayoutId()), inflated once on the first show().
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.ShadowBgAnimator;

public abstract class BasePopupView extends FrameLayout {

    private static final String TAG = "BasePopupView";

    public PopupInfo popupInfo = new PopupInfo();
    protected ShadowBgAnimator shadowBgAnimator = new ShadowBgAnimator(this);
    /** Holds the popup's own layout; the variants place it on the screen. */
    protected FrameLayout popupContentView;
    /** The view inflated from getImplLayoutId(), or null before the first show(). */
    protected View popupImplView;

    private boolean isShow = false;
    private boolean created = false;

    public BasePopupView(Context context) {
        super(context);
        popupContentView = new FrameLayout(context);
        addView(popupContentView, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The popup's own layout; 0 shows an empty popup.
     */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Builds the popup once, on its first show(): the content, then onCreate().
     */
    protected void init() {
        initPopupContent();
        onCreate();
    }

    /**
     * Inflates getImplLayoutId() into popupContentView. Overrides call this first, then find
     * their views.
     */
    protected void initPopupContent() {
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            popupImplView = LayoutInflater.from(getContext()).inflate(layoutId, popupContentView, false);
            popupContentView.addView(popupImplView);
        }
    }

    /**
     * Runs once, after the content is built.
     */
    protected void onCreate() {
    }

    /**
     * Runs once the popup has been laid out on the screen; attach variants place their content
     * here.
     */
    protected void doAttach() {
    }

    /**
     * Runs after each dismiss, also when the activity goes away under a shown popup.
     */
    protected void onDismiss() {
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Adds the popup over the content of the activity its context belongs to. Without an
     * activity, or once it is finishing, nothing is shown.
     */
    public BasePopupView show() {
        if (isShow) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "no running activity to show " + getClass().getName() + " in");
            return this;
        }
        if (!created) {
            created = true;
            init();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup host = activity.findViewById(android.R.id.content);
        host.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        isShow = true;
        // Focus lets the back key reach dispatchKeyEvent below.
        setFocusableInTouchMode(true);
        requestFocus();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (isShow) {
                    doAttach();
                    if (popupInfo.hasShadowBg) {
                        shadowBgAnimator.showShadow();
                    }
                }
            }
        });
        return this;
    }

    public void dismiss() {
        if (hide()) {
            afterDismiss();
        }
    }

    /**
     * Dismisses the popup and drops its content; a later show() builds it again.
     */
    public void destroy() {
        if (hide()) {
            onDismiss();
        }
        popupContentView.removeAllViews();
        popupImplView = null;
        created = false;
    }

    private boolean hide() {
        if (!isShow) {
            return false;
        }
        isShow = false;
        shadowBgAnimator.hideShadow();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        return true;
    }

    private void afterDismiss() {
        onDismiss();
        if (popupInfo.isDestroyOnDismiss) {
            destroy();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The activity went away with the popup still shown.
        if (isShow) {
            isShow = false;
            afterDismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShow) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Touches that reach the popup itself never pass to the activity below; a tap off the
     * content dismisses it when the popup allows that.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside
                && !isOn(popupContentView, event)) {
            dismiss();
        }
        return true;
    }

    private boolean isOn(View child, MotionEvent event) {
        Rect rect = new Rect(0, 0, child.getWidth(), child.getHeight());
        offsetDescendantRectToMyCoords(child, rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

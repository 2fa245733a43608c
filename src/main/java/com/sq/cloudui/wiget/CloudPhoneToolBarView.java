/*
 * Renders the cloud phone screen's toolbar: a title that opens a slide list of title entries,
 * message, buy, layout-switch and scan buttons, and a more-features popup. Every click goes
 * through performItemClick, which sends a logged-out user to login for all types except scan code,
 * tracks analytics and forwards the type to the single OnMenuItemClickListener. The title entries
 * live in a PopupTopTitleSlideView created in findViews; choosing one updates the title text,
 * notifies the listener and dismisses the popup stored in mPopupView. refreshUi and
 * refreshLoginStatusUi set button visibility from login, CMS and goods state, and they rely on
 * findViews having built mViewHolder.
 */
package com.sq.cloudui.wiget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cloud.analysis.AnalysisDataUnionApi;
import com.lxj.xpopup.core.BasePopupView;
import com.sq.cloudui.LoginManager;
import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseWidgetView;
import com.sq.cloudui.pub.IntentUtils;
import com.sq.cloudui.thirdpart.xpopup.XPopupDialogHelper;
import com.sq.cloudui.thirdpart.xpopup.view.PopupTopTitleSlideView;
import com.sq.cloudui.ui.cloudphone.bean.TitleTextBean;
import com.sq.cloudui.ui.cloudphone.helper.MemoryHolder;
import com.sq.cloudui.ui.cloudphone.setting.LayoutMode;
import com.sq.cloudui.ui.cms.CmsManager;
import com.sq.cloudui.ui.cms.data.AppUiConfig;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

import java.util.List;

public class CloudPhoneToolBarView extends BaseWidgetView {
    /**
     * Click type codes passed to OnMenuItemClickListener.onMultiItemClick; TITLE_TEXT and
     * SCAN_CODE are handled in this class and never reach the listener.
     */
    public static final int CLICK_TYPE_AUTO_SWITCH_LAYOUT_MODE = 8;
    public static final int CLICK_TYPE_MENU_BUY = 2;
    public static final int CLICK_TYPE_MENU_MORE_FEAT = 1;
    public static final int CLICK_TYPE_MENU_MSG = 3;
    public static final int CLICK_TYPE_MENU_SCAN_CODE = 7;
    public static final int CLICK_TYPE_MENU_TITLE_TEXT = 4;
    public static final int CLICK_TYPE_REFRESH = 5;
    public static final int CLICK_TYPE_SELECT_LAYOUT_MODE = 6;
    private static final String TAG = "CloudPhoneToolBarView";
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Content of the title slide list, created once in findViews; it holds the current selection
     * that getCurrentMenuSelectBean and selectTitleItem read.
     */
    private PopupTopTitleSlideView mPopupTopTitleSlideView;
    private TextView mToolbarTitle;
    private BaseEasyAdapter.BaseViewHolder mViewHolder;
    /**
     * Set only when a title click shows the slide list; the selection listener in findViews
     * dismisses it.
     */
    private BasePopupView mPopupView = null;

    public CloudPhoneToolBarView(@NonNull Context context) {
        super(context);
    }

    public CloudPhoneToolBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudPhoneToolBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public CloudPhoneToolBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Title clicks need login, and they open the slide list only when it has more than one entry,
     * since a single entry leaves nothing to switch to. Every type other than scan code needs
     * login and a listener; it is tracked as a click tagged title_switch_layout for
     * AUTO_SWITCH_LAYOUT_MODE and null otherwise, then forwarded. A logged-out user gets the login
     * screen with an empty Bundle.
     */
    private void performItemClick(View view, int i) {
        if (i == CLICK_TYPE_MENU_TITLE_TEXT) {
            if (!LoginManager.getInstance().isLogin()) {
                IntentUtils.startLoginActivity(getContext(), new Bundle());
            } else {
                List<TitleTextBean> slideMenuList = mPopupTopTitleSlideView.getSlideMenuList();
                if (slideMenuList != null && slideMenuList.size() > 1) {
                    mPopupView = XPopupDialogHelper.getInstance().showDeviceTopTitleSlideListPopup(getContext(), view,mPopupTopTitleSlideView);
                }
            }
        } else if (i != CLICK_TYPE_MENU_SCAN_CODE) {
            if (!LoginManager.getInstance().isLogin()) {
                IntentUtils.startLoginActivity(getContext(), new Bundle());
            } else if (mOnMenuItemClickListener != null) {
                String traceEventTag=null;
                if(i==CLICK_TYPE_AUTO_SWITCH_LAYOUT_MODE){
                    traceEventTag="title_switch_layout";
                }
                AnalysisDataUnionApi.getInstance().trackEvent("click", traceEventTag);
                mOnMenuItemClickListener.onMultiItemClick(view, i);
            }
        } else {
            // Scan code works without login: it tracks qr_scan and opens the QR scanner for
            // sharing a device directly, without involving the listener.
            AnalysisDataUnionApi.getInstance().trackEvent("click", "qr_scan");
            IntentUtils.startQrScanActivityForShareDevice(getContext());
        }
    }

    /**
     * Builds a new menu on each call with refresh and layout-mode entries, and adds scan code only
     * when CMS enables it; all entries share one solid tint and route back through
     * performItemClick.
     */
    private void showMoreFeatPopup(View view) {
        ColorStateList iconColor = ColorStateList.valueOf(0xFF333333);
        MenuListPopup.Builder moreFeatPopup = new MenuListPopup.Builder(getContext()).addMenu(R.mipmap.bp_ic_refresh_cirlce_black, iconColor, R.string.bp_ui_refresh, v
                -> performItemClick(v, CLICK_TYPE_REFRESH)).addMenu(R.mipmap.bp_ic_pop_switch_layout_mode, iconColor, R.string.bp_ui_switch_layout_mode, v
                -> performItemClick(v, CLICK_TYPE_SELECT_LAYOUT_MODE));
        if (CmsManager.getInstance().isEnableScanCode()) {
            moreFeatPopup.addMenu(R.mipmap.cu_ic_tool_bar_scan_code, iconColor, R.string.bp_ui_scan_scan, v -> performItemClick(v, CLICK_TYPE_MENU_SCAN_CODE));
        }
        moreFeatPopup.showAt(view);
    }

    @Override
    protected void findViews(View view) {
        // The holder wraps this view itself, so button lookups, visibility and click wiring all go
        // through its ids.
        mViewHolder = new BaseEasyAdapter.BaseViewHolder(this);
        mToolbarTitle = mViewHolder.getView(R.id.bp_toolbar_title);
        // Created here rather than on each title click, so the same instance, and its selection,
        // is reused by every title popup and selectTitleItem can use it before the list is ever
        // shown.
        mPopupTopTitleSlideView = new PopupTopTitleSlideView(getContext());
        // On selection: show the chosen entry's text as the title, tell the listener, then close
        // the popup.
        mPopupTopTitleSlideView.setOnSelectItemChangeListener((selectBean, position) -> {
            mToolbarTitle.setText(selectBean.getTextResId());
            if (mOnMenuItemClickListener != null) {
                mOnMenuItemClickListener.onTitleBarMenuItemChange(selectBean, position);
            }
            mPopupView.dismiss();
        });
        mViewHolder.setOnClickListener(R.id.bp_toolbar_msg_menu, v -> performItemClick(v, CLICK_TYPE_MENU_MSG));
        mViewHolder.setOnClickListener(R.id.bp_toolbar_buy_menu, v -> performItemClick(v, CLICK_TYPE_MENU_BUY));
        mViewHolder.setOnClickListener(R.id.bp_toolbar_more_feat, v -> showMoreFeatPopup(v));
        mViewHolder.setOnClickListener(R.id.bp_toolbar_switch_mode, v -> performItemClick(v, CLICK_TYPE_AUTO_SWITCH_LAYOUT_MODE));
        mViewHolder.setOnClickListener(R.id.bp_toolbar_scan_code, new OnClickListener() {
            @Override
            public void onClick(View view) {
                performItemClick(view, CLICK_TYPE_MENU_SCAN_CODE);
            }
        });
        mToolbarTitle.setOnClickListener(v -> performItemClick(v, CLICK_TYPE_MENU_TITLE_TEXT));
        // Applies the initial button visibility once the views are found.
        refreshUi();
    }

    public TitleTextBean getCurrentMenuSelectBean() {
        return mPopupTopTitleSlideView.getSelectTitleTextBean();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bp_toolbar_cloud_phone;
    }

    @Override
    protected void initCmsContent(AppUiConfig config) {

    }

    /**
     * Re-reads login state on each attach so the layout-switch button matches the current login.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshLoginStatusUi(LoginManager.getInstance().isLogin());
    }

    /**
     * Only the layout-switch button depends on login here; the other buttons deal with logged-out
     * users in performItemClick instead.
     */
    public void refreshLoginStatusUi(boolean isLogin) {
        mViewHolder.setVisibility(R.id.bp_toolbar_switch_mode, isLogin ? VISIBLE : GONE);
    }

    public void refreshUi() {
        boolean isLogined = LoginManager.getInstance().isLogin();
        refreshLoginStatusUi(isLogined);
        // The buy button shows only when CMS enables payment and MemoryHolder has a goods list; if
        // either is missing, the button is hidden.
        if (!CmsManager.getInstance().isEnablePayment()) {
            mViewHolder.setVisibility(R.id.bp_toolbar_buy_menu, View.GONE);
        } else {
            mViewHolder.setVisibility(R.id.bp_toolbar_buy_menu, MemoryHolder.INSTANCE.hasGoodsList() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Selects by id in the slide list, passing fromUserTouch through, then copies the resulting
     * selection's text to the title so that both agree.
     */
    public void selectTitleItem(int titleDataItemId, boolean fromUserTouch) {
        mPopupTopTitleSlideView.selectItemById(titleDataItemId, fromUserTouch);
        mToolbarTitle.setText(mPopupTopTitleSlideView.getSelectTitleTextBean().getTextResId());
    }

    public void setLayoutViewMode(LayoutMode mode) {
        // FOUR_GRID_PAGER and GRID share the four-grid icon; every other mode shows the default
        // icon.
        if (mode == LayoutMode.FOUR_GRID_PAGER || mode == LayoutMode.GRID) {
            mViewHolder.setImageResource(R.id.bp_toolbar_switch_mode, R.mipmap.bp_ic_title_bar_layout_mode_four_grid);
        } else {
            mViewHolder.setImageResource(R.id.bp_toolbar_switch_mode, R.mipmap.bp_ic_title_bar_layout_mode_default);
        }
    }

    /**
     * Replaces any earlier listener; with null, clicks and title changes are no longer forwarded.
     */
    public void setOnItemClickListener(OnMenuItemClickListener l) {
        mOnMenuItemClickListener = l;
    }

    /**
     * onMultiItemClick gets the click types other than title text and scan code;
     * onTitleBarMenuItemChange gets the chosen slide-list entry and its position.
     */
    public interface OnMenuItemClickListener {
        void onMultiItemClick(View v, int type);

        void onTitleBarMenuItemChange(TitleTextBean titleTextBean, int position);
    }
}

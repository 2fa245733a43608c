package com.sq.cloudui.ui.cloudphone.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseWidgetView;
import com.sq.cloudui.pub.CollectionUtils;
import com.sq.cloudui.pub.storage.LocalStorage;
import com.sq.cloudui.ui.cloudphone.adapter.BaseMachineListAdapter;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.ui.cloudphone.setting.LayoutMode;
import com.sq.cloudui.ui.cms.CmsManager;
import com.sq.cloudui.wiget.MenuListPopup;
import com.sq.cloudui.wiget.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The home's phones, shown in one of the layout modes (grid, card list, four-grid pages, or the
 * batch selection), the last list mode kept across starts. With no phone it shows a state page
 * whose button offers the free claim (type 4 to the OnItemChildClickListener) or a purchase
 * (type 3); on the shared tabs it just says the list is empty.
 */
public class CloudPhoneLayout extends BaseWidgetView {

    private static final String KEY_LAYOUT_MODE = "KEY_CPL_LAYOUT_MODE";
    /** The modes autoSwitchNextLayoutMode() steps through. */
    private static final LayoutMode[] LIST_MODES = {LayoutMode.GRID, LayoutMode.CARD_LIST, LayoutMode.FOUR_GRID_PAGER};
    private static final int EMPTY_PLAIN = 0;
    private static final int EMPTY_BUY_NOW = 3;
    private static final int EMPTY_FREE_BUY = 4;

    // set in findViews, which runs before field initialisers would
    private Map<LayoutMode, BaseCpModeLayout> mModeLayouts;
    private List<DeviceMachine> mDeviceList;
    private List<OnLayoutModeChangeListener> mModeListeners;
    private ViewGroup mModeContainer;
    private View mStateLayout;
    private TextView mStateText;
    private TextView mStateButton;
    private View mRefreshing;
    private LayoutMode mLayoutMode;
    private LayoutMode mListMode;
    private int mEmptyType;
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    private BaseMachineListAdapter.OnChildClickListener mOnChildClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public CloudPhoneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bp_layout_cloud_phone;
    }

    @Override
    protected void findViews(View root) {
        mModeLayouts = new EnumMap<>(LayoutMode.class);
        mDeviceList = new ArrayList<>();
        mModeListeners = new ArrayList<>();
        mModeContainer = findViewById(R.id.bp_cpl_mode_container);
        mStateLayout = findViewById(R.id.bp_cpl_state_layout);
        mStateText = findViewById(R.id.bp_cpl_state_text);
        mStateButton = findViewById(R.id.bp_cpl_state_button);
        mRefreshing = findViewById(R.id.bp_cpl_refreshing);
        mStateButton.setOnClickListener(v -> {
            if (mOnItemChildClickListener != null) {
                mOnItemChildClickListener.onClick(v, mEmptyType, null);
            }
        });
        mListMode = LayoutMode.valueOf(LocalStorage.getDefault().getString(KEY_LAYOUT_MODE, LayoutMode.GRID.name()));
        showLayoutMode(mListMode);
    }

    private BaseCpModeLayout getModeLayout(LayoutMode mode) {
        BaseCpModeLayout layout = mModeLayouts.get(mode);
        if (layout == null) {
            if (mode == LayoutMode.CARD_LIST) {
                layout = new CardListModeLayout(getContext());
            } else if (mode == LayoutMode.FOUR_GRID_PAGER) {
                layout = new FourGridPagerModeLayout(getContext());
            } else if (mode == LayoutMode.BATCH_OPERATION) {
                GridSelectionModeLayout selection = new GridSelectionModeLayout(getContext());
                selection.setOnInteractionListener(() -> switchLayoutMode(mListMode));
                layout = selection;
            } else {
                layout = new GridModeLayout(getContext());
            }
            layout.setOnAdapterChildClickListener(mOnChildClickListener);
            mModeContainer.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mModeLayouts.put(mode, layout);
        }
        return layout;
    }

    private void showLayoutMode(LayoutMode mode) {
        mLayoutMode = mode;
        BaseCpModeLayout shown = getModeLayout(mode);
        for (BaseCpModeLayout layout : mModeLayouts.values()) {
            layout.setVisibility(layout == shown ? VISIBLE : GONE);
        }
        shown.setDataList(new ArrayList<>(mDeviceList));
    }

    /** Shows the phones in mode; a list mode is kept for the next start. */
    public void switchLayoutMode(LayoutMode mode) {
        if (mode == mLayoutMode) {
            return;
        }
        if (mode != LayoutMode.BATCH_OPERATION) {
            mListMode = mode;
            LocalStorage.getDefault().edit().putString(KEY_LAYOUT_MODE, mode.name()).apply();
        }
        showLayoutMode(mode);
        for (OnLayoutModeChangeListener listener : new ArrayList<>(mModeListeners)) {
            listener.onLayoutModeChange(mode);
        }
    }

    /** The next list mode after the one shown. */
    public void autoSwitchNextLayoutMode() {
        int next = 0;
        for (int i = 0; i < LIST_MODES.length; i++) {
            if (LIST_MODES[i] == mLayoutMode) {
                next = (i + 1) % LIST_MODES.length;
            }
        }
        switchLayoutMode(LIST_MODES[next]);
    }

    /** Lets the user pick the layout mode, the batch selection among them. */
    public void showSwitchLayoutPopup() {
        ColorStateList color = ColorStateList.valueOf(0xFF333333);
        new MenuListPopup.Builder(getContext())
                .addMenu(R.mipmap.bp_ic_title_bar_layout_mode_default, color, R.string.bp_ui_layout_mode_grid, v -> switchLayoutMode(LayoutMode.GRID))
                .addMenu(R.mipmap.bp_ic_title_bar_layout_mode_default, color, R.string.bp_ui_layout_mode_card_list, v -> switchLayoutMode(LayoutMode.CARD_LIST))
                .addMenu(R.mipmap.bp_ic_title_bar_layout_mode_four_grid, color, R.string.bp_ui_layout_mode_four_grid, v -> switchLayoutMode(LayoutMode.FOUR_GRID_PAGER))
                .addMenu(R.drawable.bp_ic_cp_reboot_state, color, R.string.bp_ui_layout_mode_batch, v -> switchLayoutMode(LayoutMode.BATCH_OPERATION))
                .showAt(this);
    }

    public LayoutMode getLayoutViewMode() {
        return mLayoutMode;
    }

    public void setDataList(List<DeviceMachine> list) {
        mDeviceList = new ArrayList<>(list);
        getModeLayout(mLayoutMode).setDataList(new ArrayList<>(mDeviceList));
        showState();
    }

    public void addDataList(List<DeviceMachine> list) {
        mDeviceList.addAll(list);
        getModeLayout(mLayoutMode).addDataList(list);
        showState();
    }

    /** The phones shown; a change to it shows once it is set again. */
    public List<DeviceMachine> getDeviceList() {
        return mDeviceList;
    }

    public List<String> getUserPhoneIdList() {
        return CollectionUtils.map2List(mDeviceList, DeviceMachine::getUserPhoneId);
    }

    public int getItemCount() {
        return mDeviceList.size();
    }

    /** Shows the loading wheel; turned on, it has the list loaded (the OnRefreshListener). */
    public void setRefreshing(boolean refreshing) {
        mRefreshing.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing && mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    /** The state page offers what the user's service offers: a free phone, or else a purchase. */
    public void checkShowMultipleEmptyPage() {
        showEmpty(CmsManager.getInstance().getAppUiConfig().isEnableFreeBuy() ? EMPTY_FREE_BUY : EMPTY_BUY_NOW);
    }

    public void showEmptyPage() {
        showEmpty(EMPTY_PLAIN);
    }

    public void showFreeBuy() {
        showEmpty(EMPTY_FREE_BUY);
    }

    public void showBuyNow() {
        showEmpty(EMPTY_BUY_NOW);
    }

    private void showEmpty(int type) {
        mEmptyType = type;
        showState();
    }

    private void showState() {
        mStateLayout.setVisibility(mDeviceList.isEmpty() ? VISIBLE : GONE);
        mStateText.setText(mEmptyType == EMPTY_PLAIN ? R.string.bp_ui_status_empty : R.string.bp_ui_cpl_no_phone);
        mStateButton.setVisibility(mEmptyType == EMPTY_PLAIN ? GONE : VISIBLE);
        mStateButton.setText(mEmptyType == EMPTY_FREE_BUY ? R.string.bp_ui_cpl_free_buy : R.string.bp_ui_cpl_buy_now);
    }

    /** The phone's card shows its new screenshot (force: even an unchanged one). */
    public void notifyRefreshScreenshot(String userPhoneId, boolean force) {
        notifyRefreshItem(userPhoneId);
    }

    public void notifyRefreshItem(String userPhoneId) {
        getModeLayout(mLayoutMode).notifyRefreshItem(userPhoneId);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnAdapterChildClickListener(BaseMachineListAdapter.OnChildClickListener listener) {
        mOnChildClickListener = listener;
        for (BaseCpModeLayout layout : mModeLayouts.values()) {
            layout.setOnAdapterChildClickListener(listener);
        }
    }

    /** Taps on the state page's button: type 3 buy, 4 free claim. */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void addOnLayoutModeChangeListener(OnLayoutModeChangeListener listener) {
        mModeListeners.add(listener);
    }

    public void removeOnLayoutModeChangeListener(OnLayoutModeChangeListener listener) {
        mModeListeners.remove(listener);
    }

    public interface OnLayoutModeChangeListener {
        void onLayoutModeChange(LayoutMode layoutMode);
    }
}

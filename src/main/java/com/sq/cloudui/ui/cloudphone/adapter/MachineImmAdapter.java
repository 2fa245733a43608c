/*
 * Immersive device-card adapter: each card holds a nested RecyclerView of function buttons taken
 * from the CMS home menu list. onCreateViewHolder picks the nested list's layout manager from the
 * screen orientation and installs a MachineFunctionBtnAdapter. onBindView refills that adapter
 * with the menu, filtering it for shared devices. bindClickListener maps each button's key to an
 * action code and sends it through performChildClick. The adapter also covers offline or rebooting
 * devices with a black mask and enables the background-view tap.
 */
package com.sq.cloudui.ui.cloudphone.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.sq.cloudui.R;
import com.sq.cloudui.pub.CollectionUtils;
import com.sq.cloudui.pub.Dialogs;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.ui.cloudphone.data.MachineUiState;
import com.sq.cloudui.ui.cms.CmsManager;
import com.sq.cloudui.ui.cms.CmsUtils;
import com.sq.cloudui.ui.cms.data.MenuItemBean;
import com.sq.cloudui.ui.manager.util.MachineManagerUtil;
import com.sq.cloudui.util.SizeUtil;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;
import com.sq.cloudui.wiget.state.StateNetImageView;

import java.util.Objects;

import java.util.List;

public class MachineImmAdapter extends BaseMachineListAdapter {

    //region native override
    @Override
    public int getItemResId(int position) {
        return R.layout.bp_item_cloud_phone_imm;
    }

    /**
     * Each call returns a new adapter, so each holder owns its own button adapter.
     */
    private MachineFunctionBtnAdapter createFunctionBtnAdapter() {
        return new MachineFunctionBtnAdapter();
    }


    @Override
    public void onBindView(@NonNull BaseEasyAdapter.BaseViewHolder holder, DeviceMachine item, int position) {
        super.onBindView(holder, item, position);
        RecyclerView rvBottomMenus = holder.getView(R.id.bp_cpl_rv_function_btn_list);
        RecyclerView.LayoutManager layoutManager = rvBottomMenus.getLayoutManager();
        // With no item animator, the full-list refresh on every bind runs without change
        // animations.
        rvBottomMenus.setItemAnimator(null);


        RecyclerView.Adapter functionBtnAdapter = rvBottomMenus.getAdapter();
        // onCreateViewHolder normally sets the adapter; this creates one if a holder has none.
        if (functionBtnAdapter == null) {
            functionBtnAdapter = createFunctionBtnAdapter();
            rvBottomMenus.setAdapter(functionBtnAdapter);
        }


        List<MenuItemBean> menuList = CmsManager.getInstance().getHomeCplMenuList();

        // Shared devices get the menu filtered by SharedMachineMenuFilter; all other devices get
        // the full CMS list.
        if (item.isBeShared()) {
            menuList = CollectionUtils.filterList(menuList, new SharedMachineMenuFilter());
        }

        MachineFunctionBtnAdapter menuAdapter = (MachineFunctionBtnAdapter) functionBtnAdapter;
        menuAdapter.setDataList(menuList);

        // Every row is marked changed after the data is set, so each button rebinds state such as
        // the lock selection.
        functionBtnAdapter.notifyItemRangeChanged(0, functionBtnAdapter.getItemCount());


    }

    @Override
    protected boolean isPerformItemViewOpenCpClick() {
        // Lets the base class attach the code 16 click to the background view.
        return true;
    }

    @Override
    protected void bindDeviceStatus(BaseEasyAdapter.BaseViewHolder holder, DeviceMachine item, int position, MachineUiState machineUiState) {
        super.bindDeviceStatus(holder, item, position, machineUiState);

        // The mask covers only the offline and reboot states; any other state hides it, so a
        // previous mask does not stay visible.
        if (machineUiState == MachineUiState.offline || machineUiState == MachineUiState.reboot) {
            holder.setVisibility(R.id.bp_cpl_black_mask, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.bp_cpl_black_mask, View.GONE);
        }
    }

    /**
     * 绑定功能按钮点击事件
     *
     * @param holder     holder
     * @param item       item
     * @param position   position
     * @param selectInfo selectInfo
     */
    @Override
    protected void bindClickListener(BaseEasyAdapter.BaseViewHolder holder, DeviceMachine item, int position, Object selectInfo) {
        super.bindClickListener(holder, item, position, selectInfo);

        RecyclerView rvFunBtns = holder.getView(R.id.bp_cpl_rv_function_btn_list);
        RecyclerView.Adapter funBtnsAdapter = rvFunBtns.getAdapter();
        // With no button adapter there are no button clicks to route.
        if (funBtnsAdapter == null) {
            return;
        }

        if (funBtnsAdapter instanceof MachineFunctionBtnAdapter) {
            ((MachineFunctionBtnAdapter) funBtnsAdapter).setOnItemClickListener((listAdapter, btnItemView, btnItem, btnItemPosition) -> {
                String key = btnItem.getKey();

                // Known keys map to fixed codes: setting 1, handup 14, uploadApp 8,
                // uploadContracts 9, lock 10, uploadPic 11, restart 3, share 13. The position
                // passed is the button's position in the menu, not the card's position.
                switch (key) {
                    case "setting":
                        performChildClick(btnItemView, 1, item, btnItemPosition, btnItem);
                        break;
                    case "handup":
                        performChildClick(btnItemView, 14, item, btnItemPosition, btnItem);
                        break;
                    case "uploadApp":
                        performChildClick(btnItemView, 8, item, btnItemPosition, btnItem);
                        break;
                    case "uploadContracts":
                        performChildClick(btnItemView, 9, item, btnItemPosition, btnItem);
                        break;
                    case "lock":
                        performChildClick(btnItemView, 10, item, btnItemPosition, btnItem);
                        break;
                    case "uploadPic":
                        performChildClick(btnItemView, 11, item, btnItemPosition, btnItem);
                        break;
                    case "restart":
                        // 重启前先弹出确认框
                        Dialogs.showRebootTipDialog(btnItemView.getContext(), dialog -> {
                            performChildClick(btnItemView, 3, item, btnItemPosition, btnItem);
                        });
                        break;
                    case "share":
                        performChildClick(btnItemView, 13, item, btnItemPosition, btnItem);
                        break;
                    default:
                        // For unknown keys, items whose type is not cloudApp send code 10086 with
                        // the menu item as extra. cloudApp items send code 17 with the key string
                        // as extra; for example, key "x" yields code 17 with extra "x".
                        if (isNotCloudAppItem(btnItem)) {
                            performChildClick(btnItemView, 10086, item, btnItemPosition, btnItem);
                        } else {
                            performChildClick(btnItemView, 17, item, btnItemPosition, key);
                        }

                        break;
                }
            });
        }


    }

    /**
     * Returns true for any type other than "cloudApp", including a null type, because equals is
     * called on the literal.
     */
    public static boolean isNotCloudAppItem(MenuItemBean btnItem) {
        return !"cloudApp".equals(btnItem.getType());
    }


    @CallSuper
    @Override
    @NonNull
    public BaseEasyAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        BaseEasyAdapter.BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, position);
        RecyclerView rvFunBtns = baseViewHolder.getView(R.id.bp_cpl_rv_function_btn_list);

        // The layout manager is chosen once per holder: a 4-column vertical grid in portrait,
        // otherwise a horizontal list.
        if (ScreenUtils.isPortrait()) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(rvFunBtns.getContext(),
                    4, RecyclerView.VERTICAL, false);
            rvFunBtns.setLayoutManager(gridLayoutManager);
        } else {
            rvFunBtns.setLayoutManager(new LinearLayoutManager(rvFunBtns.getContext(), RecyclerView.HORIZONTAL, false));
        }
        // Each holder gets a new button adapter here, and onBindView fills it later.
        rvFunBtns.setAdapter(createFunctionBtnAdapter());

        return baseViewHolder;
    }
//endregion

    //region inner class

    private static class MachineFunctionBtnAdapter extends BaseEasyAdapter<MenuItemBean> {

        @Override
        public int getItemResId(int position) {
            return R.layout.bp_cpl_item_menu_icon_text;
        }

        @Override
        public void onBindView(@NonNull BaseViewHolder holder, MenuItemBean item, int position) {
            // Only the lock button reflects a setting and is selected while screen lock is
            // enabled; every other button is set unselected so no earlier selection carries over.
            if (Objects.equals(item.getKey(), "lock")) {
                holder.itemView.setSelected(MachineManagerUtil.isIsEnableScreenLock());
            } else {
                holder.itemView.setSelected(false);
            }

            final String background = item.getBackground();
            // The background is chosen in priority order: a non-empty CMS background string, then
            // a drawable object, then the drawable resource id.
            if (!TextUtils.isEmpty(background)) {
                CmsUtils.applyBackground(holder.getView(R.id.bp_cpl_layout_menu_bg), background);
            } else {
                if (item.getBackgroundDrawable() == null) {
                    holder.setBackground(R.id.bp_cpl_layout_menu_bg, item.getBackgroundDrawableResId());
                } else {
                    holder.setBackground(R.id.bp_cpl_layout_menu_bg, item.getBackgroundDrawable());
                }
            }

            StateNetImageView netImageView = holder.getView(R.id.bp_cpl_menu_wt_icon);
            // Both remote icons and both default resources are passed, giving the view a normal
            // image and an active image.
            netImageView.setStateImage(item.getIcon(), item.getActiveIcon(), item.getIconResDefault(), item.getIconResDefaultActive());

            holder.setText(R.id.bp_cpl_menu_tv_text_name, item.getText());
            // Clicks go through performItemClickListener to the listener that
            // MachineImmAdapter.bindClickListener sets.
            holder.itemView.setOnClickListener(v -> performItemClickListener(v, item, position));
        }

        @CallSuper
        @Override
        public @NonNull
        BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
            BaseViewHolder holder = super.onCreateViewHolder(parent, position);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // In landscape the width from the layout is kept and 12 dp side padding is
            // added. Otherwise the button fills the width with no side padding. Vertical padding
            // is kept in both cases.
            if (ScreenUtils.isLandscape()) {
                // 保持原宽度, 只设置左右间距
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                final int horizontalPadding = 0;
                holder.itemView.setPadding(horizontalPadding, holder.itemView.getPaddingTop(), horizontalPadding, holder.itemView.getPaddingBottom());
                return holder;
            }
            final int horizontalPadding = SizeUtil.dp2px(holder.itemView.getContext(), 12);
            holder.itemView.setPadding(horizontalPadding, holder.itemView.getPaddingTop(), horizontalPadding, holder.itemView.getPaddingBottom());
            return holder;
        }

    }
    // endregion

}

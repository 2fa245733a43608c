/*
 * Shows the permission entries and their descriptions in a vertical RecyclerView, and keeps that
 * list current after visits to system settings. initData builds the list (ten built-in entries,
 * then whatever PermissionSdk.appendItem returns) and hands it to the adapter. initListener uses
 * the mAdapter created in initView and sets a flag when the adapter reports a go-to-settings
 * click. onResume consumes that flag by calling refresh, which runs initData again. An inner item
 * decoration spaces the rows, paints one shared rounded background behind every row except the
 * last adapter item, and paints a separate card behind that last item.
 */
package com.sq.cloudui.ui.permission;

import android.Manifest;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.permission.PermissionManager;
import com.sq.cloudui.CloudUISdk;
import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseFragment;
import com.sq.cloudui.base.BasePresenter;
import com.sq.cloudui.ui.permission.adapter.PermissionManagerAdapter;
import com.sq.cloudui.wiget.SimpleTitleBar;

import f2.PermissionItem;
import h2.PermissionSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * @Description: 权限管理界面
 * 1、SDK 自带权限
 * 2、其他独立 SDK 权限
 */
public class PermissionManagerFragment extends BaseFragment {

    private RecyclerView                   mRecyclerView;
    private PermissionManagerAdapter       mAdapter;
    /**
     * Set by the go-to-settings click listener and cleared in onResume after a single refresh, so
     * coming back from any other screen does not rebuild the list.
     */
    private boolean                        mNeedRefreshWhenResume;

    @Override
    protected int getLayout() {
        return R.layout.bp_layout_permission_mamager;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        CloudUISdk.getInstance().isUISdkInitialized();

        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.bp_pm_title_bar);
        titleBar.setBackIconClickListener(v -> onBackPressed());

        mRecyclerView = (RecyclerView) findViewById(R.id.bp_rv_permission_manager);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new PermissionManagerAdapter(getContext());
        // The decoration reads mContext in its field initializers, so it has to be constructed
        // here, once the fragment has a context.
        mRecyclerView.addItemDecoration(new BlockListBackgroundDecoration());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemChildClickListener((view, type, data) -> {
            // Only the click that opened the app's settings (CLICK_TYPE_GO_SETTING) sets the flag.
            if (PermissionManagerAdapter.CLICK_TYPE_GO_SETTING == type) { // 用户可能前往系统设置修改权限，返回时刷新
                mNeedRefreshWhenResume = true;
            }
        });
    }

    @Override
    protected String getDataAnalysisPageName() {
        return "page_permission_manager";
    }

    /**
     * Builds the ten built-in entries in a fixed order, then fills in their descriptions. Three
     * keys take theirs from PermissionSdk. Entries with no permission names keep the empty
     * description they were created with. Every other entry asks PermissionManager to describe its
     * permission names.
     */
    private List<PermissionItem> getPermissionBlockList() {
        PermissionItem[] permitItem = new PermissionItem[10];
        // item 0：地理位置
        permitItem[0] = new PermissionItem("APP_LOCATION",
                getString(R.string.bp_ui_item_get_location_permission), "", false,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION});

        // item 1：摄像头
        permitItem[1] = new PermissionItem("APP_CAMERON",
                getString(R.string.bp_ui_item_get_cameron_permission), "", false,
                new String[]{Manifest.permission.CAMERA});

        // item 2：麦克风
        permitItem[2] = new PermissionItem("APP_MICROPHONE",
                getString(R.string.bp_ui_item_get_microphone_permission), "", false,
                new String[]{Manifest.permission.RECORD_AUDIO});

        // item 3：本地存储，注意 tiramisu 以后版本的特殊处理
        String storageTitle = getString(R.string.bp_ui_item_get_storage_permission);
        String[] storagePermits;
        // On API 33 and above, storage is described through MANAGE_EXTERNAL_STORAGE alone. On
        // lower levels both the read and the write permission are passed, so the description
        // covers two names.
        if (Build.VERSION.SDK_INT >= 33) {
            storagePermits = new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE};
        } else {
            storagePermits = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        permitItem[3] = new PermissionItem("APP_STORAGE", storageTitle, "", false, storagePermits);

        // item 4：手机状态
        permitItem[4] = new PermissionItem("APP_PHONE",
                getString(R.string.bp_ui_item_get_phone_permission), "", false,
                new String[]{Manifest.permission.READ_PHONE_STATE});

        // item 5：短信发送
        permitItem[5] = new PermissionItem("APP_SMS",
                getString(R.string.bp_ui_item_get_sms_permission), "", false,
                new String[]{Manifest.permission.SEND_SMS});

        // item 6：应用列表（特殊权限）
        permitItem[6] = new PermissionItem("APP_PACKAGES_INFO",
                getString(R.string.bp_ui_item_get_packages_info_permission), "", true,
                new String[]{});

        // item 7：剪切板权限
        permitItem[7] = new PermissionItem("APP_CLIPBOARD",
                getString(R.string.bp_ui_item_get_clipboard_permission), "", true,
                new String[]{});

        // item 8：本地输入法(无需权限)
        permitItem[8] = new PermissionItem("CLOUD_USE_LOCAL_IME",
                getString(R.string.bp_ui_per_use_local_ime), "", true,
                new String[]{});

        // item 9，系统通知管理
        permitItem[9] = new PermissionItem("CLOUD_APP_NOTIFICATION",
                getString(R.string.bp_ui_item_cloud_app_notification_permission), null, false,
                null);

        List<PermissionItem> pmList = Arrays.asList(permitItem);
        // Arrays.asList gives a fixed-size view backed by the array; copying it yields a separate
        // ArrayList that is iterated and returned. setDescription changes the same item objects
        // either way.
        List<PermissionItem> retList = new ArrayList<>(pmList);
        for (PermissionItem pmItem : retList) {
            String[] pmNames = pmItem.getPermissionNames();
            String key = pmItem.getKey();

            // 特殊处理 >> 剪切板、系统通知、本地输入法
            if ("APP_CLIPBOARD".equals(key)
                    || "CLOUD_APP_NOTIFICATION".equals(key)
                    || "CLOUD_USE_LOCAL_IME".equals(key)) {
                // CLOUD_APP_NOTIFICATION has null permission names, so it has to be handled here,
                // ahead of the empty-names check; otherwise it would be skipped and get no
                // description.
                String description = PermissionSdk.getInstance().getDescription(key);
                pmItem.setDescription(description);
                continue;
            }

            // Only APP_PACKAGES_INFO, with its empty array, reaches this branch; it keeps its
            // empty description.
            if (pmNames == null || pmNames.length == 0) {
                // 无法校验的权限
                continue;
            }
            String description = PermissionManager.getInstance().getDescription(mContext, pmNames);
            pmItem.setDescription(description);
        }
        return retList;
    }

    private List<PermissionItem> getUIConfigListData() {
        // Built-in entries come first and appended ones last, so the decoration's separate card
        // always goes to the final element returned by appendItem.
        List<PermissionItem> retList = new ArrayList<>();
        // sdk 自带权限
        retList.addAll(getPermissionBlockList());
        // 其他独立sdk权限
        retList.addAll(PermissionSdk.getInstance().appendItem(new PermissionItem("USER_PERSONALIZED_RECOMMENDATION",
                getString(R.string.bp_ui_item_sys_msg_notification_permission),
                getString(R.string.bp_ui_item_sys_msg_notification_permission_des),
                false, null)));
        return retList;
    }

    @Override
    protected void initData() {
        List<PermissionItem> retList = getUIConfigListData();
        // Each call builds new items, so a refresh reads every description again.
        mAdapter.setData(retList);
    }

    @Override
    protected boolean enableEventBus() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefreshWhenResume) {
            refresh();
            // Cleared after refreshing, so a later resume without another settings click does not
            // rebuild the list.
            mNeedRefreshWhenResume = false;
        }
    }

    @Override
    public void refresh() {
        initData();
    }

    /**
     * Works in adapter positions. Position 0 and the last position get extra offsets, and both
     * background passes rely on those same offsets to place their drawables.
     */
    private class BlockListBackgroundDecoration extends RecyclerView.ItemDecoration {

        private Rect mTempRect = new Rect();
        /**
         * These values are computed when the decoration is constructed. 24dp pads the two ends of
         * the list, and 48dp separates the last card from the block above it.
         */
        int itemVerticalSpace = AutoSizeUtils.dp2px(mContext, 24);
        int blockVerticalSpace = AutoSizeUtils.dp2px(mContext, 48);
        int itemCardHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.bp_permission_manager_item_card_height);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Example with 11 items: position 0 gets 24dp above, position 10 gets 48dp above and
            // 24dp below, and positions 1 to 9 get no offset. With a single item, position 0 takes
            // the first branch for its top and still gets 24dp below.
            if (position == 0) {
                outRect.top = itemVerticalSpace;
            } else if (position == state.getItemCount() - 1) { // 系统通知卡片
                outRect.top = blockVerticalSpace;
            }

            if (position == state.getItemCount() - 1) { // 系统通知卡片
                outRect.bottom = itemVerticalSpace;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);

            int childCount = parent.getChildCount();
            // Returns when nothing is laid out, because both draw helpers index
            // getChildAt(childCount - 1).
            if (childCount == 0) {
                return;
            }

            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(child, mTempRect);
            }

            // Both backgrounds are drawn in onDraw, so they sit under the item views. The shared
            // background is drawn first, then the last card.
            drawFirst2PenultBackground(c, parent, state, childCount);
            drawLastItemBackground(c, parent, state, childCount);
        }

        /**
         * 绘制最后1个条目（开关系统通知管理权限）的背景
         */
        private void drawLastItemBackground(Canvas c, RecyclerView parent, RecyclerView.State state, int childCount) {
            // 最后1个View
            final View lastChild = parent.getChildAt(childCount - 1);
            // The card is drawn only when the last visible child is the last adapter item;
            // otherwise that item is off screen.
            if (parent.getChildAdapterPosition(lastChild) != state.getItemCount() - 1) {
                return;
            }
            parent.getDecoratedBoundsWithMargins(lastChild, mTempRect);
            final Drawable backgroundDrawable = ContextCompat.getDrawable(parent.getContext(), R.drawable.bp_bg_white_12dp);
            if (backgroundDrawable != null) {
                // top 跳过该条目上方的分区间距
                int top = mTempRect.top + blockVerticalSpace;
                // The card height comes from the fixed dimen, not from the child's measured
                // height. The top adds the 48dp to the decorated top, which skips the offset set
                // in getItemOffsets.
                int bottom = top + itemCardHeight;
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) lastChild.getLayoutParams();
                int right = mTempRect.right - lp.rightMargin;
                // Left is the child's left margin measured from the RecyclerView's left edge, and
                // right is the decorated right minus the right margin, so the card is inset by the
                // child's horizontal margins.
                backgroundDrawable.setBounds(lp.leftMargin, top, right, bottom);
                backgroundDrawable.draw(c);
            }
        }

        /**
         * 绘制第1-倒数第2条目的背景
         */
        private void drawFirst2PenultBackground(@NonNull Canvas c, @NonNull RecyclerView parent,
                                                @NonNull RecyclerView.State state, int childCount) {
            // The shared background ends at the penultimate view when the last adapter item is
            // visible, otherwise at the last visible view; getChildAt(-1) must not be reached.
            boolean lastIsCard = parent.getChildAdapterPosition(parent.getChildAt(childCount - 1))
                    == state.getItemCount() - 1;
            // Example: with 6 visible children and the card last, endIndex is 4. With one visible
            // child that is the card, endIndex is -1 and nothing is drawn.
            int endIndex = lastIsCard ? childCount - 2 : childCount - 1;
            if (endIndex < 0) {
                return;
            }
            // 倒数第2个View
            final View penultChild = parent.getChildAt(endIndex);
            parent.getDecoratedBoundsWithMargins(penultChild, mTempRect);
            final Drawable backgroundDrawable = ContextCompat.getDrawable(parent.getContext(), R.drawable.bp_bg_white_12dp);
            if (backgroundDrawable != null) {
                // top 从第1个条目上方间距处开始
                int top = itemVerticalSpace;
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) penultChild.getLayoutParams();
                int right = mTempRect.right - lp.rightMargin;
                // Top stays at 24dp in the RecyclerView's coordinates whatever the scroll, while
                // the bottom follows the chosen child's decorated bottom, so one drawable spans
                // every visible row above the card.
                backgroundDrawable.setBounds(lp.leftMargin, top, right, mTempRect.bottom);
                backgroundDrawable.draw(c);
            }
        }
    }

}

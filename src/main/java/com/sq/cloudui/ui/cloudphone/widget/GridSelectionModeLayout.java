/*
 * Shows the cloud-phone devices as a two-column grid whose items can be multi-selected, with a
 * four-column menu of batch operations below it. A menu tap dispatches by operation id to a
 * handler that reads the adapter's current selection. Reboot and reset go through a confirm dialog
 * and then straight to CloudSdkEngine.createDeviceBatchTask. Start, stop and uninstall first ask
 * the SDK for the apps shared by the selected devices, show them in a PopupMenu, and send the task
 * for the picked package. Every SDK request shows the loading dialog first, and each result
 * handler hides it before showing a toast built from the response JSON.
 */
package com.sq.cloudui.ui.cloudphone.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseMultiSelectionAdapter;
import com.sq.cloudui.bean.MultiSelection;
import com.sq.cloudui.cloud.CloudSdkEngine;
import com.sq.cloudui.pub.CollectionUtils;
import com.sq.cloudui.pub.Dialogs;
import com.sq.cloudui.pub.JSONX;
import com.sq.cloudui.pub.ResUtil;
import com.sq.cloudui.pub.ToastUtils;
import com.sq.cloudui.ui.cloudphone.adapter.BaseMachineListAdapter;
import com.sq.cloudui.ui.cloudphone.adapter.BaseSelectionMachineAdapter;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.ui.mine.bean.TextIconItem;
import com.sq.cloudui.util.SizeUtil;
import com.sq.cloudui.wiget.dialog.AlertTipDialog;
import com.sq.cloudui.wiget.help.GridSpaceItemDecoration;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridSelectionModeLayout extends BaseCpModeLayout {

    /**
     * Told when the cancel button is tapped, after the selection has already been cleared; stays
     * null until setOnInteractionListener is called.
     */
    private OnInteractionListener mOnInteractionListener;
    /**
     * Created once in initDeviceLayout and kept, so a repeated call does not add a second spacing
     * decoration to the device list.
     */
    private GridSpaceItemDecoration mGridSpaceItemDecoration;
    /**
     * Declared as LinearLayoutManager but holds a GridLayoutManager (a subclass), which is what
     * the page-position methods at the end of the class rely on.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The one source of the current selection; every batch handler reads getSelectedList from it
     * at the moment the menu item is tapped.
     */
    private MultiSelectAdapter mSelectAdapter;
    private View mLayoutSelectAll;
    private View mLayoutCancel;
    private RecyclerView mRvSelectList;
    private RecyclerView mRvBottomMenu;

    public GridSelectionModeLayout(@NonNull Context context) {
        super(context);
    }

    public GridSelectionModeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridSelectionModeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GridSelectionModeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Callback for leaving selection mode through the cancel control.
     */
    public interface OnInteractionListener {
        void onCancelOperation();
    }

    /**
     * One bottom-menu entry: the icon and text come from TextIconItem, and id is one of the
     * IOperationId constants that BottomMenuAdapter switches on. Implementing IOperationId gives
     * it the constant names unqualified.
     */
    private static class MenuData extends TextIconItem implements IOperationId {

        private int id;

        public MenuData(int id, int iconRes, int textRes) {
            super(iconRes, textRes);
            this.id = id;
        }
    }

    /**
     * Operation ids for the bottom menu; they only need to be distinct, since they are compared
     * with == in BottomMenuAdapter and never sent to the SDK.
     */
    public interface IOperationId {
        int REBOOT = 1;
        int RESET = 2;
        int START_APP = 3;
        int STOP_APP = 4;
        int UNINSTALL_APP = 5;
    }

    /**
     * The selection is captured here when the menu is tapped, so the task sent on confirm covers
     * exactly those devices even if the selection changes while the dialog is open. With an empty
     * selection it shows a toast and no dialog.
     */
    private void handleBatchReboot(View view) {
        List<DeviceMachine> selectedList = mSelectAdapter.getSelectedList();

        if (CollectionUtils.isEmpty(selectedList)) {
            Toast.makeText(getContext(), R.string.bp_ui_cp_please_select_device, Toast.LENGTH_SHORT).show();
            return;
        }

        new AlertTipDialog.Builder(getContext())
                .setTitle(R.string.bp_ui_cp_tips)
                .setMessage(R.string.bp_ui_cp_batch_reboot_confirm)
                .setCancelButton(android.R.string.cancel, null)
                .setConfirmButton(android.R.string.ok, (dialog, which) -> {
                    // Turns each selected machine into its user device id; the SDK task takes
                    // these ids, not the DeviceMachine objects.
                    Collection<String> userDeviceIds = selectedList.stream().map(new UserDeviceIdMapper())
                            .collect(Collectors.toList());
                    if (CollectionUtils.isEmpty(userDeviceIds)) {
                        Toast.makeText(getContext(), R.string.bp_ui_cp_please_select_device, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("userDeviceIds", userDeviceIds.toArray(new String[0]));
                    // Each batch handler sends its own fixed taskTypeId with the same
                    // userDeviceIds key, and the matching result method is chosen by the callback
                    // below.
                    bundle.putInt("taskTypeId", 30);
                    // Shown before the request; batchRebootResult hides it as its first step,
                    // whatever the response.
                    showLoading();
                    CloudSdkEngine.getInstance().createDeviceBatchTask(bundle,
                            (responseCode, resultData) -> batchRebootResult(responseCode, resultData));
                }).show();
    }

    /**
     * Same flow as handleBatchReboot: check the captured selection, confirm, then send the id list
     * with this operation's own task type and route the response to batchResetResult.
     */
    private void handleBatchReset(View view) {
        List<DeviceMachine> selectedList = mSelectAdapter.getSelectedList();
        if (CollectionUtils.isEmpty(selectedList)) {
            Toast.makeText(getContext(), R.string.bp_ui_cp_please_select_device, Toast.LENGTH_SHORT).show();
            return;
        }

        new AlertTipDialog.Builder(getContext())
                .setTitle(R.string.bp_ui_cp_tips)
                .setMessage(R.string.bp_ui_cp_batch_reset_confirm)
                .setCancelButton(android.R.string.cancel, null)
                .setConfirmButton(android.R.string.ok, (dialog, which) -> {
                    Collection<String> userDeviceIds = selectedList.stream().map(new UserDeviceIdMapper())
                            .collect(Collectors.toList());
                    if (CollectionUtils.isEmpty(userDeviceIds)) {
                        Toast.makeText(getContext(), R.string.bp_ui_cp_please_select_device, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("userDeviceIds", userDeviceIds.toArray(new String[0]));
                    bundle.putInt("taskTypeId", 33);
                    showLoading();
                    CloudSdkEngine.getInstance().createDeviceBatchTask(bundle,
                            (responseCode, resultData) -> batchResetResult(responseCode, resultData));
                }).show();
    }

    /**
     * Has no confirm dialog; the app chosen in the intersect popup acts as the confirmation, and
     * its package name goes to the SDK as the "command" value.
     */
    private void handleBatchStartApp(View startAppView) {
        List<DeviceMachine> selectedList = mSelectAdapter.getSelectedList();
        if (CollectionUtils.isEmpty(selectedList)) {
            Toast.makeText(getContext(), R.string.bp_ui_cp_please_select_device, Toast.LENGTH_SHORT).show();
            return;
        }

        // The callback runs only after the SDK's intersect response arrives and the user picks an
        // entry, and it receives that entry's JSON object.
        showDeviceAppIntersectSelectPop(startAppView, jsonObject -> {
            String pkg = jsonObject.optString("pkg");
            String appName = jsonObject.optString("appName");

            Collection<String> userDeviceIds = selectedList.stream().map(new UserDeviceIdMapper())
                    .collect(Collectors.toList());
            if (CollectionUtils.isEmpty(userDeviceIds)) {
                Toast.makeText(getContext(), R.string.bp_ui_cp_please_select_device, Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putStringArray("userDeviceIds", userDeviceIds.toArray(new String[0]));
            bundle.putInt("taskTypeId", 31);
            bundle.putString("command", pkg);
            showLoading();
            CloudSdkEngine.getInstance().createDeviceBatchTask(bundle,
                    (responseCode, resultData) -> batchStartAppResult(responseCode, resultData));
        });
    }

    /**
     * Mirrors handleBatchStartApp with its own task type and result handler; the package picked
     * from the intersect popup is sent as "command".
     */
    private void handleBatchStopApp(View stopAppView) {
        List<DeviceMachine> selectedList = mSelectAdapter.getSelectedList();
        if (CollectionUtils.isEmpty(selectedList)) {
            Toast.makeText(getContext(), R.string.bp_ui_cp_please_select_device, Toast.LENGTH_SHORT).show();
            return;
        }
        showDeviceAppIntersectSelectPop(stopAppView, jsonObject -> {
            String pkg = jsonObject.optString("pkg");
            String appName = jsonObject.optString("appName");

            Collection<String> userDeviceIds = selectedList.stream().map(new UserDeviceIdMapper()).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(userDeviceIds)) {
                Toast.makeText(getContext(), R.string.bp_ui_cp_please_select_device, Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putStringArray("userDeviceIds", userDeviceIds.toArray(new String[0]));
            bundle.putInt("taskTypeId", 32);
            bundle.putString("command", pkg);
            showLoading();
            CloudSdkEngine.getInstance().createDeviceBatchTask(bundle,
                    (responseCode, resultData) -> batchStopAppResult(responseCode, resultData));
        });
    }

    /**
     * Same popup-driven flow as start and stop. Here the callback is an anonymous Consumer so its
     * result handler can live beside it as a private method.
     */
    private void handleBatchUninstallApp(View uninstallView) {
        List<DeviceMachine> selectList = mSelectAdapter.getSelectedList();
        if (CollectionUtils.isEmpty(selectList)) {
            Toast.makeText(getContext(), R.string.bp_ui_cp_please_select_device, Toast.LENGTH_SHORT).show();
            return;
        }

        showDeviceAppIntersectSelectPop(uninstallView, new Consumer<JSONObject>() {

            @Override
            public void accept(JSONObject jsonObject) {
                String appName = jsonObject.optString("appName");
                String pkg = jsonObject.optString("pkg");

                Collection<String> userDeviceIds = selectList.stream().map(new UserDeviceIdMapper())
                        .collect(Collectors.toList());
                if (CollectionUtils.isEmpty(userDeviceIds)) {
                    Toast.makeText(getContext(), R.string.bp_ui_cp_please_select_device, Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putStringArray("userDeviceIds", userDeviceIds.toArray(new String[0]));
                bundle.putInt("taskTypeId", 34);
                bundle.putString("command", pkg);
                showLoading();
                CloudSdkEngine.getInstance().createDeviceBatchTask(bundle,
                        (responseCode, resultData) -> batchUninstallAppResult(responseCode, resultData));
            }

            // Succeeds only when the body parses, has code 1 and has data true. Any other parsed
            // body gives the failure toast. A non-200 code or unparsable text is shown to the user
            // as-is.
            private boolean batchUninstallAppResult(int responseCode, String resultData) {
                hideLoading();
                String msg = resultData;
                if (responseCode == 200) {
                    try {
                        JSONObject jo = new JSONObject(resultData);
                        if (jo.optInt("code") == 1 && jo.optBoolean("data")) {
                            Toast.makeText(getContext(), R.string.bp_ui_cp_batch_uninstall_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), R.string.bp_ui_cp_batch_uninstall_failed, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show(msg);
                    }
                } else {
                    ToastUtils.show(msg);
                }
                return false;
            }
        });
    }

    /**
     * Asks the SDK for the apps common to every selected device and passes anchor and callback
     * through to showDeviceAppIntersectResult. The caller's callback is never invoked if the
     * selection is empty, the request fails or the intersect is empty.
     */
    private void showDeviceAppIntersectSelectPop(View anchor, Consumer<JSONObject> confirmOperateCallback) {

        // The selection is read again here, not passed in by the caller, so the device set used
        // for the intersect query comes from the adapter at call time.
        List<DeviceMachine> selectList = mSelectAdapter.getSelectedList();
        if (CollectionUtils.isEmpty(selectList)) {
            Toast.makeText(getContext(), R.string.bp_ui_cp_please_select_device, Toast.LENGTH_SHORT).show();
            return;
        }

        Collection<String> userDeviceIds = selectList.stream().map(new UserDeviceIdMapper()).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(userDeviceIds)) {
            Toast.makeText(getContext(), R.string.bp_ui_cp_please_select_device, Toast.LENGTH_SHORT).show();
            return;
        }
        final Bundle sdkArgs = new Bundle();
        sdkArgs.putStringArray("userDeviceIds", userDeviceIds.toArray(new String[0]));
        // Balanced by hideLoading at the top of showDeviceAppIntersectResult.
        showLoading();
        CloudSdkEngine.getInstance().getDeviceAppIntersect(sdkArgs,
                (responseCode, resultData) -> showDeviceAppIntersectResult(anchor, confirmOperateCallback, responseCode, resultData));
    }

    /**
     * Grid adapter for the device list that keeps each machine's selection flag across list
     * refreshes and refuses to select machines without a device id.
     */
    private static class MultiSelectAdapter extends BaseSelectionMachineAdapter {
        public MultiSelectAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemResId(int i) {
            return R.layout.bp_item_cloud_phone_grid;
        }

        @Override
        public void onBindView(@NonNull BaseViewHolder holder, MultiSelection<DeviceMachine> multiSelection, int i) {
            super.onBindView(holder, multiSelection, i);
            DeviceMachine data = multiSelection.getSource();
            holder.setVisibility(R.id.bp_cpl_wt_setting, View.GONE);
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            int spaceDimension = (int) ResUtil.getDimension(holder.itemView.getContext(), R.dimen.bp_cpl_grid_layout_space);
            holder.itemView.setPadding(spaceDimension, 0, spaceDimension, 0);
        }

        // Keeps existing selection objects for machines already listed, matched by position or user device id
        @Override
        protected List<MultiSelection<DeviceMachine>> resolveDataListSelectionState(List<DeviceMachine> sourceList) {
            // Lookup is by the index from CollectionUtils.indexMap first, then by user device id,
            // then a new unselected wrapper. Example: old [A(id1, selected), B(id2)] and new
            // [A'(id1), C(id3)] where A' is not found in the index map. A' takes A's wrapper and
            // stays selected, C gets a new unselected one, and B is dropped.
            List<MultiSelection<DeviceMachine>> dataList = new ArrayList<>();
            List<MultiSelection<DeviceMachine>> oldDataList = this.mDataList;
            List<DeviceMachine> oldSourceDataList = this.getSourceDataList();

            // Collectors.toMap throws IllegalStateException on a repeated key, so the previous
            // list must not contain two machines with the same user device id.
            Map<String, MultiSelection<DeviceMachine>> userDeviceIdMap = oldDataList.stream()
                    .collect(Collectors.toMap(
                            multiSelection -> multiSelection.getSource().getUserDeviceId(),
                            multiSelection -> multiSelection));
            Map<DeviceMachine, Integer> deviceMachineIndexMap = CollectionUtils.indexMap(oldSourceDataList);

            for (DeviceMachine dm : sourceList) {
                // The index map is keyed on the DeviceMachine itself, so a hit depends on
                // DeviceMachine's equals and hashCode; a null or negative index falls back to the
                // id match.
                Integer index = deviceMachineIndexMap.get(dm);

                if (index == null || index < 0) {
                    MultiSelection<DeviceMachine> ms = userDeviceIdMap.get(dm.getUserDeviceId());
                    if (ms != null) {
                        // The reused wrapper gets the fresh machine as its source, so the
                        // selection flag carries over while the displayed data is updated.
                        ms.setSource(dm);
                    } else {
                        ms = new MultiSelection<>(dm, false);
                    }
                    dataList.add(ms);
                    continue;
                }

                MultiSelection<DeviceMachine> ms = oldDataList.get(index);
                ms.setSource(dm);
                dataList.add(ms);
            }
            return dataList;
        }

        @Override
        protected void bindClickListener(BaseViewHolder baseViewHolder, MultiSelection<DeviceMachine> dataItem, int position, Object viewHolder) {
            // The tap toggles selection; an unselected machine with an empty device id only gets a
            // toast and is never selected, so batch tasks cannot include it.
            baseViewHolder.itemView.setOnClickListener(v -> {
                DeviceMachine deviceMachine = dataItem.getSource();
                if (!dataItem.isSelected()) {
                    if (TextUtils.isEmpty(deviceMachine.getDeviceId())) {
                        ToastUtils.show(R.string.bp_ui_cp_batch_no_device_id);
                    } else {
                        selectItem(position);
                    }
                } else {
                    unSelectItem(position);
                }
            });
        }
    }

    /**
     * Inner (non-static) adapter so that item clicks can call this layout's batch handlers
     * directly.
     */
    private class BottomMenuAdapter extends BaseEasyAdapter<MenuData> {
        public BottomMenuAdapter(List<MenuData> datas) {
            super(datas);
        }

        @Override
        public int getItemResId(int viewType) {
            return R.layout.bp_cpl_item_grid_select_menu;
        }

        @Override
        public void onBindView(@NonNull BaseViewHolder holder, MenuData data, int position) {
            ShapeableImageView shapeableIv = (ShapeableImageView) holder.getView(R.id.siv_batch_bg);
            TextView title = (TextView) holder.getView(R.id.tv_batch_menu_name);
            shapeableIv.setImageResource(data.getIconRes());
            title.setText(data.getTextRes());

            // Dispatches on the entry's operation id and passes the tapped item view on; the app
            // handlers use it as the anchor for the intersect popup. An id matching no constant
            // does nothing.
            holder.itemView.setOnClickListener(v -> {
                if (data.id == IOperationId.REBOOT) {
                    handleBatchReboot(v);
                } else if (data.id == IOperationId.RESET) {
                    handleBatchReset(v);
                } else if (data.id == IOperationId.START_APP) {
                    handleBatchStartApp(v);
                } else if (data.id == IOperationId.STOP_APP) {
                    handleBatchStopApp(v);
                } else if (data.id == IOperationId.UNINSTALL_APP) {
                    handleBatchUninstallApp(v);
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bp_cpl_layout_mode_grid_selection;
    }

    /**
     * initListener uses mSelectAdapter, which exists only after initDeviceLayout here, so this
     * method has to run before initListener.
     */
    @Override
    protected void initView(View view) {
        mRvSelectList = findViewById(R.id.rv_grid_select_device);
        mRvBottomMenu = findViewById(R.id.rv_batch_bottom);
        mLayoutSelectAll = findViewById(R.id.layout_batch_select_all);
        mLayoutCancel = findViewById(R.id.tv_batch_cancel_operation);

        initMenuLayout();
        initDeviceLayout();
    }

    private void initDeviceLayout() {
        // Used for both the horizontal and vertical gap of the device grid after conversion
        // through SizeUtil.dp2px.
        int space = SizeUtil.dp2px(getContext(), 16);
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new GridLayoutManager(getContext(), GRID_SPAN_COUNT,
                    GridLayoutManager.VERTICAL, false);
        }
        if (mGridSpaceItemDecoration == null) {
            mGridSpaceItemDecoration = new GridSpaceItemDecoration(GRID_SPAN_COUNT, space, space, true, true);
            mRvSelectList.addItemDecoration(mGridSpaceItemDecoration);
        }
        mRvSelectList.setLayoutManager(mLinearLayoutManager);
        // A new adapter is created on every call, unlike the layout manager and decoration, so any
        // earlier selection state is not kept.
        mSelectAdapter = new MultiSelectAdapter(getContext());
        mRvSelectList.setAdapter(mSelectAdapter);
    }

    private static final int GRID_SPAN_COUNT = 2;

    /**
     * Five entries in a four-column grid: the first row holds reboot, reset, start and stop, and
     * uninstall wraps onto a second row.
     */
    private void initMenuLayout() {
        MenuData[] batchMenus = {
                new MenuData(IOperationId.REBOOT, R.drawable.bp_ic_cp_reboot_state, R.string.bp_ui_cp_reboot),
                new MenuData(IOperationId.RESET, R.drawable.bp_ic_cp_reset_state, R.string.bp_ui_reset_cp),
                new MenuData(IOperationId.START_APP, R.drawable.bp_ic_cp_app_start, R.string.bp_ui_cp_app_start),
                new MenuData(IOperationId.STOP_APP, R.drawable.bp_ic_cp_app_stop, R.string.bp_ui_cp_app_stop),
                new MenuData(IOperationId.UNINSTALL_APP, R.drawable.bp_ic_cp_app_uninstall, R.string.bp_ui_cp_app_uninstall),
        };
        BottomMenuAdapter adapter = new BottomMenuAdapter(Arrays.asList(batchMenus));
        mRvBottomMenu.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        mRvBottomMenu.setAdapter(adapter);
    }

    @Override
    protected BaseEasyAdapter<DeviceMachine> getLayoutAdapter() {
        return null;
    }

    @Override
    protected void initListener() {
        // Forwards every adapter change to the listener set through
        // setOnEveryAdapterItemChangeListener; the null check allows changes before one is set.
        mSelectAdapter.registerAdapterDataObserver(new EveryChangeAdapterObserver() {
            @Override
            public void onEveryItemChange() {
                if (mEveryAdapterItemChangeListener != null) {
                    mEveryAdapterItemChangeListener.onEveryItemChange();
                }
            }
        });
        // Clears the selection before telling the listener, so the listener always sees an empty
        // selection.
        mLayoutCancel.setOnClickListener(v -> {
            mSelectAdapter.unSelectAll();
            if (mOnInteractionListener != null) {
                mOnInteractionListener.onCancelOperation();
            }
        });

        // The control's own selected flag decides the direction; that flag is kept in step by
        // onMultiSelectChanged below.
        mLayoutSelectAll.setOnClickListener(v -> {
            if (!mLayoutSelectAll.isSelected()) {
                mSelectAdapter.selectAll();
            } else {
                mSelectAdapter.unSelectAll();
            }
        });

        mSelectAdapter.setOnSelectionListener(new BaseMultiSelectionAdapter.OnSelectionListener<DeviceMachine>() {

            @Override
            public void onMultiSelectChanged(List<MultiSelection<DeviceMachine>> selectionList, boolean isSelect) {
                mLayoutSelectAll.setSelected(isSelect);
                if (isSelect) {
                    for (MultiSelection<DeviceMachine> deviceMachineMultiSelection : selectionList) {
                        if (TextUtils.isEmpty(deviceMachineMultiSelection.getSource().getDeviceId())) {
                            deviceMachineMultiSelection.setSelected(false);
                        }
                    }
                }
            }

            @Override
            public void onSelectionItemChanged(MultiSelection<DeviceMachine> selection, int changePosition) {
                // Applies the same empty-device-id rule to single-item selection changes made
                // other than by tap.
                if (selection.isSelected()) {
                    if (TextUtils.isEmpty(selection.getSource().getDeviceId())) {
                        selection.setSelected(false);
                    }
                }
            }
        });
    }

    @Override
    public void setDataList(List<DeviceMachine> dataList) {
        if (dataList == null) {
            return;
        }
        mSelectAdapter.setSourceList(dataList, true);
    }

    /**
     * Every SDK result handler calls this first, and onDetachedFromWindow calls it too.
     */
    final void hideLoading() {
        Dialogs.dismissLoading();
    }

    final void showLoading() {
        Dialogs.showLoading();
    }

    /**
     * Reboot counts as successful on data true alone, without the code check the app operations
     * use. For example {"data":true} gives the success toast, {"data":false} gives the failure
     * toast, and text that is not JSON is shown raw.
     */
    private boolean batchRebootResult(int responseCode, String resultData) {
        hideLoading();
        String msg = resultData;
        if (responseCode == 200) {
            try {
                JSONObject jo = new JSONObject(resultData);
                if (jo.optBoolean("data")) {
                    Toast.makeText(getContext(), R.string.bp_ui_cp_batch_reboot_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.bp_ui_cp_batch_reboot_failed, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(msg);
            }
        } else {
            ToastUtils.show(msg);
        }
        return false;
    }


    /**
     * Same rules as batchRebootResult: success only depends on data being true, and non-200 or
     * unparsable responses are shown raw.
     */
    private boolean batchResetResult(int responseCode, String resultData) {
        hideLoading();
        String msg = resultData;
        if (responseCode == 200) {
            try {
                JSONObject jo = new JSONObject(resultData);
                if (jo.optBoolean("data")) {
                    Toast.makeText(getContext(), R.string.bp_ui_cp_batch_reset_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.bp_ui_cp_batch_reset_failed, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(msg);
            }
        } else {
            ToastUtils.show(msg);
        }
        return false;
    }

    /**
     * Success needs both code 1 and data true; {"code":1,"data":false} or {"code":0,"data":true}
     * both give the failure toast.
     */
    private boolean batchStartAppResult(int responseCode, String resultData) {
        hideLoading();
        String msg = resultData;
        if (responseCode == 200) {
            try {
                JSONObject jo = new JSONObject(resultData);
                if (jo.optInt("code") == 1 && jo.optBoolean("data")) {
                    Toast.makeText(getContext(), R.string.bp_ui_cp_batch_start_app_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.bp_ui_cp_batch_start_app_failed, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(msg);
            }
        } else {
            ToastUtils.show(msg);
        }
        return false;
    }

    /**
     * Same rules as batchStartAppResult, with the stop-app messages.
     */
    private boolean batchStopAppResult(int responseCode, String resultData) {
        hideLoading();
        String msg = resultData;
        if (responseCode == 200) {
            try {
                JSONObject jo = new JSONObject(resultData);
                if (jo.optInt("code") == 1 && jo.optBoolean("data")) {
                    Toast.makeText(getContext(), R.string.bp_ui_cp_batch_stop_app_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.bp_ui_cp_batch_stop_app_failed, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(msg);
            }
        } else {
            ToastUtils.show(msg);
        }
        return false;
    }

    /**
     * Opens the app popup only when the code, read as a string, is "1" and data is a non-empty
     * array. Code 1 with an empty or missing array shows the empty-intersect toast, any other code
     * the failure toast, and non-200 or unparsable text is shown raw.
     */
    private boolean showDeviceAppIntersectResult(View anchor, Consumer<JSONObject> confirmOperateCallback, int responseCode, String resultData) {
        hideLoading();
        String msg = resultData;
        if (responseCode == 200) {
            try {
                JSONObject jo = new JSONObject(resultData);
                if ("1".equals(JSONX.optString(jo, "code"))) {
                    JSONArray data = JSONX.optJSONArray(jo, "data");
                    if (data != null && data.length() > 0) {
                        handleShowDeviceAppIntersectSelectPop(anchor, data, confirmOperateCallback);
                    } else {
                        Toast.makeText(getContext(), R.string.bp_ui_cp_app_intersect_empty, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), R.string.bp_ui_cp_app_intersect_failed, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(msg);
            }
        } else {
            ToastUtils.show(msg);
        }
        return false;
    }

    /**
     * Clears both the selection and the selected look of the select-all and cancel controls;
     * setVisibility calls it on every visibility change.
     */
    private void resetLayout() {
        mSelectAdapter.unSelectAll();
        mLayoutCancel.setSelected(false);
        mLayoutSelectAll.setSelected(false);
    }

    private void handleShowDeviceAppIntersectSelectPop(View anchor, JSONArray intersectApps,
                                                       Consumer<JSONObject> confirmOperateCallback) {
        // An array element that is not an object becomes null here, and its optString call below
        // throws inside the try, so no menu item is added for it.
        List<JSONObject> intersectList = new ArrayList<>();
        for (int i = 0; i < intersectApps.length(); i++) {
            intersectList.add(intersectApps.optJSONObject(i));
        }

        PopupMenu popupMenu = new PopupMenu(getContext(), anchor);
        Context ctx = getContext();
        for (int i = 0; i < intersectList.size(); i++) {
            JSONObject jo = intersectList.get(i);
            try {
                // The default is used only when the key is missing; an empty appName falls through
                // to the package name. For example {"pkg":"p","appName":""} shows "p".
                String appName = jo.optString("appName", ctx.getString(R.string.bp_ui_cp_unknown_app));
                String pkg = jo.optString("pkg", "");
                // The item id is the list index i, which the click listener uses to get back the
                // JSON object.
                popupMenu.getMenu().add(Menu.NONE, i, i, TextUtils.isEmpty(appName) ? pkg : appName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            // The bounds check keeps a stray id from reaching the list; only a valid pick reaches
            // the batch callback.
            if (itemId >= 0 && itemId < intersectList.size()) {
                confirmOperateCallback.accept(intersectList.get(itemId));
            }
            return true;
        });
        popupMenu.show();
    }

    @Override
    public int getLayoutCurrPagePosition() {
        // Works because the held manager is a GridLayoutManager; RecyclerView returns NO_POSITION
        // (-1) when no item is fully visible.
        return mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
    }

    @Override
    public void setLayoutCurrPagePosition(int size) {
        // The argument is used as an adapter position to scroll to, despite its name.
        mLinearLayoutManager.scrollToPosition(size);
    }

    @Override
    public void setOnEveryAdapterItemChangeListener(OnEveryChangeAdapterListener mEveryAdapterItemChangeListener) {
        this.mEveryAdapterItemChangeListener = mEveryAdapterItemChangeListener;
    }

    @Override
    public void setOnAdapterChildClickListener(BaseMachineListAdapter.OnChildClickListener onChildClickListener) {

    }

    @Override
    public void addDataList(List<DeviceMachine> newDataList) {
        if (newDataList == null || newDataList.isEmpty()) {
            return;
        }
        mSelectAdapter.addData(MultiSelection.from(newDataList));
    }

    @Override
    public void notifyRefreshItem(String userDeviceId) {
        if (TextUtils.isEmpty(userDeviceId)) {
            return;
        }

        List<MultiSelection<DeviceMachine>> dataList = mSelectAdapter.getDataList();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        int index = CollectionUtils.findElementIndex(dataList, selection -> isSameUserPhoneId(userDeviceId, selection));
        if (index >= 0) {
            mSelectAdapter.notifyItemChanged(index);
        }
    }

    /**
     * A wrapper with no source machine never matches.
     */
    private static boolean isSameUserPhoneId(String userDeviceId, MultiSelection<DeviceMachine> selection) {
        DeviceMachine src = selection.getSource();
        return src != null && TextUtils.equals(src.getUserPhoneId(), userDeviceId);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        WindowInsetsCompat insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets);
        // Bottom padding is the system-bar inset plus bp_above_main_tab_space; for example 48 px
        // of inset plus a 56.5 px dimension gives 104.5, cut to 104 by the int cast. Left, top and
        // right padding are kept.
        View layoutBottom = findViewById(R.id.layout_batch_bottom);
        final float aboveMainTabSpace = ResUtil.getDimension(getContext(), R.dimen.bp_above_main_tab_space);
        int paddingBottomPx = (int) (insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                + aboveMainTabSpace);
        layoutBottom.setPadding(layoutBottom.getPaddingLeft(), layoutBottom.getPaddingTop(), layoutBottom.getPaddingRight(), paddingBottomPx);

        return super.onApplyWindowInsets(windowInsets);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any show or hide clears the selection, so selection mode always opens with nothing
        // selected.
        super.setVisibility(visibility);
        resetLayout();
    }

    public void setOnInteractionListener(OnInteractionListener onInteractionListener) {
        mOnInteractionListener = onInteractionListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses a loading dialog left by a request still in flight when the view leaves the
        // window.
        super.onDetachedFromWindow();
        hideLoading();
    }
}

/*
 * Provides the shared base for cloud phone mode layouts. Subclasses supply one adapter through
 * getLayoutAdapter and build their views in initView and then initListener, which findViews calls
 * in that order. Data, refresh and lock-state calls go to that adapter, and each one returns early
 * when it is null. A subclass without a single flat adapter therefore has to override these calls
 * itself. The item-change listener is only stored here, and subclasses fire it from their own
 * adapter observers.
 */
package com.sq.cloudui.ui.cloudphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.cloudui.base.BaseWidgetView;
import com.sq.cloudui.ui.cloudphone.DeviceMachineUtil;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

import java.util.List;

/**
 * 云手机模式布局抽象父类
 */
public abstract class BaseCpModeLayout extends BaseWidgetView implements IModeLayout {
    /**
     * May be null, so subclasses check it before they invoke it.
     */
    protected OnEveryChangeAdapterListener mEveryAdapterItemChangeListener;

    public BaseCpModeLayout(@NonNull Context context) {
        super(context);
    }

    public BaseCpModeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCpModeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseCpModeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void addDataList(List<DeviceMachine> datas) {
        // Null or empty input returns without touching the adapter.
        if (datas != null && !datas.isEmpty()) {
            BaseEasyAdapter<DeviceMachine> layoutAdapter = getLayoutAdapter();
            if (layoutAdapter == null) {
                return;
            }
            layoutAdapter.addData(datas);
        }
    }

    /**
     * 初始化View
     */
    protected abstract void initView(View layoutView);

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    protected abstract BaseEasyAdapter<DeviceMachine> getLayoutAdapter();

    @Override
    protected void findViews(View rootView) {
        // 模板方法
        initView(rootView);
        // Listeners are attached after initView so that the views and adapter they hook into
        // already exist.
        initListener();
    }

    @Override
    public void notifyRefreshItem(String deviceId) {
        BaseEasyAdapter<DeviceMachine> layoutAdapter = getLayoutAdapter();
        if (layoutAdapter == null) {
            return;
        }
        int devicePosition = DeviceMachineUtil.findDevicePosition(layoutAdapter.getDataList(), deviceId);
        // A negative position means the id was not found in the adapter's current list, and in
        // that case nothing is rebound.
        if (devicePosition < 0) {
            return;
        }
        layoutAdapter.notifyItemChanged(devicePosition);
    }

    @Override
    public void refreshMachineLockState(boolean isLock) {
        BaseEasyAdapter<DeviceMachine> layoutAdapter = getLayoutAdapter();
        if (layoutAdapter == null) {
            return;
        }
        // Rebinds every row from position 0 to getItemCount() - 1 instead of tracking which rows
        // changed.
        layoutAdapter.notifyItemRangeChanged(0, layoutAdapter.getItemCount());
    }

    @Override
    public void setDataList(List<DeviceMachine> datas) {
        // Only null is ignored here, and unlike addDataList an empty list is still handed to the
        // adapter.
        if (datas == null) {
            return;
        }
        BaseEasyAdapter<DeviceMachine> layoutAdapter = getLayoutAdapter();
        if (layoutAdapter == null) {
            return;
        }
        layoutAdapter.setDataList(datas);
    }

    @Override
    public void setOnEveryAdapterItemChangeListener(OnEveryChangeAdapterListener mEveryAdapterItemChangeListener) {
        this.mEveryAdapterItemChangeListener = mEveryAdapterItemChangeListener;
    }
}

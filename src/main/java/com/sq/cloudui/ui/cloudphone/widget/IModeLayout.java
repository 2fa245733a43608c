package com.sq.cloudui.ui.cloudphone.widget;

import com.sq.cloudui.ui.cloudphone.adapter.BaseMachineListAdapter;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;

import java.util.List;

/**
 * 设备操作相关的
 */
public interface IModeLayout {

    /**
     * 设置数据
     * @param list
     */
    void setDataList(List<DeviceMachine> list);

    /**
     * 添加设备列表
     * @param deviceList
     */
    void addDataList(List<DeviceMachine> deviceList);

    /**
     * 获取 布局当前页面位置的索引
     * @return
     */
    int getLayoutCurrPagePosition();

    /**
     * 设置位置位于列表中
     * @param position
     */
    void setLayoutCurrPagePosition(int position);

    /**
     * 设置机器锁定的状态
     * @param isLockMachine true表示机器锁定，false表示机器解除锁定
     */
    void refreshMachineLockState(boolean isLockMachine);

    /***
     * 通过 userPhoneId 刷新 Item
     * @param userPhoneId
     */
    void notifyRefreshItem(String userPhoneId);

    /**
     * 设置 Item 中的子控件点击回调
     * @param listener
     */
    void setOnAdapterChildClickListener(BaseMachineListAdapter.OnChildClickListener listener);

    /**
     * 设置回调让外部知道 每当 Adapter 数据改变的时候，就会回到
     * @param listener
     */
    void setOnEveryAdapterItemChangeListener(OnEveryChangeAdapterListener listener);

}

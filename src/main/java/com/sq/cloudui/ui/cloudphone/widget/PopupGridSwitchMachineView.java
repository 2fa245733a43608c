package com.sq.cloudui.ui.cloudphone.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.sq.cloudui.ui.cloudphone.adapter.BaseMachineListAdapter;
import com.sq.cloudui.ui.cloudphone.adapter.MachineGridListAdapter;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;

import java.util.List;

/**
 * The player's phone switcher: the user's phones as a grid of cards in a bottom sheet; a tap on
 * a card reaches the listener as the card's code (16 open, 1 settings) and closes the sheet.
 */
public class PopupGridSwitchMachineView extends BottomPopupView {

    private final MachineGridListAdapter mAdapter = new MachineGridListAdapter(false);

    public PopupGridSwitchMachineView(Context context, List<DeviceMachine> deviceList, boolean showDot) {
        super(context);
        mAdapter.setDataList(deviceList);
    }

    public void setOnChildClickListener(BaseMachineListAdapter.OnChildClickListener listener) {
        mAdapter.setOnChildClickListener((view, code, item, position, extra) -> {
            dismiss();
            listener.onItemClick(view, code, item, position, extra);
        });
    }

    @Override
    protected void onCreate() {
        RecyclerView list = new RecyclerView(getContext());
        list.setBackgroundColor(0xFFFFFFFF);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        list.setAdapter(mAdapter);
        popupContentView.addView(list);
    }
}

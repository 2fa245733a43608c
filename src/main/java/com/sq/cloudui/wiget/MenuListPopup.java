package com.sq.cloudui.wiget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.sq.cloudui.util.SizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down of entries (an icon and a text each) under a view; a tap closes it and runs the
 * entry's listener.
 */
public class MenuListPopup extends AttachPopupView {

    private final List<Object[]> mMenus;

    private MenuListPopup(Context context, List<Object[]> menus) {
        super(context);
        mMenus = menus;
    }

    @Override
    protected void onCreate() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        int padding = SizeUtil.dp2px(getContext(), 12);
        for (Object[] menu : mMenus) {
            TextView item = new TextView(getContext());
            item.setText((int) menu[2]);
            item.setTextColor(0xFF333333);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            item.setCompoundDrawablePadding(padding);
            item.setCompoundDrawablesRelativeWithIntrinsicBounds((int) menu[0], 0, 0, 0);
            TextViewCompat.setCompoundDrawableTintList(item, (ColorStateList) menu[1]);
            item.setOnClickListener(v -> {
                dismiss();
                ((View.OnClickListener) menu[3]).onClick(v);
            });
            list.addView(item);
        }
        popupContentView.addView(list);
    }

    public static class Builder {
        private final Context mContext;
        private final List<Object[]> mMenus = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addMenu(int iconRes, ColorStateList iconColor, int textRes, View.OnClickListener listener) {
            mMenus.add(new Object[]{iconRes, iconColor, textRes, listener});
            return this;
        }

        public void showAt(View anchor) {
            new XPopup.Builder(mContext).atView(anchor).isDestroyOnDismiss(true)
                    .asCustom(new MenuListPopup(mContext, mMenus)).show();
        }
    }
}

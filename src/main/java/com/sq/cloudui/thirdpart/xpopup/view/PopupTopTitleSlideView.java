package com.sq.cloudui.thirdpart.xpopup.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.sq.cloudui.R;
import com.sq.cloudui.ui.cloudphone.bean.TitleTextBean;
import com.sq.cloudui.ui.cms.CmsManager;
import com.sq.cloudui.util.SizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The home title's tabs: all phones, and with sharing on, those shared by the user and those
 * shared with it. None is selected until one is chosen.
 */
public class PopupTopTitleSlideView extends PartShadowPopupView {

    private TitleTextBean mSelected;
    private OnSelectItemChangeListener mListener;

    public PopupTopTitleSlideView(Context context) {
        super(context);
    }

    public List<TitleTextBean> getSlideMenuList() {
        List<TitleTextBean> menus = new ArrayList<>();
        menus.add(new TitleTextBean(0, R.string.bp_ui_cpl_tab_all));
        if (CmsManager.getInstance().getAppUiConfig().isEnableCpShare()) {
            menus.add(new TitleTextBean(1, R.string.bp_ui_cpl_tab_sharing));
            menus.add(new TitleTextBean(2, R.string.bp_ui_cpl_tab_be_shared));
        }
        return menus;
    }

    public TitleTextBean getSelectTitleTextBean() {
        return mSelected;
    }

    /** Selects the tab id; the listener hears of it when the user chose it (fromUser). */
    public void selectItemById(int id, boolean fromUser) {
        List<TitleTextBean> menus = getSlideMenuList();
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getId() == id) {
                mSelected = menus.get(i);
                if (fromUser && mListener != null) {
                    mListener.onSelectItemChange(mSelected, i);
                }
            }
        }
    }

    public void setOnSelectItemChangeListener(OnSelectItemChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        int padding = SizeUtil.dp2px(getContext(), 14);
        for (TitleTextBean menu : getSlideMenuList()) {
            TextView item = new TextView(getContext());
            item.setText(menu.getTextResId());
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> selectItemById(menu.getId(), true));
            list.addView(item);
        }
        popupContentView.addView(list);
    }

    public interface OnSelectItemChangeListener {
        void onSelectItemChange(TitleTextBean bean, int position);
    }
}

package com.sq.cloudui.ui.lang;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.sq.cloudui.util.LanguageUitls;
import com.sq.cloudui.util.SizeUtil;

import org.json.JSONObject;

/**
 * Picks the app's language among those the service and the app both have.
 */
public class LanguageSettingView extends CenterPopupView {

    public LanguageSettingView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        int padding = SizeUtil.dp2px(getContext(), 16);
        for (JSONObject language : LanguageManager.getSupportServerLanguageList()) {
            TextView item = new TextView(getContext());
            item.setText(language.optString("name"));
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                LanguageUitls.setAppLanguage(getContext(), language.optString("code"));
                dismiss();
            });
            list.addView(item);
        }
        popupContentView.addView(list);
    }
}

package com.sq.cloudui.ui.env;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.sq.cloudui.AppConst;
import com.sq.cloudui.util.SizeUtil;
import com.sq.sdk.cloudgame.SdkConfig;

/**
 * Picks the cloud environment the app runs against (for testers); the one in use is marked.
 */
public class EnvConfigPopup extends CenterPopupView {

    public EnvConfigPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        int padding = SizeUtil.dp2px(getContext(), 16);
        for (SdkConfig.CloudEnv env : SdkConfig.CloudEnv.values()) {
            TextView item = new TextView(getContext());
            item.setText(env == AppConst.ENV ? "✓ " + env.name() : env.name());
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                AppConst.ENV = env;
                dismiss();
            });
            list.addView(item);
        }
        popupContentView.addView(list);
    }
}

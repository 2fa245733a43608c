/*
 * Overlay that hosts the stream menu. The menu is inflated into menuContainer from a portrait or a
 * landscape layout, and the view registers with ControlViewManager when built and unregisters when
 * detached. Each inflateMenu replaces menuView and then calls bindViews, which must follow it
 * because findMenuView searches the current menuView; afterwards the stored profile and mute state
 * are applied again. onClick turns menu taps into EventDispatcher posts with numeric codes plus a
 * trace name. setMenuVisible opens or closes the menu over a blurred background, and show and hide
 * toggle the whole root.
 */
package com.ixdevia.client.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.cylara.acsdk.android.R;

import java.util.ArrayList;
import java.util.List;

import control.ControlView;
import control.ControlViewManager;

public class DefaultLayout extends RelativeLayout implements ControlView {


    public DefaultLayout(Context context) {
        this(context, null);
    }

    public DefaultLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children to this view.
        View rootView = View.inflate(context, R.layout.view_default, this);

        rootLayout = (ViewGroup) rootView.findViewById(R.id.dm_root);
        menuContainer = (LinearLayout) rootView.findViewById(R.id.menu_container);

        // rootLayout and menuContainer must be found before this, because inflateMenu adds to
        // menuContainer and bindViews reads rootLayout.
        inflatePortraitMenu();

        ControlViewManager.getInstance().register(this);
    }

    private void bindViews() {
        menuRoot = (ViewGroup) findMenuView(R.id.dm_menu_root);
        pingText = (TextView) findMenuView(R.id.dm_tv_ping);
        switchText = (TextView) findMenuView(R.id.dm_tv_switch);
        muteText = (TextView) findMenuView(R.id.dm_tv_mute);
        systemText = (TextView) findMenuView(R.id.dm_tv_sys);
        navigationText = (TextView) findMenuView(R.id.dm_tv_navigation);
        authText = (TextView) findMenuView(R.id.dm_tv_auth);
        audienceText = (TextView) findMenuView(R.id.dm_tv_audience);
        exitButton = (Button) findMenuView(R.id.dm_btn_exit);
        shareText = (TextView) findMenuView(R.id.dm_tv_share);
        uploadText = (TextView) findMenuView(R.id.dm_tv_upload);
        // Cleared because bindViews runs after every inflation; without it, views from the old
        // menu would stay in the list. The list order (auto, high, normal, speed) gives the index
        // that setProfileView uses and the value that onClick posts with 5008.
        profileViews.clear();
        profileViews.add((TextView) findMenuView(R.id.dm_tv_prof_auto));//0
        profileViews.add((TextView) findMenuView(R.id.dm_tv_prof_high));//1
        profileViews.add((TextView) findMenuView(R.id.dm_tv_prof_normal));//2
        profileViews.add((TextView) findMenuView(R.id.dm_tv_prof_speed));//3

        // Whether the menu was open is read from rootLayout's clickability, which setMenuVisible
        // sets, so a menu inflated again keeps its open or closed state.
        final int visibility = rootLayout.isClickable() ? VISIBLE : GONE;
        menuRoot.setVisibility(visibility);
        menuRoot.setOnClickListener(this);
        switchText.setOnClickListener(this);
        muteText.setOnClickListener(this);
        systemText.setOnClickListener(this);
        navigationText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        uploadText.setOnClickListener(this);
        authText.setOnClickListener(this);
        audienceText.setOnClickListener(this);

        for (TextView tv : profileViews) {
            tv.setOnClickListener(this);
        }

        exitButton.setOnClickListener(this);
    }

    private void inflatePortraitMenu() {
        inflateMenu(Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * 查找菜单里面的view
     */
    public View findMenuView(@IdRes int id) {
        // menuView is assigned in inflateMenu, which initView calls while the view is built, so
        // lookups work from construction on.
        return menuView.findViewById(id);
    }

    public TextView getDebugTrigger() {
        return debugTrigger;
    }


    /**
     * 按钮客户端埋点
     */
    @Override
    public void onClick(View v) {
        // tickName stays null for taps on the menu area, the root and mute, and trace is called
        // with it all the same.
        int id = v.getId();
        String tickName = null;
        if (id == R.id.dm_menu_root) {
            // 点击菜单区域本身不做处理
        } else if (id == R.id.dm_root) {
            // The root has a click listener only after setMenuVisible(true), so a tap outside the
            // menu closes an open menu.
            if (menuRoot.isShown()) {
                setMenuVisible(false);
            }
        } else if (id == R.id.dm_tv_switch) {
            // Switching mode posts two events in this order.
            core.EventDispatcher.getInstance().post(5002, 1);
            core.EventDispatcher.getInstance().post(5003, 2007);
            tickName = "player_trace_switch_mode_professional";
        } else if (id == R.id.dm_tv_mute) {
            core.EventDispatcher.getInstance().post(5001, null);
        } else if (id == R.id.dm_tv_sys) {
            // The menu is hidden before the event is posted.
            setMenuVisible(false);
            core.EventDispatcher.getInstance().post(5005, null);
            tickName = "player_trace_click_reboot";
        } else if (id == R.id.dm_tv_navigation) {
            tickName = "player_trace_click_navigation";
        } else if (id == R.id.dm_tv_auth) {
            core.EventDispatcher.getInstance().post(5006, null);
            tickName = "player_trace_click_show_auth";
        } else if (id == R.id.dm_tv_audience) {
            core.EventDispatcher.getInstance().post(5007, null);
            tickName = "player_trace_click_show_audience";
        } else if (id == R.id.dm_btn_exit) {
            core.EventDispatcher.getInstance().post(5000, null);
            tickName = "player_trace_click_exit";
        } else if (id == R.id.dm_tv_share) {
            core.EventDispatcher.getInstance().post(5003, 2001);
            tickName = "player_trace_click_share";
        } else if (id == R.id.dm_tv_upload) {
            core.EventDispatcher.getInstance().post(5003, 2005);
            tickName = "player_trace_click_upload";
        } else if (id == R.id.dm_tv_prof_high) {
            core.EventDispatcher.getInstance().post(5008, 1);
            tickName = "player_trace_switch_profile_high";
        } else if (id == R.id.dm_tv_prof_normal) {
            core.EventDispatcher.getInstance().post(5008, 2);
            tickName = "player_trace_switch_profile_normal";
        } else if (id == R.id.dm_tv_prof_speed) {
            core.EventDispatcher.getInstance().post(5008, 3);
            tickName = "player_trace_switch_profile_speed";
        } else if (id == R.id.dm_tv_prof_auto) {
            core.EventDispatcher.getInstance().post(5008, 0);
            tickName = "player_trace_switch_profile_auto";
        }
        
        util.CommonUtils.trace(tickName);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances the register call in initView.
        ControlViewManager.getInstance().unregister(this);
    }

    @Override
    public void updateNetworkStatus(String ping, String pds, boolean good) {
        // Only pds is displayed; good picks which left compound drawable is shown.
        if (good) {
            pingText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.signal_bad, 0, 0, 0);
        } else {
            pingText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.signal_good, 0, 0, 0);
        }
        pingText.setText(pds);

    }

    @Override
    public void onStateChanged(boolean speaking) {

    }

    @Override
    public void show() {
        // The root is shown with the menu closed, so opening the menu needs a separate
        // setMenuVisible(true).
        rootLayout.setVisibility(VISIBLE);
        setMenuVisible(false);
    }

    @Override
    public void hide() {
        rootLayout.setVisibility(GONE);
    }

    @Override
    public void setMuteView(boolean isMute) {
        // The view is selected when sound is on, the inverse of isMute.
        muteText.setSelected(!isMute);
    }

    /**
     * Indices outside 0..3 are ignored and leave profileIndex unchanged. The initial -1 therefore
     * leaves every button without a set background until a valid index arrives. For index 2,
     * "normal" gets shape_btn_mute and the others get shape_btn_normal.
     */
    public void setProfileView(int index) {
        if (index < 0 || index > 3) {
            return;
        }

        profileIndex = index;
        int size = profileViews.size();
        for (int i = 0; i < size; i++) {
            TextView tv = profileViews.get(i);
            if (tv != null) {
                if (i == index) {
                    tv.setBackgroundResource(R.drawable.shape_btn_mute);
                } else {
                    tv.setBackgroundResource(R.drawable.shape_btn_normal);
                }
            }
        }
    }


    @Override
    public void inflateMenu(int orientation) {
        // Any orientation other than portrait, including undefined, uses the landscape layout.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            menuLayoutId = R.layout.view_default_menu_port;
        } else {
            menuLayoutId = R.layout.view_default_menu_land;
        }
        menuContainer.removeAllViews();
        menuView = View.inflate(getContext(), menuLayoutId, null);
        RotationLayout rotationLayout = (RotationLayout) menuView.findViewById(R.id.rotation_container);
        // The 270° rotation applies only when the inflated layout has a rotation_container and the
        // orientation is defined.
        if (rotationLayout != null && orientation != Configuration.ORIENTATION_UNDEFINED) {
            rotationLayout.setAngle(270);
        }
        menuContainer.addView(menuView);
        debugTrigger = (TextView) menuView.findViewById(R.id.debugTrigger);
        bindViews();
        // Applied after bindViews so the new views show the stored profile and the current mute
        // setting.
        setProfileView(profileIndex);
        setMuteView(util.CommonUtils.isMuted(getContext()));
    }

    public void setMenuVisible(boolean visible) {
        if (visible) {
            menuRoot.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundResource(R.drawable.blur);
            // Setting the listener also makes the root clickable, which is what bindViews and
            // onClick rely on to detect an open menu.
            rootLayout.setOnClickListener(this);
        } else {
            menuRoot.setVisibility(View.GONE);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            // Clearing clickability marks the menu as closed for the next bindViews.
            rootLayout.setClickable(false);
        }
    }


    public LinearLayout menuContainer;
    public View menuView;
    public int menuLayoutId = R.layout.view_default_menu_port;
    public ViewGroup rootLayout;
    public ViewGroup menuRoot;
    public TextView debugTrigger;
    public TextView pingText, switchText,
            muteText, systemText, navigationText,
            shareText, uploadText, authText, audienceText;
    public Button exitButton;
    public List<TextView> profileViews = new ArrayList<>();
    /**
     * -1 means no profile has been chosen yet.
     */
    public int profileIndex = -1;
}

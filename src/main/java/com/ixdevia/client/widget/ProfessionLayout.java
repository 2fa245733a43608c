/*
 * Builds a horizontal player control bar. It inflates view_profession, collects its buttons and
 * four profile choices, and sends every click to this class's onClick. onClick turns each click
 * into an EventDispatcher code and a Tracker trace name. The profile text opens and closes a
 * drop-down list. setProfileView closes that list and highlights one choice. The panel registers
 * itself with ControlPanelRegistry when it is built and unregisters when it is detached.
 */
package com.ixdevia.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylara.acsdk.android.R;

import java.util.ArrayList;
import java.util.List;

import event.EventDispatcher;
import panel.ControlPanel;
import panel.ControlPanelRegistry;
import trace.Tracker;

public class ProfessionLayout extends LinearLayout implements ControlPanel {
    public View rootView;
    public Button exitButton;
    public TextView profileText;
    public ImageView switchButton;
    public TextView pingText;
    public ImageView muteButton;
    public ImageView shareButton;
    public ViewGroup profileList;
    public ImageView controlListButton;

    /**
     * The order is auto, high, normal, speed (indexes 0 to 3). setProfileView depends on this
     * order, and it matches the argument each choice sends with code 5008.
     */
    public List<TextView> profileItems = new ArrayList<>();

    public ProfessionLayout(Context context) {
        this(context, null);
    }

    public ProfessionLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfessionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        rootView = View.inflate(context, R.layout.view_profession, this);
        exitButton = rootView.findViewById(R.id.pm_btn_exit);
        profileText = rootView.findViewById(R.id.pm_btn_profile);
        muteButton = rootView.findViewById(R.id.pm_btn_mute);
        switchButton = rootView.findViewById(R.id.pm_btn_switch);
        pingText = rootView.findViewById(R.id.pm_tv_ping);
        shareButton = rootView.findViewById(R.id.pm_btn_share);
        profileList = rootView.findViewById(R.id.pm_vg_profile_list);
        controlListButton = rootView.findViewById(R.id.pm_btn_control_list);

        // The control-list button starts hidden.
        controlListButton.setVisibility(GONE);

        // Clearing the list before adding keeps it at exactly the four profile views.
        profileItems.clear();
        profileItems.add(((TextView) rootView.findViewById(R.id.pm_tv_prof_auto)));
        profileItems.add(((TextView) rootView.findViewById(R.id.pm_tv_prof_high)));
        profileItems.add(((TextView) rootView.findViewById(R.id.pm_tv_prof_normal)));
        profileItems.add(((TextView) rootView.findViewById(R.id.pm_tv_prof_speed)));

        bindListeners();
        // Registration happens once per construction. It is undone in onDetachedFromWindow.
        ControlPanelRegistry.getInstance().register(this);
    }

    /**
     * Despite the name, this passes false for the profile, mute, share and switch controls. The
     * exit button is left untouched. It runs only when setControlsEnabled receives false.
     */
    private void setIconsEnabled() {
        Tracker.setViewEnabled(false, profileText);
        Tracker.setViewEnabled(false, muteButton);
        Tracker.setViewEnabled(false, shareButton);
        Tracker.setViewEnabled(false, switchButton);

    }

    private void bindListeners() {
        exitButton.setOnClickListener(this);
        profileText.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // No branch in onClick matches the list container's id. A click on it only reaches
        // Tracker.trace with a null name. Because it has a listener, the view is clickable and
        // consumes the click.
        profileList.setOnClickListener(this);
        for (View view : profileItems) {
            view.setOnClickListener(this);
        }
    }

    private void toggleProfileList() {
        // isShown also checks ancestors, so the list counts as hidden when the whole panel is
        // hidden.
        if (!profileList.isShown()) {
            profileList.setVisibility(VISIBLE);
            // Moves the list to the end of its parent's child order so it draws over its siblings.
            profileList.bringToFront();
        } else {
            profileList.setVisibility(GONE);
        }
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Stays null for the profile toggle, mute and control-list clicks, because those branches
        // set no trace name.
        String trace = null;
        if (id == R.id.pm_btn_profile) {
            toggleProfileList();
        } else if (id == R.id.pm_btn_exit) {
            EventDispatcher.getInstance().dispatch(5000, null);
            trace = "player_trace_click_exit";
        } else if (id == R.id.pm_btn_mute) {
            EventDispatcher.getInstance().dispatch(5001, null);
        } else if (id == R.id.pm_btn_switch) {
            EventDispatcher.getInstance().dispatch(5002, 0);
            trace = "player_trace_switch_mod_default";
        } else if (id == R.id.pm_btn_share) {
            EventDispatcher.getInstance().dispatch(5003, 0x7d1);
            trace = "player_trace_click_share";
        } else if (id == R.id.pm_tv_prof_high) {
            EventDispatcher.getInstance().dispatch(5008, 1);
            trace = "player_trace_switch_profile_high";
        } else if (id == R.id.pm_tv_prof_normal) {
            EventDispatcher.getInstance().dispatch(5008, 2);
            trace = "player_trace_switch_profile_normal";
        } else if (id == R.id.pm_tv_prof_speed) {
            EventDispatcher.getInstance().dispatch(5008, 3);
            trace = "player_trace_switch_profile_speed";
        } else if (id == R.id.pm_tv_prof_auto) {
            EventDispatcher.getInstance().dispatch(5008, 0);
            trace = "player_trace_switch_profile_auto";
        } else if (id == R.id.pm_btn_control_list) {
            EventDispatcher.getInstance().dispatch(5003, 0x7d9);
        }
        // Runs for every click, including clicks whose trace is still null.
        Tracker.trace(trace);

    }

    @Override
    public void setMuteType(int muteType) {
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ControlPanelRegistry.getInstance().unregister(this);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void setMuteView(boolean muteStatus) {
        // Selection is the inverse of the flag: muteStatus true leaves the button unselected.
        muteButton.setSelected(!muteStatus);
    }

    public void setProfileView(int profileIndex) {
        // The list is closed even when the index turns out to be out of range.
        if (profileList.getVisibility() == VISIBLE) {
            profileList.setVisibility(GONE);
        }
        // Only indexes 0 to 3 are accepted, matching the four entries in profileItems.
        if (profileIndex < 0 || profileIndex > 3) {
            return;
        }
        int itemCount = profileItems.size();
        for (int i = 0; i < itemCount; ++i) {
            TextView textView = profileItems.get(i);
            if (textView == null) {
                continue;
            }
            // The chosen item only gets the selected text colour. The others are reset to white
            // text on the normal background. For example, index 2 highlights the normal item and
            // resets auto, high and speed.
            if (i == profileIndex) {
                textView.setTextColor(getResources().getColor(R.color.color_btn_selected));
            } else {
                textView.setTextColor(0xFFFFFFFF);
                textView.setBackgroundResource(R.drawable.shape_btn_normal);
            }
        }
        // The profile string array must have at least four entries, because it is indexed with the
        // same 0 to 3 value. The down sign string is appended to the entry text.
        String itemText = getResources().getStringArray(R.array.profile)[profileIndex] + getResources().getString(R.string.down_sign);
        profileText.setText(itemText);
    }

    @Override
    public void setControlsEnabled(final boolean playIconState) {
        // A true argument changes nothing here.
        if(!playIconState){
            setIconsEnabled();
        }
    }

    @Override
    public void updateNetworkQuality(final String nqNameAddr, final String nqText, final boolean nqLevel) {
        // nqLevel true shows the bad-signal icon to the left of the text, and false shows the good
        // one.
        if (nqLevel) {
            pingText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.signal_bad, 0, 0, 0);
        } else {
            pingText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.signal_good, 0, 0, 0);
        }
        pingText.setText(nqText);
    }
}

package panel;

import android.view.View;

/** A pro-mode panel of the player screen (its top bar). */
public interface ControlPanel extends View.OnClickListener {
    void show();

    void hide();

    void setMuteType(int muteType);

    void setMuteView(boolean mute);

    void setControlsEnabled(boolean enabled);

    void updateNetworkQuality(String stats, String ping, boolean bad);
}

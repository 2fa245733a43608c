package control;

import android.view.View;

/** A default-mode control of the player screen (its menu, the device info strip). */
public interface ControlView extends View.OnClickListener {
    void updateNetworkStatus(String stats, String ping, boolean bad);

    void inflateMenu(int orientation);

    void onStateChanged(boolean state);

    void show();

    void hide();

    void setMuteView(boolean mute);
}

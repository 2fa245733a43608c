package panel;

import control.ControlView;
import control.ControlViewManager;
import core.JsonUtils;

/** Tells the player screen's pro-mode panels and default-mode controls of its state. */
public class PanelManager {
    private static final PanelManager instance = new PanelManager();

    public static PanelManager getInstance() {
        return instance;
    }

    /** An audience member (no admin) may not change the profile, mute, share or switch modes. */
    public void setAdmin(boolean admin) {
        for (ControlPanel panel : ControlPanelRegistry.getInstance().getPanels()) panel.setControlsEnabled(admin);
    }

    public void onDefaultMode() {
        for (ControlPanel panel : ControlPanelRegistry.getInstance().getPanels()) panel.hide();
        for (ControlView view : ControlViewManager.getInstance().getViews()) view.show();
    }

    public void onProMode() {
        for (ControlView view : ControlViewManager.getInstance().getViews()) view.hide();
        for (ControlPanel panel : ControlPanelRegistry.getInstance().getPanels()) panel.show();
    }

    public void setMute(boolean mute) {
        for (ControlPanel panel : ControlPanelRegistry.getInstance().getPanels()) panel.setMuteView(mute);
        for (ControlView view : ControlViewManager.getInstance().getViews()) view.setMuteView(mute);
    }

    public void setOrientation(int orientation) {
        for (ControlView view : ControlViewManager.getInstance().getViews()) view.inflateMenu(orientation);
    }

    /** The stream's statistics of the moment (JSON: rtt in ms, br …); a round trip over 100 ms is a bad signal. */
    public void onTimestamp(String stats) {
        int rtt = JsonUtils.parse(stats).optInt("rtt");
        boolean bad = rtt > 100;
        for (ControlPanel panel : ControlPanelRegistry.getInstance().getPanels()) panel.updateNetworkQuality(stats, rtt + "ms", bad);
        for (ControlView view : ControlViewManager.getInstance().getViews()) view.updateNetworkStatus(stats, rtt + "ms", bad);
    }
}

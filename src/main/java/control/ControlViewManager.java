package control;

import java.util.ArrayList;
import java.util.List;

/** The default-mode controls now on screen, which panel.PanelManager tells of the player's state. */
public class ControlViewManager {
    private static final ControlViewManager instance = new ControlViewManager();
    private final List<ControlView> views = new ArrayList<>();

    public static ControlViewManager getInstance() {
        return instance;
    }

    public void register(ControlView view) {
        views.add(view);
    }

    public void unregister(ControlView view) {
        views.remove(view);
    }

    public List<ControlView> getViews() {
        return new ArrayList<>(views);
    }
}

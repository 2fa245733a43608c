package panel;

import java.util.ArrayList;
import java.util.List;

/** The pro-mode panels now on screen, which PanelManager tells of the player's state. */
public class ControlPanelRegistry {
    private static final ControlPanelRegistry instance = new ControlPanelRegistry();
    private final List<ControlPanel> panels = new ArrayList<>();

    public static ControlPanelRegistry getInstance() {
        return instance;
    }

    public void register(ControlPanel panel) {
        panels.add(panel);
    }

    public void unregister(ControlPanel panel) {
        panels.remove(panel);
    }

    public List<ControlPanel> getPanels() {
        return new ArrayList<>(panels);
    }
}

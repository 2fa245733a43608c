package start;

import com.dravivan.boxcloud.ui.nav_main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/**
 * The boxcloud start (README "Start"): the portal stand-in, then App and MainActivity under
 * Robolectric, and what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxcloudStart {

    @Test
    public void start() throws Exception {
        PortalServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("---- boxcloud: " + activity.getClass().getName() + " ----");
        System.out.print(Screen.text(activity));
        System.out.println("----");
    }
}

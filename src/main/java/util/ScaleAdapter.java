package util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

/** Scales the player's overlays with the screen: drawn for a 360 dp wide screen (its short side). */
public class ScaleAdapter {

    public static class Manager {
        private static final Manager instance = new Manager();
        private float scale = 1f;

        public static Manager getInstance() {
            return instance;
        }

        public void attach(Activity activity) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            scale = Math.min(metrics.widthPixels, metrics.heightPixels) / (360 * metrics.density);
        }

        /** Scales view about its top left corner. */
        public void adapt(View view) {
            view.setPivotX(0);
            view.setPivotY(0);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}

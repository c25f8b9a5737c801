package com.drarovex.koreatech.tools.photocollage;

import android.app.Application;

/**
 * The application: its activities report here whether one of them is in the foreground.
 */
public class MagicCollageApplication extends Application {
    /**
     * Shared by every activity; whichever of resumed or paused was called last decides the value.
     */
    private static boolean activityVisible;

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}

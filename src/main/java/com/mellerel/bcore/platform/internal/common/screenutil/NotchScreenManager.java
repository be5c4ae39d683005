/*
 * A shared helper that lets an activity's window draw into the display cutout.
 */
package com.mellerel.bcore.platform.internal.common.screenutil;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class NotchScreenManager {
    private static final NotchScreenManager instance = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return instance;
    }

    /**
     * Lets the activity's window reach into the display cutout.
     */
    public void setDisplayInNotch(Activity activity) {
        // layoutInDisplayCutoutMode exists from API 28; below that the window is left unchanged.
        // SHORT_EDGES lets content reach the cutout on the short edges.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }
}

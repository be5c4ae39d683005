/*
 * Shows and hides one shared, indeterminate progress dialog. Each call switches to the activity's
 * UI thread, so either call may come from a worker thread.
 */
package com.mellerel.framework.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One spinner over the activity while the framework waits for its server.
 */
public class ProgressBarUtil {
    private static ProgressDialog sDialog;

    public static void showProgressBar(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second show while the dialog is up is ignored, so overlapping waits share one
                // dialog.
                if (sDialog == null) {
                    sDialog = ProgressDialog.show(activity, "", "请稍候", true);
                }
            }
        });
    }

    public static void hideProgressBar(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sDialog != null) {
                    sDialog.dismiss();
                    sDialog = null;
                }
            }
        });
    }
}

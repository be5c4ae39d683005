/*
 * A shared helper that lays a logo image over an activity's decor view and takes it off again
 * after two seconds.
 */
package com.mellerel.bcore.platform.internal.common.splash;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltavel.LoginView;

/**
 * The logo over the activity's window for 2 s, where a full-screen toast can't show (Android 7).
 */
public class SplashV23Manager {
    private static final SplashV23Manager instance = new SplashV23Manager();

    public static SplashV23Manager getInstance() {
        return instance;
    }

    public void show(Activity activity, String logo) {
        final ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageDrawable(LoginView.getDrawable(activity, logo));
        // The decor view is the window's top view, so the image sits over everything the activity
        // has drawn.
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // show must be called on a thread with a Looper, normally the UI thread: new Handler()
        // binds to it, and the removal runs there after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(image);
            }
        }, 2000);
    }
}

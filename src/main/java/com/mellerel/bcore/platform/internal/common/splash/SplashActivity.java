/*
 * An activity that shows sdk_logo.png cropped to fill the screen and then closes itself; showClass
 * starts it from another activity.
 */
package com.mellerel.bcore.platform.internal.common.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.eltavel.LoginView;

/**
 * Shows the sdk logo over the whole screen, then finishes after 2 s.
 */
public class SplashActivity extends Activity {

    public static void showClass(Activity activity) {
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView logo = new ImageView(this);
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        logo.setImageDrawable(LoginView.getDrawable(this, "sdk_logo.png"));
        setContentView(logo);
        // Handler() binds to the looper of onCreate's thread, so finish runs there 2000 ms later;
        // nothing cancels it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}

/*
 * Shows a launch logo for an activity in one of four ways, chosen by a splash mode string and the
 * OS level. showLogo moves to the UI thread and asks getSplashModel for the mode, which is stored
 * in preferences after the first lookup. Depending on the mode and API level it starts a splash
 * activity, lays a full-window image over the activity, shows the image as a full-screen toast, or
 * hands API 24 and 25 to a separate manager. The image name comes from calLogo, which matches the
 * real screen's aspect ratio to an asset such as sdk_logo_p_2340.png, with the caller's file name
 * as the fallback.
 */
package com.mellerel.bcore.platform.internal.common.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.mellerel.bcore.platform.internal.common.screenutil.NotchScreenManager;
import com.mellerel.bcore.platform.internal.common.splash.SplashActivity;
import com.mellerel.bcore.platform.internal.common.splash.SplashV23Manager;
import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.mellerel.framework.constant.PreferenceTools;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class PlatformUtils {

    /**
     * Returns at once when showSplash is false; otherwise all view work runs inside the posted
     * Runnable, so the caller may be on any thread. Mode "1" opens the splash activity, "2"
     * enables drawing into the notch area before adding the overlay, and any other value,
     * including the "0" fallback, goes to the toast path.
     */
    public static void showLogo(final  Activity act, final String  fileName, final boolean showSplash) {

        if (!showSplash) {
            BCoreLog.d("do not display the splash screen");
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BCoreLog.d("show splash logo");
                try {
                    String splashModel = getSplashModel(act);
                    if ("1".equals(splashModel)) {
                        showSplashActivity(act);
                    } else if ("2".equals(splashModel)) {
                        NotchScreenManager.getInstance().setDisplayInNotch(act);
                        showSplashNew(act, fileName);
                    } else {
                        showToast(act, fileName);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The result is cached in preferences under "splashModel". Once any value is saved, including
     * the "0" fallback, mellerel_config.json is not read again for this context's preferences.
     */
    public static String getSplashModel(Context context) {
        BCoreLog.d("getSplashModel start");
        String splash_model = PreferenceTools.getString(context, "splashModel");
        // An empty stored value means no lookup has been saved yet; any other value is returned as
        // is, even one that showLogo does not handle.
        if (!"".equals(splash_model)) {
            return splash_model;
        }

        try {

            String mellerel_config = AppUtils.readFileToString(context,"mellerel_config.json");
            JSONObject jobj = new JSONObject(mellerel_config);
            // A config without the key leaves splash_model empty, which the next check turns into
            // "0"; a missing or malformed file lands in the catch with the same result.
            if(jobj.has("splash_model")) {
                splash_model = jobj.getString("splash_model");
            }
            if (TextUtils.isEmpty(splash_model)) {
                splash_model = "0";
            }
        } catch (Exception e) {
			splash_model = "0";
        }

        PreferenceTools.saveString(context, "splashModel", splash_model);
        BCoreLog.d("splash model end: " + splash_model);

        return splash_model;
    }

    private static void showToast(final Activity activity, final String fileName) {
        // On API 24 and 25 the toast route is replaced by SplashV23Manager, queued through
        // showSplashV24.
        if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
            showSplashV24(activity, fileName);
        } else {

            Drawable drawable = null;
            String logo = calLogo(activity);
            String logoDefault = fileName;
            BCoreLog.d("showLogo: " + logoDefault);
            // calLogo returns an empty name when the screen could not be measured, so only
            // fileName is tried below.
            if ("".equals(logo)) {
                drawable = null;
            } else {
                try (InputStream in = activity.getAssets().open(logo)) {
                    drawable = Drawable.createFromResourceStream(activity.getResources(), null, in, logo);
                } catch (IOException e) {
                    drawable = null;
                    BCoreLog.d("FileNotFoundException: " + logo + ".png");
                    logo = logoDefault;
                }
                if (drawable == null) {
                    BCoreLog.d("showLogo: " + logo + " the splash screen image does not exist");
                } else {
                    // A device-specific asset that decodes becomes the name for the final load
                    // below; if it was missing or would not decode, logoDefault keeps the caller's
                    // fileName.
                    logoDefault = logo;
                }
            }

            // This second load decides the shown image: the sized asset when the check above
            // succeeded, else fileName. If both are missing the method returns without showing
            // anything.
            try (InputStream in = activity.getAssets().open(logoDefault)) {
                drawable = Drawable.createFromResourceStream(activity.getResources(), null, in, logoDefault);
            } catch (IOException e) {
                BCoreLog.d("FileNotFoundException: sdk_logo.png");
            }
            if (drawable == null) {
                BCoreLog.d("showLogo:  the splash screen image does not exist");
                return;
            }

            // The toast and image view are built on the application context; the image fills the
            // toast with CENTER_CROP while Gravity.FILL stretches the toast across the screen.
            Toast toast = new Toast(activity.getApplicationContext());
            ToastCompat tc = new ToastCompat(activity.getApplicationContext(), toast);
            ImageView imageView = new ImageView(activity.getApplicationContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(drawable);
            tc.setView(imageView);
            tc.setGravity(Gravity.FILL, 0, 0);
            tc.setDuration(2000);

            // Reflection reaches the toast's internal TN object and its window LayoutParams to set
            // FLAG_LAYOUT_IN_SCREEN; the assignment replaces the existing flags rather than adding
            // to them. Only the four listed reflection errors are caught here, and the toast is
            // still shown after them; any other exception goes up to showLogo's catch.
            try {
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                //获取到 Toast 的 TN
                Object tn = tnField.get(tc);
                //获取到 Toast$TN的类来获取mParams属性
                Field tnParamsField = Class.forName("android.widget.Toast$TN").getDeclaredField("mParams");
                //Toast$TN 的mParams 为 WindowManager.LayoutParams
                tnParamsField.setAccessible(true);
                WindowManager.LayoutParams tnParams = (WindowManager.LayoutParams) tnParamsField.get(tn);
                // 将 Toast 设置成全屏
                tnParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            BCoreLog.d("showLogo: start show");
            // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets the image lay out behind the status bar, in
            // line with the full-screen window flag set above.
            tc.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            tc.show();
        }
    }

    private static void showSplashActivity(Activity act) {
        SplashActivity.showClass(act);
    }

    /**
     * Picks the asset the same way as showToast: the sized asset from calLogo if it decodes,
     * otherwise initLogo. A null activity does nothing.
     */
    private static void showSplashNew(Activity act, String initLogo) {
        if (act != null) {
            final ImageView bgImg = new ImageView(act);
            // The image is added over the existing content at MATCH_PARENT size before the
            // drawable is known. If loading fails later, this empty view stays attached.
            act.addContentView(bgImg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Drawable drawable = null;
            String logo = calLogo(act);
            String logoDefault = initLogo;
            BCoreLog.d("showLogo: " + logoDefault);
            if ("".equals(logo)) {
                drawable = null;
            } else {
                try (InputStream in = act.getAssets().open(logo)) {
                    drawable = Drawable.createFromResourceStream(act.getResources(), null, in, logo);
                } catch (IOException e) {
                    drawable = null;
                    BCoreLog.d("FileNotFoundException: " + logo + ".png");
                    logo = logoDefault;
                }

                if (drawable == null) {
                    BCoreLog.d("showLogo: " + logo + " the splash screen image does not exist");
                } else {
                    logoDefault = logo;
                }
            }

            try (InputStream in = act.getAssets().open(logoDefault)) {
                drawable = Drawable.createFromResourceStream(act.getResources(), null, in, logoDefault);
            } catch (IOException e) {
                BCoreLog.d("FileNotFoundException: sdk_logo.png");
            }

            if (drawable == null) {
                BCoreLog.d("showLogo:  the splash screen image does not exist");

                return;
            }

            bgImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bgImg.setImageDrawable(drawable);

            // The Handler is created on the UI thread that showLogo runs this on, so the hide
            // callbacks run there too. Each draw (API 16 and up) or global layout while the image
            // is visible cancels any pending hide and schedules a new one 2 seconds later. For
            // example, a layout at 0.5 s and a draw at 1.2 s hide the image at 3.2 s.
            final Handler hideHandler = new Handler();
            if (bgImg.getViewTreeObserver() != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    bgImg.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                        public void onDraw() {
                            hideHandler.removeCallbacksAndMessages(null);
                            if (bgImg.getVisibility() == View.VISIBLE) {
                                hideHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        bgImg.setVisibility(View.GONE);
                                    }
                                }, 2 * 1000);
                            }
                        }
                    });
                }
                bgImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        hideHandler.removeCallbacksAndMessages(null);
                        if (bgImg.getVisibility() == View.VISIBLE) {
                            hideHandler.postDelayed(new Runnable() {
                                public void run() {
                                    bgImg.setVisibility(View.GONE);
                                }
                            }, 2 * 1000);
                        }
                    }
                });
                // This cap uses its own Handler, so removeCallbacksAndMessages on hideHandler
                // never cancels it; the image is hidden 5 seconds after setup even if draws keep
                // pushing the 2-second timer back.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (bgImg.getVisibility() == View.VISIBLE) {
                            bgImg.setVisibility(View.GONE);
                        }
                    }
                }, 5 * 1000);
            }
        }
    }

    /**
     * Uses getRealMetrics, so the size includes system bars, and divides the longer side by the
     * shorter. For example, 1080 x 2340 in portrait gives about 2.167, which falls in [2.16, 2.22)
     * and yields sdk_logo_p_2340.png, while 1080 x 1920 gives about 1.778 and yields
     * sdk_logo_p_1920.png.
     */
    private static String calLogo(Activity activity) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            Display d = activity.getWindowManager().getDefaultDisplay();
            d.getRealMetrics(dm);
            int swidth = dm.widthPixels;
            int sheight = dm.heightPixels;

            String logo = "sdk_logo_";
            float scale;
            if (swidth > sheight) {
                scale = swidth / (float) sheight;
                logo += "l_";
            } else {
                scale = sheight / (float) swidth;
                logo += "p_";
            }

            if (scale >= 1.7f && scale < 2.0f) {
                logo += "1920";
            } else if (scale >= 2.0f && scale < 2.07) {
                logo += "2160";
            } else if (scale >= 2.07 && scale < 2.11) {
                logo += "2244";
            } else if (scale >= 2.11 && scale < 2.13) {
                logo += "2280";
            } else if (scale >= 2.13 && scale < 2.16) {
                logo += "2310";
            } else if (scale >= 2.16 && scale < 2.22) {
                logo += "2340";
            } else if (scale >= 2.22) {
                logo += "2400";
            } else {
                // Ratios below 1.7, such as 4:3 at about 1.333, also get the 1920 name.
                logo += "1920";
            }

            logo += ".png";
            return logo;
        } catch (Throwable e) {
            return "";
        }
    }

    private static void showSplashV24(final Activity context, final String logoDefault) {
        // Posting to the decor view defers the manager call to a later pass of the UI thread's
        // message loop instead of running it inside showLogo's Runnable.
        context.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                SplashV23Manager.getInstance().show(context, logoDefault);
            }
        });
    }
}

package com.mellerel.framework.util;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;

import com.mellerel.framework.constant.PreferenceTools;

import java.util.UUID;

public class DeviceUtil {

    /**
     * The device's Android id; where it has none, an id made once and kept in preferences.
     */
    public static String getDeviceID(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Android id can be null or empty. The stored fallback keeps the id stable across
        // launches.
        if (TextUtils.isEmpty(id)) {
            id = PreferenceTools.getString(activity, "device_id");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                // Saved only when first made, so later calls return the same UUID.
                PreferenceTools.saveString(activity, "device_id", id);
            }
        }
        return id;
    }
}

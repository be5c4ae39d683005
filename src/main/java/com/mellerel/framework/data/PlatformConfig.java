/*
 * Loads the framework's JSON config file from assets once, through the framework's activity, and
 * answers string and string-array lookups from it. A failed read is logged and answered with an
 * empty object that is not cached, so the next call tries again; lookups then fall back to their
 * defaults.
 */
package com.mellerel.framework.data;

import com.elvano.bcore.utils.AppUtils;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.util.MelleRelLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The settings of assets/mellerel_config.json, read once from the framework's activity.
 */
public class PlatformConfig {
    static final String CONFIG_FILE = "mellerel_config.json";
    private static final PlatformConfig instance = new PlatformConfig();
    private JSONObject config;

    public static PlatformConfig getInstance() {
        return instance;
    }

    synchronized JSONObject getConfig() {
        if (config == null) {
            try {
                config = new JSONObject(AppUtils.readFileToString(MelleRelManager.getInstance().getActivity(), CONFIG_FILE));
            } catch (Exception e) {
                MelleRelLog.e("PlatformConfig", CONFIG_FILE + " not read: " + e);
                return new JSONObject();
            }
        }
        return config;
    }

    public String getData(String key, String defaultValue) {
        return getConfig().optString(key, defaultValue);
    }

    public String[] getUrls(String key) {
        JSONArray array = getConfig().optJSONArray(key);
        // A missing or non-array key yields an empty array rather than null.
        String[] urls = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = array.optString(i);
        }
        return urls;
    }
}

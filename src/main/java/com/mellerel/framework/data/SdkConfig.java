package com.mellerel.framework.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The channel plugin's entry ("plugin") of mellerel_config.json.
 */
public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();

    public static SdkConfig getInstance() {
        return instance;
    }

    private JSONObject getPlugin() {
        JSONObject plugin = PlatformConfig.getInstance().getConfig().optJSONObject("plugin");
        // A missing "plugin" entry acts as an empty one, so its name reads as "".
        return plugin == null ? new JSONObject() : plugin;
    }

    public String getPluginName() {
        return getPlugin().optString("name");
    }

    /**
     * The plugin entry as a map when its name is the given one, else an empty map.
     */
    public Map<String, String> getMapByName(String name) {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject plugin = getPlugin();
        if (name.equals(plugin.optString("name"))) {
            for (Iterator<String> keys = plugin.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values are flattened with optString, so a nested object or number is stored as
                // its text.
                map.put(key, plugin.optString(key));
            }
        }
        return map;
    }

    public String getSdkIdByName(String name) {
        // Null when the name differs or the entry has no "id".
        return getMapByName(name).get("id");
    }
}

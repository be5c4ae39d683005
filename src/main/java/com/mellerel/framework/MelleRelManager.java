/*
 * A lazily made singleton that init fills with the game's activity and listener and with a
 * BasePlugin got by reflection from the configured class name. invoke then turns the game's
 * module, function and params into plugin calls, passing the one GameData it owns.
 * CallBackListenerManager reads the listener and plugin back through the package getters. Until
 * init loads a plugin, invoke does nothing.
 */
package com.mellerel.framework;

import android.app.Activity;
import android.os.Build;

import com.elvano.su.platform.utils.BasePlugin;
import com.elvano.su.platform.utils.StatisticsTimeHelper;
import com.mellerel.bcore.platform.internal.common.tools.PlatformUtils;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.openapi.OnMelleRelListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the game's activity and listener, loads the channel plugin named in the config and
 * routes the game's calls to it.
 */
public class MelleRelManager {
    private static final String TAG = "MelleRelManager";
    private static MelleRelManager instance;

    private Activity activity;
    private OnMelleRelListener listener;
    private BasePlugin plugin;
    private final GameData gameData = new GameData();

    public static MelleRelManager getInstance() {
        if (instance == null) {
            instance = new MelleRelManager();
        }
        return instance;
    }

    public void init(Activity activity, OnMelleRelListener listener) {
        this.activity = activity;
        this.listener = listener;
        PlatformConfig config = PlatformConfig.getInstance();
        String pluginName = SdkConfig.getInstance().getPluginName();
        try {
            // The class named in SdkConfig needs a static no-argument getInstance that returns a
            // BasePlugin; otherwise the exception is logged and init stops here.
            plugin = (BasePlugin) Class.forName(pluginName).getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            MelleRelLog.e(TAG, "plugin " + pluginName + " not loaded: " + e);
            // On failure there is no logo, no statistics and no plugin init, and plugin keeps its
            // old value, which is null on a first call.
            return;
        }
        // The flag is true only when show_splash is "1"; a missing key reads as "0".
        PlatformUtils.showLogo(activity, "sdk_logo.png", "1".equals(config.getData("show_splash", "0")));
        StatisticsTimeHelper.getInstance().init(activity);
        // game_id falls back to "0" when the config lacks it.
        StatisticsTimeHelper.getInstance().start(activity, config.getData("game_id", "0"));
        plugin.init(activity);
    }

    public void invoke(String moduleName, String funcName, Map<String, String> params) {
        MelleRelLog.d(TAG, "invoke " + moduleName + "." + funcName + " " + params);
        // Calls for other modules are ignored, as are all calls made before a plugin is loaded.
        if (!"platform".equals(moduleName) || plugin == null) {
            return;
        }
        switch (funcName) {
            case "init":
                // Calls plugin.init again with the stored activity; MainActivity's restart dialog
                // goes through this path.
                plugin.init(activity);
                break;
            case "login":
                plugin.loginMode2(gameData);
                break;
            case "logout":
                plugin.logout(gameData);
                break;
            case "exit":
                plugin.exit(gameData);
                break;
            case "pay":
                // params must hold an integer "price", or parseInt throws; payExtra goes in as the
                // custom data, and the channel id passed is always 0.
                plugin.pay(Integer.parseInt(params.get("price")), params.get("productId"),
                        params.get("productName"), params.get("productDesc"), params.get("pointRate"),
                        params.get("pointName"), params.get("orderTitle"), params.get("payExtra"), 0, gameData);
                break;
            case "createRole":
                // The role fields are put into the shared GameData before the plugin gets it.
                gameData.putAll(params);
                plugin.onCreatRole(gameData);
                break;
            case "enterGame":
                gameData.putAll(params);
                plugin.onEnterGame(gameData);
                // Of the three role calls, only entering the game also tells the statistics
                // helper.
                StatisticsTimeHelper.getInstance().enterGame();
                break;
            case "levelUp":
                gameData.putAll(params);
                plugin.onLevelUp(gameData);
                break;
            default:
                MelleRelLog.d(TAG, funcName + " needs nothing of this platform");
        }
    }

    public void onDestroy() {
        if (plugin != null) {
            plugin.onDestroy();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    BasePlugin getPlugin() {
        return plugin;
    }

    OnMelleRelListener getListener() {
        return listener;
    }

    public GameData getGameData() {
        return gameData;
    }

    public String getChannelId() {
        // Returns "0" when channel_id is missing from the config.
        return PlatformConfig.getInstance().getData("channel_id", "0");
    }

    /**
     * The device's facts as JSON text, sent Base64-encoded with logins and orders.
     */
    public String getDeviceData() {
        // A failed put is logged, and the object built so far is still returned as text.
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", DeviceUtil.getDeviceID(activity));
            data.put("brand", Build.BRAND);
            data.put("model", Build.MODEL);
            data.put("os_version", Build.VERSION.RELEASE);
            data.put("sdk_int", Build.VERSION.SDK_INT);
        } catch (Exception e) {
            MelleRelLog.e(TAG, "device data: " + e);
        }
        return data.toString();
    }
}

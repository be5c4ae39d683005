package com.mellerel.bcore.platform;

import com.mellerel.framework.CallBackListenerManager;

import org.json.JSONObject;

/**
 * Results of the platform tools that have no call of their own in CallBackListenerManager.
 */
public class PlatformCallback {
    private static final PlatformCallback instance = new PlatformCallback();

    public static PlatformCallback getInstance() {
        return instance;
    }

    public void extraResult(String funcName, int code, String msg) {
        // The result takes the same path as all others and is posted to the main thread with null
        // data.
        CallBackListenerManager.getInstance().callResult(funcName, code, msg, null);
    }

    public void extraResult(String funcName, int code, String msg, JSONObject data) {
        CallBackListenerManager.getInstance().callResult(funcName, code, msg, data);
    }
}

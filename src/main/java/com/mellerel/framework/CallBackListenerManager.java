/*
 * Builds one result object per platform call and posts it to the game's listener on the main
 * thread, named by the call. Login and logout results also update the shared GameData and
 * StatisticsTimeHelper before they are sent. callResult is the single exit that all the other
 * methods share.
 */
package com.mellerel.framework;

import android.os.Handler;
import android.os.Looper;

import com.elvano.su.platform.utils.StatisticsTimeHelper;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.openapi.OnMelleRelListener;

import org.json.JSONObject;

/**
 * Hands every platform result to the game's listener on the main thread, as
 * {"code": int, "msg": String, "data": ...}, keeping what the framework learns on the way.
 */
public class CallBackListenerManager {
    private static final String TAG = "CallBackListenerManager";
    private static final CallBackListenerManager instance = new CallBackListenerManager();
    private static final int EXIT_CONFIRMED = 103;

    public static CallBackListenerManager getInstance() {
        return instance;
    }

    public void callPlatformInitResult(String msg, int code) {
        callResult("init", code, msg, null);
    }

    /**
     * On success msg is the verify answer, whose "data" holds the platform's user.
     */
    public void callLoginResult(String msg, int code) {
        JSONObject data = null;
        if (code == ErrorCode.SUCCESS) {
            try {
                // This throws when msg is not JSON or has no "data" object; the login is then
                // reported as LOGIN_VERIFY_JSON_ERROR with the raw msg, and nothing is stored.
                data = new JSONObject(msg).getJSONObject("data");
            } catch (Exception e) {
                MelleRelLog.e(TAG, "login answer without data: " + e);
                callResult("login", ErrorCode.LOGIN_VERIFY_JSON_ERROR, msg, null);
                return;
            }
            // Stores user_id, osdk_user_id and the whole data object as text; optString gives an
            // empty string for a missing key.
            MelleRelManager.getInstance().getGameData().setLoginInfo(data.optString("user_id"),
                    data.optString("osdk_user_id"), data.toString());
            StatisticsTimeHelper.getInstance().setAge(data.optString("age"));
        }
        callResult("login", code, msg, data);
    }

    /**
     * A logout result of the type the plugin gives.
     */
    public void callLogoutResult(String msg, int code) {
        callLogoutResult(msg, code, MelleRelManager.getInstance().getPlugin().getLogoutType());
    }

    public void callLogoutResult(String msg, int code, int type) {
        if (code == ErrorCode.SUCCESS) {
            // A successful logout clears the three login fields and calls restore on the
            // statistics helper; a failed one changes neither.
            MelleRelManager.getInstance().getGameData().setLoginInfo(null, null, null);
            StatisticsTimeHelper.getInstance().restore();
        }
        callResult("logout", code, msg, type);
    }

    public void callExitGameResult(String msg, int type) {
        // Example: type 103 is sent as {"code": 1, "data": 103}; type 5 is sent as {"code": 5,
        // "data": 5}.
        callResult("exit", type == EXIT_CONFIRMED ? ErrorCode.SUCCESS : type, msg, type);
    }

    public void callCheckVersionResult(String msg, int code, int type) {
        callResult("checkVersion", code, msg, type);
    }

    public void callPayResult(String msg, int code) {
        callResult("pay", code, msg, null);
    }

    public void callGetOrderIdSuccessResult(String msg, int code, String orderId) {
        callResult("payOrderId", code, msg, orderId);
    }

    public void callResult(final String funcName, int code, String msg, Object data) {
        final JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            // org.json's put removes the key for a null value, so a result with null data has no
            // "data" key at all.
            result.put("data", data);
        } catch (Exception e) {
            MelleRelLog.e(TAG, "result not built: " + e);
        }
        MelleRelLog.d(TAG, funcName + " -> " + result);
        // The listener is read only when the posted task runs on the main thread; if none is set
        // by then, the result is dropped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnMelleRelListener listener = MelleRelManager.getInstance().getListener();
                if (listener != null) {
                    listener.onMelleRel("platform", funcName, result.toString());
                }
            }
        });
    }
}

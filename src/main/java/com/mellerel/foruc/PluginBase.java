/*
 * Builds the parameter bundles sent to the platform for login and payment: two JSON objects and
 * one string map. The JSON builders turn each null argument into an empty string, and only the
 * login bundle carries the VERSION constant.
 */
package com.mellerel.foruc;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBase {
    /**
     * Sent as the "version" field of every login bundle.
     */
    public static final String VERSION = "20181107";

    /*
     *   generate the platform's login parameters
     * */
    public static JSONObject assembleLoginPlatformParam(String sSid, String sGameId, String sServerId) {

        JSONObject jo = new JSONObject();
        try {
            jo.put("sid", sSid == null? "": sSid);
            jo.put("gameId", sGameId == null? "": sGameId);
            jo.put("serverId", sServerId == null? "": sServerId);
            jo.put("version", VERSION);
            return jo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Uses the same null-to-empty rule as the login builder, with four payment fields and no
     * version entry.
     */
    public static JSONObject assemblePayPlatformParam(String callbackInfo, String amount, String cpOrderId, String accountId) {

        JSONObject jo = new JSONObject();
        try {
            jo.put("callbackInfo", callbackInfo == null? "": callbackInfo);
            jo.put("amount", amount == null? "": amount);
            jo.put("cpOrderId", cpOrderId == null? "": cpOrderId);
            jo.put("accountId", accountId == null? "": accountId);
            return jo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Unlike the JSON builders, the map keeps null values as given, because HashMap accepts null
     * values.
     */
    public static Map<String, String> assemblePayPlatformData(String appCode, String extendinfo) {

        Map<String, String> data = new HashMap<String, String>();

        try {
            data.put("osdk_conf_id", appCode);
            data.put("params", extendinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}

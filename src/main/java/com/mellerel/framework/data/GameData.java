/*
 * Holds what the framework knows of the game. Role params merged from each report can be read back
 * by key, and the login identity is set all at once by setLoginInfo. The role getters read fixed
 * keys of the merged map and return null until some report has carried those keys.
 */
package com.mellerel.framework.data;

import java.util.HashMap;
import java.util.Map;

/**
 * What the framework knows of the game: the role params the game last sent and the logged-in
 * platform user.
 */
public class GameData {
    private final Map<String, String> data = new HashMap<String, String>();
    private String accountId;
    private String osdkUserId;
    private String loginData;

    /**
     * Merges rather than replaces, so keys that a later report omits keep their earlier values; a
     * null map is ignored.
     */
    public void putAll(Map<String, String> params) {
        if (params != null) {
            data.putAll(params);
        }
    }

    public String getData(String key, String defaultValue) {
        String value = data.get(key);
        return value == null ? defaultValue : value;
    }

    public String getRoleId() {
        return data.get("role_id");
    }

    public String getRoleName() {
        return data.get("role_name");
    }

    public String getRoleLevel() {
        return data.get("level");
    }

    public String getServerId() {
        return data.get("server_id");
    }

    public String getServerName() {
        return data.get("server_name");
    }

    public void setLoginInfo(String accountId, String osdkUserId, String loginData) {
        this.accountId = accountId;
        this.osdkUserId = osdkUserId;
        this.loginData = loginData;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getOsdkUserId() {
        return osdkUserId;
    }

    public String getLoginData() {
        return loginData;
    }
}

/*
 * Keeps the player's role, server and login-token state in one lazily created shared instance.
 * setRoleParams fills the role fields from a JSON string, and getRoleParams turns them back into a
 * string map under different key names. The token drives isLogin. getPayParams and getADParams
 * only turn their own JSON argument into a map and never touch the stored state.
 */
package com.eltavel;

import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GameParamsHandler {
	/**
	 * The JVM initializes this holder class on the first getInstance call, so the single instance
	 * is created lazily and only once, even under concurrent calls.
	 */
	private static final class InstanceImpl {
		private static final GameParamsHandler mInstance = new GameParamsHandler();
	}

	public static final GameParamsHandler getInstance() {
		return InstanceImpl.mInstance;
	}

	private GameParamsHandler() {

	}

	/**
	 * mRoleId has no initial value, so hasRole stays false until setRoleParams stores a non-empty
	 * roleId. The other fields start with values that getRoleParams reports until then.
	 */
	private String mRoleId;
	private String mRoleName = "roleName";
	private int mRoleLevel = 1;
	private int mRoleVip = 1;
	private String mServerId = "1232421";
	private String mServerName = "serverName";
	private String mOpSid = "1";
	private String mOrderId;
	private String mAccessToken;
	private long mRoleCreateTime;

	/**
	 * Builds a new map on each call. Numbers become decimal text by string concatenation, so a
	 * level of 1 gives "1" and an unset create time gives "0". Keys are renamed from the input
	 * names, for example roleId becomes role_id and vip becomes vip_grade.
	 */
	public Map<String, String> getRoleParams() {
		Map<String, String> params = new HashMap<>();
		params.put("role_id", mRoleId);
		params.put("role_name", mRoleName);
		params.put("level", "" + mRoleLevel);
		params.put("vip_grade", "" + mRoleVip);
		params.put("server_id", mServerId);
		params.put("server_name", mServerName);
		params.put("opSid", mOpSid);
		params.put("roleCreateTime", "" + mRoleCreateTime);
		return params;
	}

	/**
	 * Null, empty or "undefined" input returns early and keeps the earlier values. Any other input
	 * overwrites every role field in one pass.
	 */
	public void setRoleParams(String userParams) {
		if (userParams == null || userParams.equals("")
				|| userParams.equals("undefined")) {
			return;
		}
		JSONObject params = JsonUtils.parseObject(userParams);

		mRoleId = params.getString("roleId");
		mRoleName = params.getString("roleName");
		mRoleLevel = params.getInteger("roleLevel");
		mRoleVip = params.getInteger("vip");
		mServerId = params.getString("serverId");
		mServerName = params.getString("serverName");
		mOpSid = params.getString("opSid");
		mRoleCreateTime = params.getLong("roleCreateTime");
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so a role counts only when a non-empty
	 * id was parsed.
	 */
	public boolean hasRole() {
		return !TextUtils.isEmpty(mRoleId);
	}

	/**
	 * GameReultHandler sets the token after a successful login and clears it after a logout or an
	 * anti-addiction block, so this flips with those callbacks.
	 */
	public boolean isLogin() {
		return !TextUtils.isEmpty(mAccessToken);
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	/**
	 * Returns null for null, empty or "undefined" input, so callers must check the result. Price
	 * and pointRate become decimal text, and the JSON key "extra" is renamed to "payExtra".
	 */
	public Map<String, String> getPayParams(String payInfo) {
		if (payInfo == null || payInfo.equals("")
				|| payInfo.equals("undefined")) {
			return null;
		}
		JSONObject params = JsonUtils.parseObject(payInfo);
		Map<String, String> map = new HashMap<String, String>();
		map.put("price", "" + params.getInteger("price"));
		map.put("productId", params.getString("productId"));
		map.put("productName", params.getString("productName"));
		map.put("productDesc", params.getString("productDesc"));
		map.put("pointRate", "" + params.getInteger("pointRate"));
		map.put("pointName", params.getString("pointName"));
		map.put("orderTitle", params.getString("orderTitle"));
		map.put("payExtra", params.getString("extra"));
		return map;
	}

	/**
	 * Returns null only for null or empty input. eventId is copied as given, and level is read as
	 * a string here instead of an integer.
	 */
	public Map<String, String> getADParams(String eventId, String userParams) {
		if (userParams == null || userParams.equals("")) {
			return null;
		}
		JSONObject params = JsonUtils.parseObject(userParams);
		Map<String, String> map = new HashMap<String, String>();
		map.put("event_id", eventId);
		map.put("osdk_user_id", params.getString("osdk_user_id"));
		map.put("serverId", params.getString("serverId"));
		map.put("level", params.getString("level"));
		map.put("roleId", params.getString("roleId"));
		map.put("roleType", params.getString("roleType"));
		map.put("roleCareer", params.getString("roleCareer"));
		map.put("roleName", params.getString("roleName"));
		map.put("extendKey", params.getString("extendKey"));
		return map;
	}

}

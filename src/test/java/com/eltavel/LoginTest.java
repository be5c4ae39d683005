/*
 * Tests login from the login button to the game. After the automatic login at launch, the click's
 * verified ticket becomes the access token, loads the game page and fills GameData. Each failure
 * is then driven to its result code within one test; the cases share the activity, the token and
 * the server settings, so their order matters.
 */
package com.eltavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elvano.su.platform.utils.PluginTools;
import com.mellerel.foruc.PluginImpl;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.openapi.MelleRel;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.uc.gamesdk.UCGameSdk;

/**
 * The 登录 button, through the UC stand-in and the server's verify, to the game.
 */
public class LoginTest extends AppTest {

	@Test
	public void loginButtonVerifiesTheSidAndShowsTheGame() {
		launch();
		// Launch already gave one automatic login, so the click produces the second result.
		loginView().findViewById(23).performClick();
		waitFor("both logins", () -> results("login").size() == 2);

		JSONObject result = lastResult("login");
		assertEquals(1, result.getIntValue("code"));
		String token = result.getJSONObject("data").getString("osdk_ticket");
		assertEquals(token, GameParamsHandler.getInstance().getAccessToken());
		// The click's ticket differs from the automatic one, which shows the token was replaced.
		assertNotEquals(results("login").get(0).getJSONObject("data").getString("osdk_ticket"), token);
		assertEquals(View.GONE, loginView().getVisibility());
		assertEquals("http://127.0.0.1:18080/game?token=" + token, shadowOf(webView()).getLastLoadedUrl());

		GameData gameData = MelleRelManager.getInstance().getGameData();
		assertEquals(result.getJSONObject("data").getString("user_id"), gameData.getAccountId());
		assertEquals(result.getJSONObject("data").getString("osdk_user_id"), gameData.getOsdkUserId());
		// The waiting spinner must have been shown during login and dismissed by its end.
		boolean spinner = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog && texts(dialog).contains("请稍候")) {
				spinner = true;
				assertFalse(dialog.isShowing());
			}
		}
		assertTrue(spinner);
	}

	@Test
	public void loginErrorsReachTheirCodes() throws Exception {
		// The UC stand-in asked to log in before its init.
		ReflectionHelpers.setField(UCGameSdk.defaultSdk(), "initialized", false);
		// The activity is built without launch's idle, so the SDK is still uninitialized when
		// login is invoked and answers -10102; init later logs in on its own.
		controller = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		MelleRel.invoke("platform", "login", null);
		assertEquals(-10102, lastResult("login").getIntValue("code"));
		// Waits for init and the login that follows it before the next case starts.
		waitFor("init", () -> !results("init").isEmpty() && GameParamsHandler.getInstance().isLogin());

		// A gameid that is no int.
		Map<String, String> sdkConfig = ReflectionHelpers.getField(PluginImpl.getInstance(), "sdkConfig");
		// The finally block restores the gameid, because the plugin's config map is shared with
		// later cases.
		sdkConfig.put("gameid", "abc");
		try {
			MelleRel.invoke("platform", "init", null);
			waitFor("init failure", () -> lastResult("init").getIntValue("code") == -10012);
		} finally {
			sdkConfig.put("gameid", "123456");
		}

		// The server refuses a token without a sid: its status and msg, the token kept.
		GameParamsHandler.getInstance().setAccessToken("kept");
		PluginTools.loginVerify("", new org.json.JSONObject().put("gameId", "1"));
		waitFor("refusal", () -> lastResult("login").getIntValue("code") == -1);
		assertEquals("token unreadable", lastResult("login").getString("msg"));
		assertEquals("kept", GameParamsHandler.getInstance().getAccessToken());

		// A blocked server: -10104 and the maintenance dialog.
		settings("blocked=1");
		// Clearing the token first leaves no earlier ticket that could pass for the blocked login.
		GameParamsHandler.getInstance().setAccessToken(null);
		activity.login();
		loginView().findViewById(23).performClick();
		waitFor("blocked", () -> lastResult("login").getIntValue("code") == -10104);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
		assertTrue(texts(dialog).contains("游戏正在维护中"));
		// A blocked server leaves the player on the login view.
		assertEquals(View.VISIBLE, loginView().getVisibility());

		// No login JSON at all.
		PluginTools.loginVerify("", new org.json.JSONObject());
		waitFor("empty json", () -> lastResult("login").getIntValue("code") == -10106);
		// The -10106 failure sets no token, so the token is still null from the blocked case.
		assertNull(GameParamsHandler.getInstance().getAccessToken());
	}
}

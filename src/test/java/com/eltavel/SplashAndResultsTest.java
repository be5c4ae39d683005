/*
 * Tests getUserInfo, the splash logo, the listener's other results and the ad params. The splash
 * model in preferences picks how showLogo shows the logo: 1 starts SplashActivity, 2 lays an image
 * view over the content that hides later, and 0 shows the image as a toast. With the last argument
 * false, model 1 starts nothing. getUserInfo answers its callback with the verify result, while a
 * blocked server gets the maintenance dialog and no answer.
 */
package com.eltavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvano.su.platform.utils.PluginTools;
import com.mellerel.bcore.platform.internal.common.splash.SplashActivity;
import com.mellerel.bcore.platform.internal.common.tools.PlatformUtils;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.openapi.OnMelleRelListener;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * getUserInfo, the splash logo, the listener's other results and the ad params.
 */
public class SplashAndResultsTest extends AppTest {

	@Test
	public void splashModelsShowTheLogo() {
		launchLoggedIn();
		// A launch leaves model 1, so the splash activity was started; it finishes itself within
		// two seconds.
		assertEquals("1", PlatformUtils.getSplashModel(activity));
		assertEquals(SplashActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());

		PreferenceTools.saveString(activity, "splashModel", "2");
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The logo is expected as the next child appended to the content view.
		int views = content.getChildCount();
		PlatformUtils.showLogo(activity, "sdk_logo.png", true);
		idle();
		View logo = content.getChildAt(views);
		assertTrue(logo instanceof ImageView && logo.getVisibility() == View.VISIBLE);
		// Five seconds of idle time is enough for the overlay to hide.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, logo.getVisibility());

		PreferenceTools.saveString(activity, "splashModel", "0");
		PlatformUtils.showLogo(activity, "sdk_logo.png", true);
		idle();
		assertTrue(ShadowToast.getLatestToast().getView() instanceof ImageView);

		PreferenceTools.saveString(activity, "splashModel", "1");
		PlatformUtils.showLogo(activity, "sdk_logo.png", false);
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void getUserInfoAnswersWithTheVerifyResult() throws Exception {
		launchLoggedIn();
		Object[] answer = new Object[2];
		JSONObject login = new JSONObject().put("sid", "sid-info").put("gameId", "123456").put("serverId", "2");
		PluginTools.getUserInfo("", login, (code, msg) -> {
			answer[0] = code;
			answer[1] = msg;
		});
		waitFor("user info", () -> answer[0] != null);
		assertEquals(1, answer[0]);
		assertEquals("verify ok", new JSONObject((String) answer[1]).getString("msg"));

		answer[0] = null;
		// An empty login JSON gives the callback no answer; answer[0] staying null at the end
		// covers this call together with the blocked one.
		PluginTools.getUserInfo("", new JSONObject(), (code, msg) -> answer[0] = code);
		// Blocking server 2, the serverId of the login JSON, makes verify fail with -10104, which
		// is reported as a login result.
		settings("blocked=2");
		PluginTools.getUserInfo("", login, (code, msg) -> answer[0] = code);
		waitFor("blocked", () -> lastResult("login").getIntValue("code") == -10104);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AlertDialog && texts(dialog).contains("游戏正在维护中"));
		assertNull(answer[0]);
	}

	@Test
	public void listenerHandlesToolsAndShareResultsAndAdParamsAreRead() {
		launchLoggedIn();
		// The app's listener is driven directly with hand-made results, and each branch is checked
		// by the text it logs.
		OnMelleRelListener listener = GameReultHandler.getMelleRelListener(activity);
		listener.onMelleRel("tools", "alert", "{\"code\":1,\"msg\":\"\",\"data\":\"确认\"}");
		assertTrue(logged("result: 确认"));
		listener.onMelleRel("tools", "alert", "{\"code\":0,\"msg\":\"closed\"}");
		assertTrue(logged("alert failed: 0, closed"));
		listener.onMelleRel("mobsharesdk", "mobShare", "{\"code\":1,\"msg\":\"ok\"}");
		listener.onMelleRel("mobsharesdk", "mobShare", "{\"code\":2,\"msg\":\"back\"}");
		listener.onMelleRel("mobsharesdk", "mobShare", "{\"code\":-1,\"msg\":\"net\"}");
		assertTrue(logged("分享成功") && logged("分享取消,msg=back") && logged("分享失败,msg=net"));

		// JSON keys map to ad params: the number level becomes the string 3, an absent key stays
		// null, and an empty JSON string gives null.
		Map<String, String> ad = GameParamsHandler.getInstance().getADParams("e9",
				"{\"osdk_user_id\":\"o1\",\"serverId\":\"1\",\"level\":3,\"roleId\":\"r\",\"roleName\":\"n\"}");
		assertEquals("e9", ad.get("event_id"));
		assertEquals("o1", ad.get("osdk_user_id"));
		assertEquals("3", ad.get("level"));
		assertNull(ad.get("extendKey"));
		assertNull(GameParamsHandler.getInstance().getADParams("e9", ""));
	}
}

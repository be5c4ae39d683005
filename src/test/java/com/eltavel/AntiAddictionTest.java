/*
 * Tests the anti-addiction rules: a minor's playtime polling, warning and cut-off, the pay check
 * for a minor, and how the polling manager replaces, stops, restores and counts tasks. The local
 * test server's settings pick a new account's age and limit, so the tests change them and then log
 * a fresh account in.
 */
package com.eltavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.elvano.su.platform.utils.BaseTools;
import com.elvano.su.platform.utils.PluginTools;
import com.elvano.su.platform.utils.StatisticsTimeHelper;
import com.elvano.su.platform.utils.poll.PollingManager;
import com.elvano.su.platform.utils.poll.PollingRunnable;
import com.mellerel.framework.MelleRelManager;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A minor's playtime, the pay check and the polling manager's rules.
 */
public class AntiAddictionTest extends AppTest {
	private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Kid\",\"roleLevel\":1,\"vip\":0,"
			+ "\"serverId\":\"1\",\"serverName\":\"S1\",\"opSid\":\"1\",\"roleCreateTime\":1700000000}";

	/**
	 * Reads the task map of the manager's polling thread by reflection; an empty map means nothing
	 * is being polled.
	 */
	private static Map<String, ?> tasks() {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(PollingManager.getInstance(), "threadPolling"), "tasks");
	}

	/** Logs out and in again as a new account of the server's current age, then enters the game. */
	private void newAccountEntersGame() throws Exception {
		// The earlier count lets the wait skip login results that were already logged before this
		// call.
		int logins = results("login").size();
		bridge("logout");
		loginView().findViewById(23).performClick();
		waitFor("login", () -> results("login").size() > logins && GameParamsHandler.getInstance().isLogin());
		bridge("roleInfo", "enterGame", ROLE);
	}

	@Test
	public void minorsPlaytimeIsPolledUntilTheLimit() throws Exception {
		launchLoggedIn();
		bridge("roleInfo", "enterGame", ROLE);
		assertTrue("an adult is not polled", tasks().isEmpty());

		// These settings take effect for the next fresh account, which newAccountEntersGame
		// creates.
		settings("age=10&limit=2");
		newAccountEntersGame();
		waitFor("warning", () -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog()).contains("今日可游戏时间剩余15分钟"));
		assertEquals("fcm('0_0_1')", shadowOf(webView()).getLastEvaluatedJavascript());
		Object task = ReflectionHelpers.getField(StatisticsTimeHelper.getInstance(), "pollTask");
		// Pausing and stopping the activity halts the poll task, and starting and resuming it
		// revives the same task object.
		controller.pause().stop();
		assertFalse("stopped in the background", ReflectionHelpers.getField(task, "isAlive"));
		controller.start().resume();
		assertTrue("restored in the foreground", ReflectionHelpers.getField(task, "isAlive"));

		// The age is not sent again; the test relies on the server keeping age=10, so the next
		// account is again a minor.
		settings("limit=1");
		newAccountEntersGame();
		waitFor("limit", () -> "fcm('1_3_0')".equals(shadowOf(webView()).getLastEvaluatedJavascript()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// At the limit the dialog offers only an exit, the player is logged out to the login view,
		// and the polling task is removed.
		assertTrue(texts(dialog).contains("非法定节假日已达到最大游戏时长1.5小时|退出"));
		assertFalse(GameParamsHandler.getInstance().isLogin());
		assertEquals(View.VISIBLE, loginView().getVisibility());
		assertTrue("the task ends", tasks().isEmpty());
	}

	@Test
	public void payCheckBlocksWhatTheRulesForbid() throws Exception {
		settings("age=12");
		launchLoggedIn();
		String[] orderId = new String[1];
		BaseTools.IOrderIdSuccessCallBack callBack = (relpid, id) -> orderId[0] = id;

		// Age 12 with a price of 60 is refused with -10204 and a toast about the single-payment
		// cap; a price of 6 then gets an order id.
		PluginTools.getOrderIdByFCM("com.mellerel.foruc.PluginImpl", 60, 0, "gem60", "gems", "x",
				MelleRelManager.getInstance().getGameData(), "1", "12", activity, callBack);
		waitFor("blocked", () -> !results("pay").isEmpty());
		assertEquals(-10204, lastResult("pay").getIntValue("code"));
		assertEquals("防沉迷拦截支付", lastResult("pay").getString("msg"));
		assertEquals("由于您未满16周岁，已被纳入防沉迷系统，单笔充值金额不可高于50元。", ShadowToast.getTextOfLatestToast());

		PluginTools.getOrderIdByFCM("com.mellerel.foruc.PluginImpl", 6, 0, "gem6", "gems", "x",
				MelleRelManager.getInstance().getGameData(), "1", "12", activity, callBack);
		waitFor("order", () -> orderId[0] != null);
		assertEquals(orderId[0], lastResult("payOrderId").getString("data"));
	}

	@Test
	public void pollingRunsStopsRestoresAndCounts() throws Exception {
		AtomicInteger runs = new AtomicInteger();
		AtomicInteger over = new AtomicInteger();
		AtomicInteger replaced = new AtomicInteger();
		PollingManager manager = PollingManager.getInstance();
		// Both old tasks feed the replaced counter, which must stay 0, so adding under an existing
		// name has to replace the earlier task before it runs.
		manager.addTask("old", 0, 1, 0, counter(replaced, over));
		manager.addTask("old", 60, 60, 0, counter(replaced, over));
		// With a max count of 3 the task runs three times, then maxCountOver fires once and the
		// task leaves the map.
		manager.addTask("counted", 0, 1, 3, counter(runs, over));

		waitFor("first run", () -> runs.get() == 1);
		manager.stopTask("counted");
		Thread.sleep(1500);
		assertEquals("stopped", 1, runs.get());
		manager.restoreTask("counted");
		waitFor("max count over", () -> over.get() == 1);
		assertEquals(3, runs.get());
		assertFalse(tasks().containsKey("counted"));
		assertEquals("the first 'old' was replaced", 0, replaced.get());

		manager.removeTask("old");
		assertTrue(tasks().isEmpty());
	}

	private static PollingRunnable counter(AtomicInteger runs, AtomicInteger over) {
		return new PollingRunnable() {
			@Override
			public void execute() {
				runs.incrementAndGet();
			}

			@Override
			public void maxCountOver() {
				over.incrementAndGet();
			}
		};
	}
}

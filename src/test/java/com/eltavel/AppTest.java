package com.eltavel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvano.su.platform.utils.poll.PollingManager;

import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs MainActivity as the app runs it, against the platform's server stand-in (started by the
 * build), and reads what the app did from its log, views and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String SERVER = "http://127.0.0.1:18080";

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void resetApp() throws Exception {
		// Every MediaPlayer gets a 3000 ms length so the login video can play under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Singletons outlive a test: the token is cleared, polling tasks are removed, and the
		// server goes back to an adult with limit 90 and no blocked server.
		GameParamsHandler.getInstance().setAccessToken(null);
		PollingManager.getInstance().removeAllTask();
		settings("age=20&limit=90&blocked=");
	}

	/** Starts MainActivity and lets the plugin's delayed init run: the UC stand-in is asked to log in. */
	protected MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		return activity;
	}

	/** Launches and waits until the automatic login after init has shown the game. */
	protected MainActivity launchLoggedIn() {
		launch();
		waitFor("login", () -> GameParamsHandler.getInstance().isLogin() && results("login").size() > 0);
		return activity;
	}

	protected LoginView loginView() {
		// Child 1 of the root is the login view and child 0 the game view. Changing the layout
		// order breaks these casts.
		return (LoginView) root().getChildAt(1);
	}

	protected WebView webView() {
		return (WebView) ((GameView) root().getChildAt(0)).getChildAt(0);
	}

	private ViewGroup root() {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Calls the JavaScript bridge as the game's script does. */
	protected void bridge(String method, String... args) throws Exception {
		// "eltavel" is the interface name the game's script calls.
		Object bridge = shadowOf(webView()).getJavascriptInterface("eltavel");
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				try {
					// The cast passes each string as its own argument, not the array as one.
					m.invoke(bridge, (Object[]) args);
				} catch (InvocationTargetException e) {
					// The bridge's own exception is rethrown so tests can assert on it, such as
					// the NullPointerException of a role without creation time.
					throw (Exception) e.getCause();
				}
				// The first method with the name wins; overloads are not told apart.
				return;
			}
		}
		throw new AssertionError("no bridge method " + method);
	}

	protected static void waitFor(String what, BooleanSupplier done) {
		// Each wait gives up after 20 s.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// Results arrive from HTTP threads, so the loop both pumps the main looper and sleeps.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the app's listener (GameReultHandler) received for a platform func, oldest first. */
	protected static List<JSONObject> results(String func) {
		List<JSONObject> results = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameReultHandler")) {
			// The trailing newline keeps "pay" from matching "payOrderId". The colon is the
			// full-width one the handler logs.
			if (item.msg.contains("funcName：" + func + "\n")) {
				// 7 is the length of "result" plus the full-width colon, so parsing starts at the
				// JSON.
				results.add(JSONObject.parseObject(item.msg.substring(item.msg.indexOf("result：") + 7)));
			}
		}
		return results;
	}

	protected static JSONObject lastResult(String func) {
		// Waits for at least one result, so get never runs on an empty list.
		waitFor(func + " result", () -> !results(func).isEmpty());
		List<JSONObject> all = results(func);
		return all.get(all.size() - 1);
	}

	protected static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** The texts of a dialog's views, joined by "|". */
	protected static String texts(Dialog dialog) {
		StringBuilder sb = new StringBuilder();
		collect(dialog.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view instanceof TextView) {
			// Every text ends with "|", so two views give "a|b|".
			sb.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** Changes the server stand-in's settings: age of new accounts, minute limit, blocked server ids. */
	protected static void settings(String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + "/settings").openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response makes the request complete before the test goes on.
		conn.getInputStream().readAllBytes();
	}
}

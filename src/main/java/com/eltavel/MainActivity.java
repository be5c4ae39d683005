/*
 * Builds a full-screen layout with the game's WebView under a login view, starts MelleRel and then
 * shows either the game or the login screen. login() chooses between them by GameParamsHandler's
 * login state. The page's script reaches back through GameBridge, whose calls go on to MelleRel,
 * as do back presses and the restart button.
 */
package com.eltavel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.hb.dialog.myDialog.MyAlertDialog;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.openapi.MelleRel;

import java.util.Map;

/**
 * The game shell: the game's WebView with the login screen over it.
 */
public class MainActivity extends Activity {
	private static final String BRIDGE_NAME = "eltavel";

	private LoginView mLoginView;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		FrameLayout root = new FrameLayout(this);
		GameView gameView = new GameView(this);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new GameBridge(), BRIDGE_NAME);
		gameView.addView(mWebView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(gameView);
		// Added after gameView, so the FrameLayout draws it over the game.
		mLoginView = new LoginView(this);
		root.addView(mLoginView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);

		MelleRel.init(this, GameReultHandler.getMelleRelListener(this));
		login();
	}

	/**
	 * Logged in: the game with the access token; otherwise the login screen.
	 */
	public void login() {
		GameParamsHandler params = GameParamsHandler.getInstance();
		if (params.isLogin()) {
			mLoginView.stop();
			mLoginView.setVisibility(View.GONE);
			// Example: game_url "/game" and token "abc" load "/game?token=abc".
			mWebView.loadUrl(PlatformConfig.getInstance().getData("game_url", "")
					+ "?token=" + params.getAccessToken());
		} else {
			mLoginView.setVisibility(View.VISIBLE);
			mLoginView.start();
		}
	}

	public void exit() {
		MelleRel.invoke("platform", "exit", null);
	}

	@Override
	public void onBackPressed() {
		// Replaces the default finish, so the platform's exit flow decides what happens next.
		exit();
	}

	public void callJs(String name, String value) {
		// Example: callJs("onPay", "ok") runs onPay('ok') in the page; the script's return value
		// is dropped.
		mWebView.evaluateJavascript(name + "('" + value + "')", null);
	}

	public void alertReStart(String msg) {
		// Touches outside the dialog don't close it, so the only way out is the button, which asks
		// the platform to init again.
		new MyAlertDialog(this).builder().setCanceledOnTouchOutside(false).setTitle("提示").setMsg(msg)
				.setPositiveButton("重启", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MelleRel.invoke("platform", "init", null);
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		MelleRel.onDestroy();
		super.onDestroy();
	}

	/**
	 * What the game's script calls, as window.eltavel.
	 */
	private class GameBridge {

		/**
		 * WebView calls these methods on a background thread, not on the UI thread.
		 */
		@JavascriptInterface
		public void roleInfo(String type, String json) {
			GameParamsHandler params = GameParamsHandler.getInstance();
			params.setRoleParams(json);
			// The role JSON is stored for any type, but only these three types are sent on to the
			// platform.
			if ("createRole".equals(type) || "enterGame".equals(type) || "levelUp".equals(type)) {
				MelleRel.invoke("platform", type, params.getRoleParams());
			}
		}

		@JavascriptInterface
		public void pay(String json) {
			Map<String, String> map = GameParamsHandler.getInstance().getPayParams(json);
			if (map != null) {
				MelleRel.invoke("platform", "pay", map);
			}
		}

		@JavascriptInterface
		public void logout() {
			MelleRel.invoke("platform", "logout", null);
		}
	}
}

/*
 * Starts MainActivity under Robolectric with native graphics, so the screen can be drawn to real
 * pixels. It first checks the login screen: the playing video, the looping sound and the 登录
 * button. It then advances the main looper past the delayed SDK init and checks the closed
 * progress dialog, the init result and the logged sid. Last, it waits for the game view to replace
 * the login view. A second test destroys the activity, launches it again and expects a second init
 * result with code 1.
 */
package com.eltavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start. Also the README's start command: with -Dscreen.dir it saves pictures of the
 * screen there, and with -Dpress=登录 it presses the login button afterwards.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void startInitsTheSdkAndShowsTheLoginScreen() throws Exception {
		// Robolectric log lines go to the console, so the sid line checked below shows up in the
		// run's output.
		ShadowLog.stream = System.out;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();

		LoginView login = loginView();
		assertEquals(View.VISIBLE, login.getVisibility());
		ShadowVideoView video = shadowOf((CustomVideoView) login.getChildAt(0));
		assertEquals("android.resource://com.eltavel/2131296257", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		MediaPlayer sound = ReflectionHelpers.getField(login, "mMediaPlayer");
		assertTrue(sound.isPlaying() && sound.isLooping());
		Button button = login.findViewById(23);
		assertEquals("登录", button.getText().toString());
		save("screen-start.png");

		// The plugin's init, 1.2 s later: the progress dialog, the init result, login asked of UC.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		// Idling 1300 ms covers the 1.2 s init delay; by then the progress dialog has been shown
		// and dismissed, so it is first in the shown list but no longer showing.
		Dialog init = ShadowDialog.getShownDialogs().get(0);
		assertTrue(init instanceof ProgressDialog);
		assertTrue(texts(init).contains("正在初始化"));
		assertFalse(init.isShowing());
		assertEquals(1, lastResult("init").getIntValue("code"));
		assertTrue(logged("登录返回的sid为"));

		// The click happens only when the start command passes -Dpress=登录; the wait below runs
		// either way.
		if ("登录".equals(System.getProperty("press"))) {
			button.performClick();
		}
		waitFor("game shown", () -> loginView().getVisibility() == View.GONE);
		save("screen-game.png");
	}

	@Test
	public void aRecreatedActivityInitsTheSdkAgain() {
		launch();
		lastResult("init");
		controller.pause().stop().destroy();
		launch();
		// Each activity instance runs its own init, so the relaunch should bring the count of init
		// results to two.
		waitFor("init after recreation", () -> results("init").size() == 2);
		assertEquals(1, lastResult("init").getIntValue("code"));
	}

	/**
	 * Does nothing unless -Dscreen.dir is set; an existing file of the same name is overwritten.
	 */
	private void save(String name) throws Exception {
		String dir = System.getProperty("screen.dir");
		if (dir == null) {
			return;
		}
		View decor = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so the decor view must already be laid out,
		// as setup() and launch() leave it.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

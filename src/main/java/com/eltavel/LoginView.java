/*
 * Builds the login screen: a full-screen video, an overlay with a bottom-centred login button that
 * invokes SDK login, and looping background music. start plays an intro clip once, and the
 * completion listener then switches to a loop clip and replays it on each completion. stop halts
 * both the video and the music. The button text size scales from a layout width that all instances
 * share and that is computed once per process.
 */
package com.eltavel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mellerel.openapi.MelleRel;

import java.io.IOException;
import java.io.InputStream;

public class LoginView extends FrameLayout implements View.OnClickListener {

	private Context mContext;
	private CustomVideoView videoView;
	/**
	 * True only between start and the first video completion. It tells the completion listener
	 * whether to switch to the loop clip.
	 */
	private boolean mIsFirst = false;
	private MediaPlayer mMediaPlayer;
	private View mLoginCon;

	/**
	 * Copied from sLayoutWidth, which is computed from the first context passed to getLayoutWidth
	 * and then reused.
	 */
	private int mLayoutWidth;
	private static int sLayoutWidth;

	private Button loginButton;
	private static final int SERVER_ID = 22;
	private static final int LOGIN_ID = 23;

	public LoginView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		this.mContext = context;
		mLayoutWidth = getLayoutWidth(context);
		videoView = new CustomVideoView(context);
		videoView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(videoView);

		// Added after the video, so the FrameLayout draws this overlay on top of it.
		FrameLayout fl = new FrameLayout(context);
		fl.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(fl);

		LinearLayout verticalLl = new LinearLayout(context);
		verticalLl.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Bottom gravity pushes the button row to the screen bottom, and the row's 30 px bottom
		// padding lifts the button off the edge.
		verticalLl.setGravity(Gravity.BOTTOM);
		fl.addView(verticalLl);

		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ll.setPadding(0, 0, 0, 30);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);

		loginButton = getLoginButton(context);
		verticalLl.addView(ll);
		ll.addView(loginButton);

		loginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				MelleRel.invoke("platform", "login", null);

			}
		});

		// After the intro clip ends, the loop clip is set and the flag cleared. Every later
		// completion restarts the same clip, which keeps it looping.
		videoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						Log.d("VideoEndPos",
								Integer.toString(videoView.getCurrentPosition()));
						if (mIsFirst) {
							videoView
									.setVideoURI(Uri
											.parse("android.resource://"
													+ mContext
															.getPackageName()
													+ "/" + R.raw.login_video_loop));
							mIsFirst = false;
							videoView.start();
						} else {
							videoView.requestFocus();
							videoView.start();
						}
					}
				});
		// Exceptions from prepare are only logged, and init goes on to initView.
		mMediaPlayer = MediaPlayer.create(mContext, R.raw.loginbg);

		try {
			mMediaPlayer.prepare();
		} catch (IllegalStateException e) {
			Log.d("LoginView", "声音播放参数错误");
		} catch (IOException e) {
			Log.d("LoginView", "声音播放IO错误");
		}
		initView();
	}

	private Button getLoginButton(Context context) {
		Button button = new Button(context);
		button.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		button.setBackground(getResources().getDrawable(R.drawable.loginbtn));
		button.setText("登录");
		// Integer pixel size: a layout width of 900 gives 900 * 32 / 600 = 48 px.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 32 / 600);
		button.setGravity(Gravity.CENTER_HORIZONTAL);
		button.setId(LOGIN_ID);
		return button;
	}

	/**
	 * Uses the shorter screen side, so orientation does not matter. For example, 1080x1920 gives
	 * 1080 * 5 / 6 = 900. The value is recomputed only while it is not positive.
	 */
	public static int getLayoutWidth(Context context) {
		if (sLayoutWidth <= 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int w = Math.min(dm.widthPixels, dm.heightPixels);
			sLayoutWidth = w * 5 / 6;
		}
		return sLayoutWidth;
	}

	/**
	 * The try-with-resources closes the asset stream. An IOException is printed and the method
	 * returns null.
	 */
	public static Drawable getDrawable(Context context, String assetsStr) {
		try (InputStream inputStream = context.getAssets().open(assetsStr)) {
			return Drawable.createFromResourceStream(context.getResources(),
					null, inputStream, assetsStr);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * mIsFirst is set before the intro clip starts, so its completion switches to the loop clip.
	 * The music loops until stop.
	 */
	public void start() {
		mIsFirst = true;
		videoView.setVideoURI(Uri.parse("android.resource://"
				+ mContext.getPackageName() + "/" + R.raw.login_video_first));
		videoView.start();
		mMediaPlayer.setLooping(true);
		mMediaPlayer.start();
	}

	public void stop() {
		videoView.stopPlayback();
		mMediaPlayer.stop();
	}

	private void initView() {
	}

	@Override
	public void onClick(View v) {
	}

}

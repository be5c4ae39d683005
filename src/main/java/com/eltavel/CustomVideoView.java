package com.eltavel;

import android.content.Context;
import android.widget.VideoView;

/**
 * A VideoView that fills its parent whatever the video's own size.
 */
public class CustomVideoView extends VideoView {

	public CustomVideoView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with 0 takes the size the parent allows, or 0 when unspecified, so the
		// video's own aspect never affects the size.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}

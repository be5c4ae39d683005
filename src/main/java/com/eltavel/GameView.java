/*
 * A FrameLayout that fills its parent on both axes and keeps the context it was built with. It
 * adds no children of its own.
 */
package com.eltavel;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GameView extends FrameLayout {

	private Context mContext;

	public GameView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		this.mContext = context;
		ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		initView();
	}

	private void initView() {

	}

}

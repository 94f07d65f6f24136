package com.l.adlib_android;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch gives the touched view focus and is left to the page.
 */
public class TouchListener implements View.OnTouchListener {
	public TouchListener(AdBrowseActivity activity) {
	}

	public boolean onTouch(View view, MotionEvent event) {
		view.requestFocus();
		return false;
	}
}

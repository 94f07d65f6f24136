/*
 * Loads the address typed in the URL field when Enter is pressed.
 */
package com.l.adlib_android;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the URL field loads the typed address.
 */
public class UrlKeyListener implements View.OnKeyListener {
	private AdBrowseActivity activity;

	public UrlKeyListener(AdBrowseActivity activity) {
		this.activity = activity;
	}

	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.loadUrl(activity.checkUrl(activity.urlEdit.getText().toString()));
			return true;
		}
		return false;
	}
}

/*
 * Keeps every link inside the same WebView. Once a page finishes, it marks the screen loaded,
 * shows the final URL in the address field, and sets the back and forward buttons from the view's
 * history.
 */
package com.l.adlib_android;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links in this view, shows the page's address and sets the back and forward buttons by
 * the page history.
 */
public class WebClient extends WebViewClient {
	private AdBrowseActivity activity;

	public WebClient(AdBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the link here and returning true keeps the system from handing it to another
		// app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.pageLoaded = true;
		activity.urlEdit.setText(url);
		setNavButton(activity.backButton, view.canGoBack(), activity.backNormalBitmap,
				activity.backSelectBitmap, activity.backPressedBitmap);
		setNavButton(activity.forwardButton, view.canGoForward(), activity.forwardNormalBitmap,
				activity.forwardSelectBitmap, activity.forwardPressedBitmap);
	}

	private void setNavButton(NavImageButton button, boolean enabled, Bitmap normal,
			Bitmap select, Bitmap pressed) {
		// An enabled button shows the select bitmap at rest and the pressed one while touched; a
		// disabled one shows the normal bitmap, as the navigation test checks.
		button.setEnabled(enabled);
		if (enabled) {
			button.setImageDrawable(NavImageButton.createStateDrawable(select, select, pressed));
		} else {
			button.setImageBitmap(normal);
		}
	}
}

/*
 * Passes each download the browser's WebView starts to the system as a view intent for its URL, so
 * another app handles the file; only the URL argument is used.
 */
package com.l.adlib_android;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download is handed to a viewer.
 */
public class AdDownloadListener implements DownloadListener {
	private AdBrowseActivity activity;

	public AdDownloadListener(AdBrowseActivity activity) {
		this.activity = activity;
	}

	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}

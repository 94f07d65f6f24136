/*
 * Drives the ad browser under Robolectric. Each test opens it with the url and feeuri extras an ad
 * sends, then reads loads, history and reloads from ShadowWebView, which records them without
 * fetching pages. The tests fix which layout id does what: app_rating loads the typed address,
 * developer goes back, app_size goes forward, price_update reloads and rating_view closes the
 * screen.
 */
package com.l.adlib_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.melviro.coinpirates.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The ad browser, opened as an ad opens it, with Robolectric's WebView as the page host. */
@RunWith(RobolectricTestRunner.class)
public class AdBrowseActivityTest {
	private AdBrowseActivity activity;
	private ShadowWebView web;

	private void open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdBrowseActivity.class)
				.putExtra("url", url).putExtra("feeuri", "fee://1");
		// setup runs create, start and resume, so the load asked for by the intent has already
		// happened when the shadow is taken.
		activity = Robolectric.buildActivity(AdBrowseActivity.class, intent).setup().get();
		web = shadowOf(activity.webView);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void enter() {
		activity.urlEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Runs any work the key press queued on the main looper before the following assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Bitmap shown(ImageButton button) {
		// getCurrent picks the StateListDrawable's image for the button's present state, or
		// returns the plain BitmapDrawable itself; any other drawable type would throw
		// ClassCastException here.
		return ((BitmapDrawable) button.getDrawable().getCurrent()).getBitmap();
	}

	@Test
	public void adIntentOpensItsAddress() {
		open("example.com");
		assertEquals("http://example.com", web.getLastLoadedUrl());
		assertEquals("fee://1", activity.feeUri);
	}

	@Test
	public void typedAddressLoadsByEnterOrGoUnlessEmpty() {
		open("");
		assertNull(web.getLastLoadedUrl());
		// Fires the callbacks of a finished load, which bring the progress bar to 100 and set
		// pageLoaded.
		web.performSuccessfulPageLoadClientCallbacks();
		activity.urlEdit.setText("a.test");
		enter();
		assertEquals("http://a.test", web.getLastLoadedUrl());
		assertTrue(activity.pageLoaded);
		assertEquals(100, activity.progressBar.getProgress());
		assertEquals("http://a.test", activity.urlEdit.getText().toString());

		activity.urlEdit.setText("https://b.test");
		click(R.id.app_rating);
		// A full https address loads unchanged. After the field is cleared, neither Enter nor the
		// button loads anything new, so the last load stays b.test.
		assertEquals("https://b.test", web.getLastLoadedUrl());
		activity.urlEdit.setText("");
		enter();
		click(R.id.app_rating);
		assertEquals("https://b.test", web.getLastLoadedUrl());
	}

	@Test
	public void navigationFollowsThePageHistory() {
		open("one.test");
		assertFalse(activity.backButton.isEnabled());
		// Two pushed entries leave the view on two.test with one step back and none forward.
		// Calling onPageFinished by hand then updates the buttons as a real load would.
		web.pushEntryToHistory("http://one.test");
		web.pushEntryToHistory("http://two.test");
		web.getWebViewClient().onPageFinished(activity.webView, "http://two.test");
		assertTrue(activity.backButton.isEnabled());
		assertSame(activity.backSelectBitmap, shown(activity.backButton));
		assertFalse(activity.forwardButton.isEnabled());
		assertSame(activity.forwardNormalBitmap, shown(activity.forwardButton));

		click(R.id.developer);
		assertEquals("http://one.test", activity.webView.getOriginalUrl());
		click(R.id.app_size);
		assertEquals("http://two.test", activity.webView.getOriginalUrl());
		// The Back key steps back through page history just as the back button does.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("http://one.test", activity.webView.getOriginalUrl());
		click(R.id.price_update);
		assertEquals(1, web.getReloadInvocations());
		click(R.id.rating_view);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloadGoesToAViewer() {
		open("one.test");
		// This is the listener the activity registered on its WebView; the intent it started is
		// taken from the activity shadow's queue.
		web.getDownloadListener().onDownloadStart("http://one.test/a.apk", "", "", "", 1);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("http://one.test/a.apk", viewer.getDataString());
	}
}

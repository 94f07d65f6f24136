/*
 * A full-screen in-app browser activity. onCreate loads the button and bar images from the
 * classpath, builds a WebView with helper listeners, then lays it out with a progress bar, a URL
 * bar and a navigation bar, and finally opens the "url" extra from the launching intent. All
 * button clicks go through onClick, which chooses the action by view id. The fields are shared
 * between these setup steps, so the steps must run in the order onCreate gives them.
 */
package com.l.adlib_android;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.melviro.coinpirates.R;

import java.io.IOException;
import java.io.InputStream;

public class AdBrowseActivity extends Activity implements View.OnClickListener{

	/**
	 * The bitmaps without private are package-private, so other classes in this package can read
	 * them.
	 */
	Bitmap backNormalBitmap;
	Bitmap backPressedBitmap;
	Bitmap backSelectBitmap;
	private Bitmap exitNormalBitmap;
	private Bitmap exitPressedBitmap;
	Bitmap forwardNormalBitmap;
	Bitmap forwardPressedBitmap;
	Bitmap forwardSelectBitmap;
	private Bitmap refreshNormalBitmap;
	private Bitmap refreshPressedBitmap;
	private Bitmap bottomBgBitmap;
	private Bitmap topBgBitmap;
	private Bitmap searchButtonBitmap;
	

	/**
	 * Set from the "feeuri" intent extra in onCreate.
	 */
	String feeUri;

	ProgressBar progressBar;

	NavImageButton backButton;

	NavImageButton forwardButton;

	private NavImageButton refreshButton;

	private NavImageButton exitButton;

	private NavImageButton searchButton;
	
	private String url;

	EditText urlEdit;

	private LinearLayout buttonBar;

	private LinearLayout searchBar;
    
	WebView webView;
	
	boolean pageLoaded = false;

	final void loadUrl(String url) {
		// Loads nothing when the url is null or empty, because the null check runs before the
		// call.
		if(!"".equals(url)&&url != null)
		webView.loadUrl(url);
	}
	
	public String checkUrl(String url) {
        if (url != null && url.length() > 0) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
        }
        return url;
    }

	/**
	 * Needs initUseDrawable and createWebClient to have run first, because it reads the bitmap
	 * fields and adds the existing webView to the layout.
	 */
	public View createView() {
		LinearLayout fp = new LinearLayout(this);
		fp.setFocusable(true);
		fp.setOrientation(LinearLayout.VERTICAL);

		buttonBar = new LinearLayout(this);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setBackgroundDrawable(new BitmapDrawable(bottomBgBitmap));
		buttonBar.setPadding(5, 10, 5, 10);

		searchBar = new LinearLayout(this);
		searchBar.setOrientation(LinearLayout.HORIZONTAL);
		searchBar.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
		searchBar.setBackgroundDrawable(new BitmapDrawable(topBgBitmap));
		searchBar.setPadding(5, 2, 5, 2);
		searchBar.setGravity(Gravity.CENTER_HORIZONTAL);

		progressBar = new ProgressBar(this);
		// The mOnlyIndeterminate field is set through ReflectionHelper before the bar is switched
		// to a determinate 0 to 100 bar.
		ReflectionHelper.setFieldValue(progressBar, "mOnlyIndeterminate", Boolean.FALSE);
		progressBar.setIndeterminate(false);
		progressBar.setProgressDrawable(getResources().getDrawable(
				android.R.drawable.progress_horizontal));
		progressBar.setIndeterminateDrawable(getResources().getDrawable(
				android.R.drawable.progress_indeterminate_horizontal));
		progressBar.setMax(100);
		progressBar.setSecondaryProgress(1);

		urlEdit = new EditText(this);
		// The edit box is 55 pixels high, and its weight of 1 shares the search bar's width with
		// the search button's weight of 4.
		urlEdit.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 55, 1.0F));
		((LinearLayout.LayoutParams) urlEdit.getLayoutParams())
				.setMargins(5, 2, 5, 2);
		urlEdit.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
		urlEdit.setText(url);
		urlEdit.setOnKeyListener(new UrlKeyListener(this));

		searchButton = new NavImageButton(this, this);
		// These ids are how onClick tells the buttons apart, so each button's id here must match a
		// case in that switch.
		searchButton.setId(R.id.app_rating);
		searchButton.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, 4F));
		((LinearLayout.LayoutParams) searchButton
				.getLayoutParams()).setMargins(5, 5, 5, 8);
		searchButton.setBackgroundDrawable(new BitmapDrawable(
				searchButtonBitmap));
		searchButton.setOnClickListener(this);

		searchBar.addView(urlEdit);
		searchBar.addView(searchButton);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				MATCH_PARENT, MATCH_PARENT, 1.0F);
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
				MATCH_PARENT, MATCH_PARENT, 1.0F);
		LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(
				MATCH_PARENT, WRAP_CONTENT);
		LinearLayout.LayoutParams searchBarParams = new LinearLayout.LayoutParams(
				MATCH_PARENT, WRAP_CONTENT);

		fp.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
		backButton = new NavImageButton(this, this);
		backButton.setId(R.id.developer);
		forwardButton = new NavImageButton(this, this);
		forwardButton.setId(R.id.app_size);
		refreshButton = new NavImageButton(this, this);
		refreshButton.setId(R.id.price_update);
		exitButton = new NavImageButton(this, this);
		exitButton.setId(R.id.rating_view);
		
		backButton.setImageBitmap(backNormalBitmap);
		forwardButton.setImageBitmap(forwardNormalBitmap);
		// Refresh and exit get state drawables made from their normal and pressed images, while
		// back and forward show one fixed image.
		refreshButton.setImageDrawable(NavImageButton.createStateDrawable(refreshNormalBitmap, refreshNormalBitmap, refreshPressedBitmap));
		exitButton.setImageDrawable(NavImageButton.createStateDrawable(exitNormalBitmap, exitNormalBitmap, exitPressedBitmap));

		// Back and forward start disabled, because the page history is empty before anything has
		// loaded.
		backButton.setEnabled(false);
		forwardButton.setEnabled(false);

		buttonBar.addView(backButton, buttonParams);
		buttonBar.addView(forwardButton, buttonParams);
		buttonBar.addView(refreshButton, buttonParams);
		buttonBar.addView(exitButton, buttonParams);
		buttonBar.setGravity(Gravity.CENTER);

		// The children are stacked from top to bottom: a 15-pixel progress strip, the URL bar, the
		// web view and then the buttons. Only the web view has a weight, so it takes all the
		// height left over.
		fp.addView(progressBar, new LinearLayout.LayoutParams(MATCH_PARENT, 15));
		fp.addView(searchBar, searchBarParams);
		fp.addView(webView, webViewParams);
		fp.addView(buttonBar, buttonBarParams);

		return fp;
	}

	public void createWebClient() {
		webView = new WebView(this);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		webView.getSettings().setAllowFileAccess(true);
		// With LOAD_NO_CACHE, every load and reload goes to the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setDownloadListener(new AdDownloadListener(this));
		webView.setWebViewClient(new WebClient(this));
		webView.setWebChromeClient(new ChromeClient(this));
		webView.setOnTouchListener(new TouchListener(this));
	}

	@Override
	public void finish() {
		// Any page still loading is stopped before the activity closes.
		webView.stopLoading();
		super.finish();
	}

	/**
	 * Turns a class's package into a resource folder path with a trailing slash. For example,
	 * "com.l.adlib_android" becomes "com/l/adlib_android/", a one-part package "foo" becomes
	 * "foo/", and a class with no package gives "".
	 */
	public String getAppPath(Class cls) {
		if(cls == null)
            throw new IllegalArgumentException();
		Package classPackage = cls.getPackage();
		String path = "";
		if (classPackage != null) {
			String packageName = classPackage.getName();
			// Core java and javax classes are rejected with IllegalArgumentException.
			if (packageName.startsWith("java.") || packageName.startsWith("javax."))
				throw new IllegalArgumentException();
			if (packageName.indexOf(".") >= 0) {
				int dot = packageName.indexOf(".");
				int start = 0;
				while (dot != -1) {
					path = path + packageName.substring(start, dot) + "/";
					start = dot + 1;
					dot = packageName.indexOf(".", start);
				}
				// The loop adds each segment that ends before a dot, and this line adds the last
				// segment, which comes after the final dot.
				return path + packageName.substring(start) + "/";
			}
			path = packageName + "/";
		}
		return path;
	}

	/**
	 * Each image is read from this class's package folder on the classpath. A file that cannot be
	 * found leaves its field null.
	 */
	public void initUseDrawable() {
		backNormalBitmap = readBitMap("back_normal.png");
		backPressedBitmap = readBitMap("back_pressed.png");
		backSelectBitmap = readBitMap("back_select.png");
		exitPressedBitmap = readBitMap("exit_pressed.png");
		exitNormalBitmap = readBitMap("exit_normal.png");
		forwardNormalBitmap = readBitMap("forward_normal.png");
		forwardPressedBitmap = readBitMap("forward_pressed.png");
		forwardSelectBitmap = readBitMap("forward_select.png");
		refreshPressedBitmap = readBitMap("refresh_pressed.png");
		refreshNormalBitmap = readBitMap("refresh_normal.png");
		bottomBgBitmap = readBitMap("bottom_bg.png");
		topBgBitmap = readBitMap("top_bg.png");
		searchButtonBitmap = readBitMap("searchbtn.png");
	}

	public InputStream loadImageSource(String fileName) {
		// For example, "back_normal.png" is looked up as "com/l/adlib_android/back_normal.png"
		// through the class loader.
		return getClass().getClassLoader()
				.getResourceAsStream(getAppPath(getClass()) + fileName);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.developer:
			if (webView.canGoBack())
				webView.goBack();
			break;
		case R.id.app_size:
			if(webView.canGoForward())
			webView.goForward();
			break;
		case R.id.price_update:
				webView.reload();
			break;
		case R.id.rating_view:
			// finish is overridden above, so exiting also stops any page that is loading.
			finish();
			break;
		case R.id.app_rating:
			// The typed text gets the same scheme handling as the intent url, and empty text loads
			// nothing.
			loadUrl(checkUrl(urlEdit.getText().toString()));
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The order matters: the bitmaps and the WebView must exist before createView, and the
		// buttons must exist before setViewListener.
		initUseDrawable();
		createWebClient();
		setContentView(createView());
		setViewListener();
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		feeUri = intent.getStringExtra("feeuri");
		loadUrl(checkUrl(url));
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
        // Back first walks back through the WebView's history. Only when there is no page to go
        // back to does the default behaviour close the activity.
        if (keycode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); 
            return true;
        }
        return super.onKeyDown(keycode, event);
	}

	public Bitmap readBitMap(String filename) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = loadImageSource(filename);
		// decodeStream returns null when the resource is missing or cannot be decoded, and that
		// null is passed back to the caller.
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		try {
			// The stream is closed here, and any failure while closing is ignored.
			if (is != null)
				is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	public void setViewListener() {
		// The search button is not in this list because createView already registers its click
		// listener.
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}
}

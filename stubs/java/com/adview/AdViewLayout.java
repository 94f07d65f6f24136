/*
 * Stand-in for the ad service's banner view: an empty layout that shows no ads.
 */
package com.adview;

import android.content.Context;
import android.widget.FrameLayout;

public class AdViewLayout extends FrameLayout {

	public AdViewLayout(Context context, String key) {
		super(context);
	}
}

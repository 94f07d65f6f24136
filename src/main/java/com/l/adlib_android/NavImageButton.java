package com.l.adlib_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageButton;

/**
 * A button of the browser's bars.
 */
public class NavImageButton extends ImageButton {

	public NavImageButton(Context context, AdBrowseActivity activity) {
		super(context);
	}

	/**
	 * One drawable that shows pressed while pressed, selected while selected, and
	 * normal otherwise.
	 */
	public static Drawable createStateDrawable(Bitmap normal, Bitmap selected, Bitmap pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(pressed));
		drawable.addState(new int[] { android.R.attr.state_selected }, new BitmapDrawable(selected));
		drawable.addState(new int[] {}, new BitmapDrawable(normal));
		return drawable;
	}
}

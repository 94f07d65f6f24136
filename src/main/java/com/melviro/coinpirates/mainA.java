/*
 * Opens StartActivity as soon as this activity is created and finishes itself at once, so pressing
 * back on the next screen does not return here.
 */
package com.melviro.coinpirates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivador.puzzle.sheeprun.free.StartActivity;

public class mainA extends Activity {

	public static String nnnkey;

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		startActivity(new Intent(this, StartActivity.class));
		this.finish();
	}

}

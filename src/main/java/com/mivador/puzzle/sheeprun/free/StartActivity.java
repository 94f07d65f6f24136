package com.mivador.puzzle.sheeprun.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by mainA; opens the game screen and finishes.
 */
public class StartActivity extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		startActivity(new Intent(this, MyActivity.class));
		finish();
	}
}

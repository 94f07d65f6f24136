/*
 * Stand-in for the leaderboard service's sign-in screen: an empty screen.
 */
package com.mobosquare.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WelcomeActivity extends Activity {

	public static void launchDelay(Context context) {
		context.startActivity(new Intent(context, WelcomeActivity.class));
	}
}

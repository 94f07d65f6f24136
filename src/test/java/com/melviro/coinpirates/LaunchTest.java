/*
 * Follows the launch chain one step at a time under Robolectric. Each activity's started intent is
 * read from its shadow and used to build the next activity, because Robolectric does not start
 * them by itself. The chain ends on the game screen, which must show the GL view first and a
 * LinearLayout holding the ad banner second, with its music playing.
 */
package com.melviro.coinpirates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adview.AdViewLayout;
import com.mivador.puzzle.sheeprun.free.MyActivity;
import com.mivador.puzzle.sheeprun.free.MySurfaceView;
import com.mivador.puzzle.sheeprun.free.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The app's start: mainA hands to StartActivity, which brings up the game screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private Intent next(Activity activity, Class<?> expected) {
		// getNextStartedActivity returns null when nothing was started, and the following line
		// would then throw NullPointerException; each step must also be finishing itself.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		return intent;
	}

	@Test
	public void launcherBringsUpTheGameScreen() {
		// The host's media info; without it MediaPlayer.create gives null under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent start = next(Robolectric.setupActivity(mainA.class), StartActivity.class);
		Intent game = next(Robolectric.buildActivity(StartActivity.class, start).setup().get(),
				MyActivity.class);
		MyActivity activity = Robolectric.buildActivity(MyActivity.class, game).setup().get();

		// The renderer is a static field, set when the surface view is constructed.
		assertNotNull(MySurfaceView.mRenderer);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof MySurfaceView);
		assertTrue(((LinearLayout) content.getChildAt(1)).getChildAt(0) instanceof AdViewLayout);
		// mMusic is static on MyActivity; with the media info set above, it is playing once setup
		// has resumed the screen.
		assertTrue(MyActivity.mMusic.isPlaying());
	}
}

/*
 * Hosts the game: it loads the native library, shows a GL surface view with an ad banner over it,
 * and forwards touch, accelerometer and back-key input to GL1Lib. Sound runs on a background
 * thread started by createSoundThread, which MyRenderer calls on its first surface creation. That
 * thread polls three native sound ids and starts or pauses MediaPlayers or Sound effects;
 * pauseSound and resumeSound gate it through a volatile flag. The static instance is how
 * MyRenderer reaches this activity. onDestroy saves the music setting, stage and high score to
 * History, releases every player and kills the process.
 */
package com.mivador.puzzle.sheeprun.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.adview.AdViewLayout;
import com.game.libs.GL1Lib;
import com.game.libs.History;
import com.game.libs.Sound;
import com.mobosquare.managers.game.LeaderboardCenter;
import com.mobosquare.sdk.game.WelcomeActivity;

public class MyActivity extends Activity {
	/**
	 * soundId holds the three ids read from native on the current pass and soundIdPre holds those
	 * of the last completed pass, so a one-shot effect plays only when a channel's id changes.
	 */
	private int soundId[];
	private int soundIdPre[];
	static {
		// Runs once when the class is loaded, before any instance exists.
		System.loadLibrary("SheepRun");
	}
	public static Sound mSound;
	public static MediaPlayer mMusic;
	/**
	 * One looping run sound per channel (0, 1, 2), kept paused until that channel reports id 4.
	 */
	public static MediaPlayer mRun0;
	public static MediaPlayer mRun1;
	public static MediaPlayer mRun2;
	/**
	 * One-shot jingles selected by the ids 15 to 19, in order.
	 */
	private MediaPlayer soundElse0;
	private MediaPlayer soundElse1;
	private MediaPlayer soundElse2;
	private MediaPlayer soundElse3;
	private MediaPlayer soundElse4;
	/**
	 * Both flags are written on the UI thread and read by the sound thread's loop; volatile makes
	 * a change visible to that loop without locking.
	 */
	private volatile boolean soundThreadflag = true;
	private volatile boolean pauseSound = false;

	/**
	 * While true, the next onPause tears the game down; it is cleared just before the leaderboard
	 * screen is launched so that leaving for it keeps the game alive.
	 */
	private boolean leaderboard = true;
	/**
	 * Limits score submission to once; MyRenderer sets it back to 0 when the surface is recreated.
	 */
	public int leaderboard_cnt = 0;
	private Context mContext;

	private PowerManager.WakeLock wakeLock;

	/**
	 * Creates and acquires a lock only when none is held, keeping the screen on (dimmed) while in
	 * the foreground; it is paired with releaseWakeLock in onPause.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass()
					.getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() { // 解锁
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			// Cleared so the next acquireWakeLock builds a fresh lock.
			wakeLock = null;
		}
	}

	/**
	 * Assigned in onCreate; MyRenderer's constructor reads it, so the renderer must be built after
	 * that assignment.
	 */
	static MyActivity instance = null;

	public static MyActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		mSound = new Sound(this);
		mMusic = MediaPlayer.create(this, R.raw.bglevel);

		mRun0 = MediaPlayer.create(this, R.raw.lrun);
		// Each run loop is handed to playMusic with looping on and paused at once, so the sound
		// thread later toggles it with start and pause alone.
		mSound.playMusic(mRun0, true);
		mRun0.pause();

		mRun1 = MediaPlayer.create(this, R.raw.mrun);
		mSound.playMusic(mRun1, true);
		mRun1.pause();

		mRun2 = MediaPlayer.create(this, R.raw.srun);
		mSound.playMusic(mRun2, true);
		mRun2.pause();

		soundElse0 = MediaPlayer.create(this, R.raw.soundlevelmenu);
		soundElse0.setLooping(false);
		soundElse1 = MediaPlayer.create(this, R.raw.mainmenu);
		soundElse1.setLooping(false);
		soundElse2 = MediaPlayer.create(this, R.raw.passlevel);
		soundElse2.setLooping(false);
		soundElse3 = MediaPlayer.create(this, R.raw.startlevel);
		soundElse3.setLooping(false);
		soundElse4 = MediaPlayer.create(this, R.raw.gameover);
		soundElse4.setLooping(false);

		soundElse0.setVolume(5.0f, 5.0f);
		soundElse1.setVolume(5.0f, 5.0f);
		soundElse2.setVolume(5.0f, 5.0f);
		soundElse3.setVolume(5.0f, 5.0f);
		soundElse4.setVolume(5.0f, 5.0f);

		mSound.playMusic(mMusic, true);
		// Music starts and is paused straight away when the saved setting is 0.
		if (History.getPlayMusic(this) == 0) {
			mMusic.pause();
		}

		// The GL view must be the content before addAdBanner, which layers the banner over it with
		// addContentView.
		mGLView = new MySurfaceView(this);
		setContentView(mGLView);
		addAdBanner();
		
		playMusicFlag = History.getPlayMusic(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);// 调节多媒体音量
		mContext = this;

		registerSensorEvent();
		// createSoundThread indexes these arrays, so they must be allocated before it is called.
		soundId = new int[3];
		soundIdPre = new int[3];
	}

	public void createSoundThread() {
		// Busy-polls while soundThreadflag is true and does no work while pauseSound is set. Each
		// pass first handles the jingle ids 15 to 19 on any channel. It then ends early if any id
		// is a jingle id. Otherwise, for each channel, a negative id pauses its run loop, a new id
		// 4 starts the loop, and any other new id pauses the loop and plays an effect.
		new Thread(new Runnable() {
			public void run() {

				while (soundThreadflag) {

					if (pauseSound == false) {

						soundId[0] = GL1Lib.nativeSoundId0();
						soundId[1] = GL1Lib.nativeSoundId1();
						soundId[2] = GL1Lib.nativeSoundId2();
						int i;
						// A jingle starts only when none of the other four is playing; for example
						// id 17 starts soundElse2 unless soundElse0, 1, 3 or 4 is playing.
						for (i = 0; i < 3; i++) {
							if (soundId[i] == 15) {
								if (soundElse1.isPlaying() == false
										&& soundElse2.isPlaying() == false
										&& soundElse3.isPlaying() == false
										&& soundElse4.isPlaying() == false) {
									soundElse0.start();
								}
							} else if (soundId[i] == 16) {
								if (soundElse0.isPlaying() == false
										&& soundElse2.isPlaying() == false
										&& soundElse3.isPlaying() == false
										&& soundElse4.isPlaying() == false) {
									soundElse1.start();
								}
							} else if (soundId[i] == 17) {
								if (soundElse1.isPlaying() == false
										&& soundElse0.isPlaying() == false
										&& soundElse3.isPlaying() == false
										&& soundElse4.isPlaying() == false) {
									soundElse2.start();
								}
							} else if (soundId[i] == 18) {
								if (soundElse1.isPlaying() == false
										&& soundElse2.isPlaying() == false
										&& soundElse0.isPlaying() == false
										&& soundElse4.isPlaying() == false) {
									soundElse3.start();
								}
							} else if (soundId[i] == 19) {
								if (soundElse1.isPlaying() == false
										&& soundElse2.isPlaying() == false
										&& soundElse3.isPlaying() == false
										&& soundElse0.isPlaying() == false) {
									soundElse4.start();
								}
							}
						}

						// Skips the rest of the pass when any channel reports a jingle id,
						// including the soundIdPre update, so the next pass compares against the
						// last pass that had no jingle id.
						if (soundId[0] > 14 || soundId[1] > 14
								|| soundId[2] > 14) {
							continue;
						}
						if (soundId[0] >= 0) {
							// An effect fires only on a change: with a previous id of 4 and a
							// current id of 2, mRun0 pauses and effect 2 plays, while 2 followed
							// by 2 does nothing.
							if (soundIdPre[0] != soundId[0]) {
								if (soundId[0] == 4) {
									mRun0.start();
								} else {
									mRun0.pause();
									mSound.play(soundId[0], 0, 5);
								}
							}
						} else {
							mRun0.pause();
						}

						if (soundId[1] >= 0) {

							if (soundId[1] == 15) {
								soundElse0.start();
							} else if (soundId[1] == 16) {
								soundElse1.start();
							} else if (soundId[1] == 17) {
								soundElse2.start();
							} else if (soundId[1] == 18) {
								soundElse3.start();
							} else if (soundId[1] == 19) {
								soundElse4.start();
							}

							if (soundIdPre[1] != soundId[1]) {
								if (soundId[1] == 4) {
									mRun1.start();
								} else {
									mRun1.pause();
									// Ids below 12 are shifted by 4 so that this channel uses its
									// own Sound entries: id 3 plays entry 7, while ids 12 to 14
									// are played unshifted.
									if (soundId[1] < 12) {
										mSound.play(soundId[1] + 4, 0, 5);
									} else {
										mSound.play(soundId[1], 0, 5);
									}
								}
							}
						} else {
							mRun1.pause();
						}

						if (soundId[2] >= 0) {

							if (soundId[2] == 15) {
								soundElse0.start();
							} else if (soundId[2] == 16) {
								soundElse1.start();
							} else if (soundId[2] == 17) {
								soundElse2.start();
							} else if (soundId[2] == 18) {
								soundElse3.start();
							} else if (soundId[2] == 19) {
								soundElse4.start();
							}

							if (soundIdPre[2] != soundId[2]) {
								if (soundId[2] == 4) {
									mRun2.start();
								} else {
									mRun2.pause();
									// The same scheme as channel 1 with a shift of 8: id 3 plays
									// entry 11.
									if (soundId[2] < 12) {
										mSound.play(soundId[2] + 8, 0, 5);
									} else {
										mSound.play(soundId[2], 0, 5);
									}
								}
							}
						} else {
							mRun2.pause();
						}

						for (i = 0; i < 3; i++) {
							// Stores this pass's ids for the change test on the next pass.
							soundIdPre[i] = soundId[i];
						}
					}
				}
			}
		}).start();

	}

	public void pauseSound() {
		// Stops the sound thread's work; each playing jingle is rewound to its start before
		// pausing, so it later plays from the beginning.
		pauseSound = true;
		mMusic.pause();
		if (soundElse0.isPlaying()) {
			soundElse0.seekTo(0);
			soundElse0.pause();
		}
		if (soundElse1.isPlaying()) {
			soundElse1.seekTo(0);
			soundElse1.pause();
		}
		if (soundElse2.isPlaying()) {
			soundElse2.seekTo(0);
			soundElse2.pause();
		}
		if (soundElse3.isPlaying()) {
			soundElse3.seekTo(0);
			soundElse3.pause();
		}
		if (soundElse4.isPlaying()) {
			soundElse4.seekTo(0);
			soundElse4.pause();
		}
	}

	public void resumeSound() {
		// Lets the sound thread resume polling; MyRenderer calls this when it recreates its
		// surface.
		pauseSound = false;
		// Background music stays paused when the engine's music setting is 0.
		if (GL1Lib.nativeSetSound() != 0) {
			mMusic.start();
		}
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false ignores the search key.
		return false;
	}

	// 当竖屏和横屏切换时，会调用这个函数
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public static int mShowHistoryFlag = 0;
	
	public static int playMusicFlag;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Tells native that back was pressed. In game scene 1 a confirmation dialog is shown;
			// in any other scene native pauses the game. Returning true stops the system from
			// finishing the activity.
			GL1Lib.nativeBackDown(1);
			
			if(GL1Lib.nativeGameScene() == 1){
			new AlertDialog.Builder(this)
			.setTitle("\u5c0f\u7f8a\u5feb\u8dd1")
			.setMessage("\u4f60\u786e\u5b9a\u8981\u9000\u51fa\u6e38\u620f\u5417?")
			.setPositiveButton("\u662f",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							// Calls onDestroy directly; it saves state and ends by killing the
							// process, so no finish is needed.
							onDestroy();
						}
					})
			.setNegativeButton("\u5426",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							return;
						}
					}).create().show();
			}else{
				GL1Lib.nativeBackPause();
			}
			result = true;
			break;
		}
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Touch coordinates go to native in view pixels.
			GL1Lib.nativeTouchDown(event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			GL1Lib.nativeTouchUp(event.getX(), event.getY());
			
			// When native reports state 1 and no score has been submitted yet, this launches the
			// leaderboard and submits the total score once. leaderboard is cleared first so the
			// coming onPause does not destroy the game.
			if(GL1Lib.nativeStateNum()==1 && leaderboard_cnt ==0){
				leaderboard = false;
				this.pauseSound();
				// Makes the renderer's next onSurfaceCreated take the reload path rather than
				// first-time setup.
				MySurfaceView.mRenderer.flag = 1;
				WelcomeActivity.launchDelay(mContext);
				LeaderboardCenter.submitScore(null, "YOUR_LEADERBOARD_ID", GL1Lib.nativeGetTotalScore());
				leaderboard_cnt ++;
			}

			// The native state is reset after every release, so state 1 is acted on at most once
			// per touch.
			GL1Lib.nativeSetStateNum(0);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			GL1Lib.nativeTouchMove(event.getX(), event.getY());
		}
		// Consumes every touch event.
		return true;
	}

	private GLSurfaceView mGLView;
	private SensorManager sensorMgr;
	private Sensor sensor;

	public void registerSensorEvent() {
		// Streams the three accelerometer axes to native at the normal sensor rate.
		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		SensorEventListener lsn = new SensorEventListener() {
			public void onSensorChanged(SensorEvent e) {
				GL1Lib.nativeGravitySense(e.values[0], e.values[1], e.values[2]);
			}

			public void onAccuracyChanged(Sensor s, int accuracy){}
		};
		sensorMgr.registerListener(lsn, sensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		 // Unless the leaderboard screen was just launched, pausing ends the whole game, because
		 // onDestroy kills the process. The flag is then set back to true so that only one pause
		 // is spared.
		 if(leaderboard == true){
		 this.onDestroy();
		 }
		 leaderboard = true;
		 
		super.onPause();
		releaseWakeLock();
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		acquireWakeLock();
		mGLView.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The settings, stage and high score are read from native and saved before GL1Lib.Destroy
		// tears native state down.
		History.writePlayMusic(this, GL1Lib.nativeSetSound());
		History.writeStageNum(this, GL1Lib.nativeSetStageNum());
		History.writeHighScore(this, GL1Lib.nativeSetHighScore());

		// Ends the sound thread's loop after its current pass.
		soundThreadflag = false;

		mMusic.release();
		mRun0.release();
		mRun1.release();
		mRun2.release();
		soundElse0.release();
		soundElse1.release();
		soundElse2.release();
		soundElse3.release();
		soundElse4.release();

		mSound.release();
		GL1Lib.Destroy();
		super.onDestroy();
		// Killing the process also resets every static field before the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	 public void addAdBanner(){
	    	// Wraps the ad view in a LinearLayout sized to wrap its content and adds it over the
	    	// GL view.
	    	LinearLayout linearLayout  = new LinearLayout(this);
	    	AdViewLayout adViewLayout=new AdViewLayout(this,"YOUR_ADVIEW_KEY");
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
			linearLayout.addView(adViewLayout,layoutParams); 
			linearLayout.invalidate();
			addContentView(linearLayout, layoutParams);
	    }
}

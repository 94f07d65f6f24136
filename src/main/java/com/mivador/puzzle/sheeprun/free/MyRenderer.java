/*
 * Renders the game through GLSurfaceView by handing every frame to the native engine. On the first
 * surface creation it pushes the saved stage, high score and music setting into native, sets up GL
 * at landscape size and starts MyActivity's sound thread. Later creations (flag 1, set before the
 * leaderboard is shown) resume sound and rebuild native GL state. readFile loads asset bytes.
 */
package com.mivador.puzzle.sheeprun.free;

import android.opengl.GLSurfaceView;
import android.view.Display;
import android.view.WindowManager;

import com.game.libs.GL1Lib;
import com.game.libs.History;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyRenderer implements GLSurfaceView.Renderer {

	private long time;
	private long time0;

	private MyActivity app;

	private int windowWidth;
	private int windowHeight;

	private void setWindowSizeParameter() {
		app = MyActivity.getInstance();

		WindowManager windowManager = app.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		// The larger screen side is used as width and the smaller as height, so a 480x800 portrait
		// screen gives 800x480.
		windowWidth = screenWidth > screenHeight ? screenWidth : screenHeight;
		windowHeight = screenWidth < screenHeight ? screenWidth : screenHeight;
	}

	public void pauseSound() {
		app.pauseSound();
	}

	public void resumeSound() {
		app.resumeSound();
	}

	/**
	 * Must be constructed after MyActivity.onCreate has set its instance, or app would be null.
	 */
	public MyRenderer() {
		super();
		setWindowSizeParameter();
		flag = 0;
		time = System.currentTimeMillis();
		time0 = time;

	}

	boolean dialog = true;

	public int flag;

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (flag == 0) {
			GL1Lib.nativeGetStageNum(History.getStageNum(app));
			GL1Lib.nativeGetHighScore(History.getHighScore(app));
			GL1Lib.nativeGetSound(History.getPlayMusic(app));
			GL1Lib.InitGLEnviornment(windowWidth, windowHeight, this);
			app.createSoundThread();
		} else {
			MyActivity.getInstance().resumeSound();
			GL1Lib.nativeDelete();
			GL1Lib.InitGLEnviornment(windowWidth, windowHeight, this);
			GL1Lib.nativeResize();
			// Allows one more score submission after coming back from the leaderboard.
			app.leaderboard_cnt = 0;
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	public void onDrawFrame(GL10 gl) {

		GL1Lib.Render(this);

	}

	/**
	 * Returns null for an empty name, an empty asset or an IOException; otherwise it reads
	 * available() bytes as the whole asset.
	 */
	public byte[] readFile(String fileName) {
		byte[] fileData = null;

		if (fileName.length() != 0) {
			try {
				InputStream fIn = app.getAssets()
						.open(fileName);
				int fileSize = fIn.available();
				if (fileSize > 0) {
					fileData = new byte[fileSize];
					if (fIn != null)
						new DataInputStream(fIn).readFully(fileData);
				}
				fIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return fileData;
	}

}

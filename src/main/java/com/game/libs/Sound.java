package com.game.libs;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.adchina.android.test.R;

import java.io.IOException;
import java.util.HashMap;

public class Sound {
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private HashMap<Integer, Integer> soundStreamMap = new HashMap<Integer, Integer>();
	private final int MAX_STREAM = 100;
	/* ID maxima que se utiliza de sfx */
	private static final int MAX_SOUND_ID = 20;
	private final int SOUND_QUALITY = 100;

	private int streamVolume;
	private Context mContext;

	public Sound(Context context) {
		mContext = context;
		soundPool = new SoundPool(MAX_STREAM, AudioManager.STREAM_MUSIC,
				SOUND_QUALITY);
		soundPoolMap = new HashMap<Integer, Integer>(MAX_SOUND_ID);
		loadSfx(R.string.main1, 0);
		loadSfx(com.melviro.coinpirates.R.raw.ljumptofloor, 1);
		loadSfx(com.melviro.coinpirates.R.raw.lpushed, 2);
		loadSfx(com.melviro.coinpirates.R.raw.ltouch, 3);
		loadSfx(com.melviro.coinpirates.R.raw.mjump, 4);
		loadSfx(com.melviro.coinpirates.R.raw.mjumptofloor, 5);
		loadSfx(com.melviro.coinpirates.R.raw.mpushed, 6);
		loadSfx(com.melviro.coinpirates.R.raw.mtouch, 7);
		loadSfx(com.melviro.coinpirates.R.raw.sjump, 8);
		loadSfx(com.melviro.coinpirates.R.raw.sjumptofloor, 9);
		loadSfx(com.melviro.coinpirates.R.raw.spushed, 10);
		loadSfx(com.melviro.coinpirates.R.raw.stouch, 11);
		loadSfx(R.string.hello, 12);
		loadSfx(com.melviro.coinpirates.R.raw.switchdoor, 13);
		loadSfx(com.melviro.coinpirates.R.raw.springbed, 14);

		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);

	}

	/*
	 * Carga el archivo de sonido en memoria. El id devuelto por SoundPool es
	 * guardado en un mapa bajo el identificador 'streamType', que tambien se
	 * usa como prioridad de carga. param resSound: id del recurso del archivo
	 */
	public final void loadSfx(int resSound, int streamType) {
		soundPoolMap.put(streamType, soundPool.load(mContext, resSound,
				streamType));
	}

	/*
	 * Reproduce un sonido sfx. sfx: identificador del sonido dado a loadSfx en
	 * el param streamType. loop: -1 ciclo infinito o 0 solo una vez. vol:
	 * volumen izquierdo y derecho. Si el sonido ya tiene un stream, este se
	 * detiene antes. Devuelve el id del nuevo stream.
	 */
	public int play(int sfx, int loop, int vol) {
		streamVolume = vol;
		int soundID = soundPoolMap.get(sfx);
		int streamID = 0;
		if (soundStreamMap.containsKey(soundID)) {
			streamID = soundStreamMap.get(soundID);
		}
		if (streamID != 0) {
			stop(streamID);
		}
		streamID = soundPool.play(soundID, streamVolume, streamVolume, 1, loop, 1.0F);
		soundStreamMap.put(soundID, streamID);

		return streamID;

	}

	// Pausa el Sonido sfx
	public final void pause(int pause) {
		soundPool.pause(pause);
	}

	// Reanuda el Sonido sfx
	public final void resume(int resume) {
		soundPool.resume(resume);
	}

	// Detiene el Sonido sfx se usa stop(sfxStop)
	public final void stop(int sfxStop) {
		soundPool.stop(sfxStop);
	}

	/*
	 * Libera la memoria del SoundPool; llamarlo antes de salir de la aplicacion
	 */
	public final void release() {
		soundPool.release();
	}

	public void playMusic(MediaPlayer mp, boolean isloop) {
		if (!mp.isPlaying()) {
			mp.stop();
			mp.setLooping(isloop);
			try {
				mp.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mp.start();
		}
	}
	
	public void stopMusic(MediaPlayer mp) {
		if(mp == null)return;
		try {
			mp.stop();
		} catch (IllegalStateException e) {
		}
	}

	public void releaseMusic(MediaPlayer mp) {
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
		}
	}

}

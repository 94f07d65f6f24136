package com.mivador.puzzle.sheeprun.free;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL game view. Its renderer is kept in mRenderer, where MyActivity reaches it.
 */
public class MySurfaceView extends GLSurfaceView {

	public static MyRenderer mRenderer;

	public MySurfaceView(Context context) {
		super(context);
		mRenderer = new MyRenderer();
		setRenderer(mRenderer);
	}
}

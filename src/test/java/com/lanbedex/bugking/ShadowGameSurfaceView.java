package com.lanbedex.bugking;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's SurfaceView has no surface, so the game's render threads would stop at once. This
 * holder has a valid surface and a canvas over a screen-sized bitmap, as on a device; the last
 * posted frame is kept in {@link #screen}.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurfaceView extends ShadowSurfaceView {

	static volatile Bitmap screen;
	static volatile int frames;

	private final SurfaceHolder holder = new FakeSurfaceHolder() {
		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}
		};

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			if (screen == null || screen.getWidth() != Data.screenWidth || screen.getHeight() != Data.screenHeight) {
				screen = Bitmap.createBitmap(Data.screenWidth, Data.screenHeight, Bitmap.Config.ARGB_8888);
			}
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}
}

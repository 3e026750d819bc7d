/*
 * Switches a SurfaceView holder's pixel format to transparent and then to opaque, so the surface
 * ends opaque after a format change.
 */
package com.bitmovin.player.playback.ads;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class SurfaceRefresher {
	public static final void refresh(SurfaceView surfaceView) {
		forceRedraw(surfaceView);
	}

	private static final void forceRedraw(SurfaceView surfaceView) {
		SurfaceHolder holder = surfaceView.getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);
		holder.setFormat(PixelFormat.OPAQUE);
	}
}

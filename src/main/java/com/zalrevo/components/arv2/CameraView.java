/*
 * The view registers itself as its own holder's callback, so the surface lifecycle drives the
 * camera. surfaceChanged does nothing, so a size change keeps the first preview setup.
 */
package com.zalrevo.components.arv2;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera preview: the camera is opened when the surface is created and released when it is
 * destroyed.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

	private Camera camera;

	public CameraView(Activity activity) {
		super(activity);
		getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			// The preview display is set before startPreview. If that fails, the error is only
			// logged and the opened camera stays in the field.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e("CameraView", "preview", e);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Clearing the field makes a second destroy call do nothing.
			camera = null;
		}
	}
}

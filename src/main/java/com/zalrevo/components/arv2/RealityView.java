package com.zalrevo.components.arv2;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

import com.zalrevo.components.arv2.objects.BitmapPoint;
import com.zalrevo.components.arv2.paintCore.PaintPoint;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Custom view that paints the overlay points. Every onDraw ends in refresh(), so it keeps
 * redrawing for as long as it is attached.
 */
public class RealityView extends View {
 
	CopyOnWriteArrayList<BitmapPoint> matrix;
	/**
	 * How many milliseconds the last paint took.
	 */
	long paintMillis;
	public static float rawCompass;

	public RealityView(Activity context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Metodo heredado
		// aqui es donde debo recorrer la tabla donde estan los post y analizar
		// los cambios para el redibujado

		double compass;
		
		// Off the camera screen nothing is painted, but refresh still schedules the next draw, so
		// painting resumes when the camera screen returns.
		if (ARController.getInstance().actualActivity != ARController.ActualActivity.CAMVIEW)
			refresh();
		else {
			long start = System.currentTimeMillis();
			// Created on the first camera frame together with PaintPoint's position data, then
			// kept across frames.
			if (matrix == null) {
				// Init Compensation Matrix
				PaintPoint.allocPosition();
				// Init cache matrix
				matrix = new CopyOnWriteArrayList<BitmapPoint>();
			}
			
			compass = ARController.getInstance().getCompass();
			// Points of an earlier processData leave, so after a GPS fix each stop is painted
			// once, with its new distance.
			matrix.retainAll(ARController.getInstance().getBitmapPoint());
			PaintPoint.processActualPoints(canvas, matrix, compass);
			PaintPoint.processNewPoints(canvas, matrix, ARController
					.getInstance().getBitmapPoint(), compass);
			long end = System.currentTimeMillis();
			paintMillis = (end - start);
			refresh();
		}
	}

	public void refresh() {
	
		invalidate();
	}
}

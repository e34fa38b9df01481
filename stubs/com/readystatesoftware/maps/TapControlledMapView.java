/*
 * Stand-in for the map-balloon and tap-controlled map view library (com.readystatesoftware.*),
 * which no registry serves: a small working replacement; see README.md.
 */
package com.readystatesoftware.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

/**
 * A MapView whose single taps that no overlay takes go to an OnSingleTapListener, and whose long
 * presses go to an OnLongTapListener.
 */
public class TapControlledMapView extends MapView {

    private OnSingleTapListener singleTapListener;
    private OnLongTapListener longTapListener;

    public TapControlledMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TapControlledMapView(Context context, String apiKey) {
        super(context, apiKey);
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    public void setOnLongTapListener(OnLongTapListener listener) {
        longTapListener = listener;
    }

    @Override
    protected boolean onSingleTap(MotionEvent e) {
        return super.onSingleTap(e) || (singleTapListener != null && singleTapListener.onSingleTap(e));
    }

    @Override
    protected void onLongTap(MotionEvent e) {
        if (longTapListener != null) {
            longTapListener.onLongTap(e);
        }
    }
}

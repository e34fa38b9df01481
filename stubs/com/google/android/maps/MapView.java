/*
 * Stand-in for Google Maps v1 (com.google.android.maps), a map renderer and service that no
 * registry serves. Plain stand-in: no tiles are fetched; see README.md.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its overlays over a plain background and hands single taps to them, topmost first.
 */
public class MapView extends ViewGroup {

    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    private final GestureDetector gestures;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            public boolean onDown(MotionEvent e) {
                return true;
            }

            public void onShowPress(MotionEvent e) {
            }

            public boolean onSingleTapUp(MotionEvent e) {
                return onSingleTap(e);
            }

            // Returning false means dragging never pans the view, unlike the real MapView, which
            // scrolls the map.
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                return false;
            }

            public void onLongPress(MotionEvent e) {
                onLongTap(e);
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                return false;
            }
        });
    }

    /**
     * The API key is ignored here; the real MapView needs it to fetch map tiles.
     */
    public MapView(Context context, String apiKey) {
        this(context, (AttributeSet) null);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    /**
     * Does nothing in this stub; the real MapView shows or hides its on-screen zoom buttons.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, getChildAt(i).getMeasuredWidth(), getChildAt(i).getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills a flat colour where the real MapView draws map tiles.
        canvas.drawColor(Color.rgb(232, 228, 216));
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            if (overlay.onTouchEvent(event, this)) {
                return true;
            }
        }
        return gestures.onTouchEvent(event);
    }

    /** Hands a single tap to the overlays, topmost first; true when one took it. */
    protected boolean onSingleTap(MotionEvent e) {
        GeoPoint p = projection.fromPixels((int) e.getX(), (int) e.getY());
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTap(p, this)) {
                return true;
            }
        }
        return false;
    }

    protected void onLongTap(MotionEvent e) {
    }
}

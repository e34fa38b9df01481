/*
 * Stand-in for the map-balloon and tap-controlled map view library (com.readystatesoftware.*),
 * which no registry serves: a small working replacement; see README.md.
 */
package com.readystatesoftware.mapviewballoons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

/**
 * An ItemizedOverlay that opens a balloon with the tapped item's title and snippet above it; a tap
 * on the balloon goes to onBalloonTap.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

    private final MapView mapView;
    private LinearLayout balloon;
    private int bottomOffset;
    private boolean snapToCenter = true;
    private int current = -1;

    public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        super(defaultMarker);
        this.mapView = mapView;
    }

    /**
     * The flag is ignored in this stub, whose balloon has no close button; in the library's
     * balloon, this setting shows or hides the button that closes it.
     */
    public void setShowClose(boolean showClose) {
    }

    /**
     * The flag is ignored in this stub, whose balloon has no disclosure indicator; in the
     * library's balloon, this setting shows or hides that indicator.
     */
    public void setShowDisclosure(boolean showDisclosure) {
    }

    public void setSnapToCenter(boolean snapToCenter) {
        this.snapToCenter = snapToCenter;
    }

    public void setBalloonBottomOffset(int pixels) {
        bottomOffset = pixels;
    }

    protected boolean onBalloonTap(int index, Item item) {
        return false;
    }

    @Override
    public boolean onTap(final int index) {
        hideAllBalloons();
        current = index;
        Item item = getItem(index);
        balloon = new LinearLayout(mapView.getContext());
        balloon.setOrientation(LinearLayout.VERTICAL);
        balloon.setBackgroundColor(Color.WHITE);
        balloon.setPadding(12, 8, 12, 8);
        for (String text : new String[] { item.getTitle(), item.getSnippet() }) {
            if (text != null && text.length() > 0) {
                TextView line = new TextView(mapView.getContext());
                line.setTextColor(Color.BLACK);
                line.setText(text);
                balloon.addView(line);
            }
        }
        balloon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBalloonTap(index, getItem(index));
            }
        });
        mapView.addView(balloon);
        if (snapToCenter) {
            mapView.getController().animateTo(item.getPoint());
        }
        return true;
    }

    /** Closes the balloons of every balloon overlay on this overlay's map. */
    public void hideAllBalloons() {
        for (Overlay overlay : mapView.getOverlays()) {
            if (overlay instanceof BalloonItemizedOverlay && overlay != this) {
                ((BalloonItemizedOverlay<?>) overlay).hideBalloon();
            }
        }
        hideBalloon();
    }

    private void hideBalloon() {
        if (balloon != null) {
            mapView.removeView(balloon);
            balloon = null;
        }
        current = -1;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        super.draw(canvas, mapView, shadow);
        if (balloon != null && current >= 0 && current < size()) {
            Point at = mapView.getProjection().toPixels(getItem(current).getPoint(), null);
            balloon.setX(at.x - balloon.getWidth() / 2f);
            balloon.setY(at.y - bottomOffset - balloon.getHeight());
        }
    }
}

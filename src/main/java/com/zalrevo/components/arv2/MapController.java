/*
 * Builds the map screen: a tap-controlled map view in the layout's content area, one pin overlay
 * holding every point, and a separate overlay with the user's position. The constructor needs the
 * shared controller's point and location drawables, its position and its bitmap points already
 * set. A missing drawable raises an exception carrying an error message. RouteZoom is given every
 * coordinate and then zooms and centres to fit them all. A single tap on the map closes any open
 * balloons.
 */
package com.zalrevo.components.arv2;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.google.android.maps.MapView;
import com.zalrevo.components.arv2.maps.PointBalloonOverlay;
import com.zalrevo.components.arv2.objects.BitmapPoint;
import com.zalrevo.components.arv2.utils.ERRORS;
import com.zalrevo.components.arv2.utils.RouteZoom;
import com.readystatesoftware.maps.OnSingleTapListener;
import com.readystatesoftware.maps.TapControlledMapView;

public class MapController {

    private TapControlledMapView mapView;
    private Activity activity;
    private String mapKey;
    private RelativeLayout layout;
    private RelativeLayout content;

    private RouteZoom routeZoom;
    private PointBalloonOverlay pinOverlay, locationOverlay;

    public MapController(Activity activity, String mapKey, RelativeLayout layout) throws Exception {
        mapView = new TapControlledMapView(activity, mapKey);
        mapView.setBuiltInZoomControls(false);
        mapView.setClickable(true);
        mapView.setOnSingleTapListener(new OnSingleTapListener() {
            @Override
            public boolean onSingleTap(MotionEvent e) {
                if (pinOverlay != null) {
                    pinOverlay.hideAllBalloons();
                }
                return true;
            }
        });

        this.activity = activity;
        this.mapKey = mapKey;
        this.layout = layout;
        content = (RelativeLayout)layout.findViewById(R.id.content);
        content.addView(mapView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

        routeZoom = new RouteZoom(mapView);

        // These checks run after the map view is already in the content area, so a failure leaves
        // an empty map attached.
        if(ARController.getInstance().getDrawables().getPoint() == null){
            throw new Exception(ERRORS.DRAWABLE_POINT_NF);
        }

        if(ARController.getInstance().getDrawables().getLocation() == null){
            throw new Exception(ERRORS.DRAWABLE_LOCATION_NF);
        }

        pinOverlay = new PointBalloonOverlay(ARController.getInstance().getDrawables().getPoint(), mapView, activity);
        pinOverlay.setShowClose(false);
        pinOverlay.setShowDisclosure(true);
        pinOverlay.setSnapToCenter(true);

        // Coordinates go to RouteZoom as integer microdegrees, so latitude 38.5 becomes 38500000.
        // The own position is included so the fitted area covers it.
        routeZoom.processZoom((int) (ARController.getInstance().getMyPosition().getPoint().getLatitude() * 1E6), (int) (ARController.getInstance().getMyPosition().getPoint().getLongitude() * 1E6));

        // Each point's stop gets a pin and widens the zoom area.
        for (BitmapPoint point : ARController.getInstance().getBitmapPoint()) {
            pinOverlay.add(point.getStop());
            routeZoom.processZoom((int) (point.getStop().getPoint().getLatitude() * 1E6), (int) (point.getStop().getPoint().getLongitude() * 1E6));
        }

        mapView.getOverlays().add(pinOverlay);
        // Adds the position overlay after the pins, so it is drawn above them.
        refresh();
        // Zooms to fit all coordinates given to processZoom, then centres on them.
        routeZoom.Zoom();
        routeZoom.CenterPoint();

    }

    /**
     * Puts the own-position pin, last of the overlays, at the controller's current position; a
     * GPS fix calls it again.
     */
    public void refresh() {
        mapView.getOverlays().remove(locationOverlay);
        locationOverlay = new PointBalloonOverlay(ARController.getInstance().getDrawables().getLocation(), mapView, activity);
        locationOverlay.setShowClose(false);
        locationOverlay.setShowDisclosure(true);
        locationOverlay.setSnapToCenter(true);
        locationOverlay.add(ARController.getInstance().getMyPosition());
        mapView.getOverlays().add(locationOverlay);
        // postInvalidate schedules a redraw and may be called from outside the UI thread.
        mapView.postInvalidate();
    }

    public MapView getMapView() {
        return mapView;
    }
}

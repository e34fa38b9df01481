/*
 * Map screen showing stops near the user. The map opens at the configured initial point. On the
 * overlay's first fix, runGetStopsNear zooms to the user, reveals the centre button and starts
 * GetStopsNearTask. That task checks connectivity, fetches stops for the current location in the
 * background and pins them in a StopBalloonOverlay. A non-empty result is also kept in listOfStops
 * and, on devices with a camera, reveals the AR button, which sets the user's position and those
 * stops on the shared ARController before opening ARActivity.
 */
package com.zalrevo.tub.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.zalrevo.components.arv2.ARActivity;
import com.zalrevo.components.arv2.ARController;
import com.zalrevo.components.arv2.objects.PointLocation;
import com.zalrevo.components.arv2.objects.PointMap;
import com.zalrevo.tub.core.datamanager.StopManager;
import com.zalrevo.tub.core.datamodel.Point;
import com.zalrevo.tub.core.datamodel.Stop;
import com.zalrevo.tub.core.utils.Constants;
import com.zalrevo.tub.ui.maps.CustomMyLocationOverlay;
import com.zalrevo.tub.ui.maps.LocationController;
import com.zalrevo.tub.ui.maps.StopBalloonOverlay;
import com.zalrevo.tub.ui.utils.PopupManager;
import com.zalrevo.utils.tools.UtilsNetwork;
import com.readystatesoftware.maps.OnSingleTapListener;
import com.readystatesoftware.maps.TapControlledMapView;

import java.util.ArrayList;
import java.util.List;

public class NearMapActivity extends MapActivity {

	private static final String TAG = NearMapActivity.class.getSimpleName();

	private Activity activity;
	private LocationController locationController;
	private TapControlledMapView mapView;
	private MapController mapController;
	private CustomMyLocationOverlay myLocationOverlay;
	private StopBalloonOverlay pinOverlay;
	private ImageButton centerMapBtn;
	private ImageButton arBtn;
	private ProgressBar waitProgressBar;
	
	/**
	 * Last non-empty stop list; read only by the AR button, which stays hidden until this is set.
	 */
	private List<Stop> listOfStops;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Carries the first-fix follow-up onto the UI thread, where views may be changed and an
	 * AsyncTask must be executed.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable runGetStopsNear = new Runnable() {
		public void run() {
			GeoPoint point = myLocationOverlay.getMyLocation();

			if (point != null) {
				// Zoom 16 matches the centre button, so both show the same area around the user.
				mapController.setZoom(16);
				mapController.animateTo(point);

				mHandler.post(new Runnable() {
					public void run() {
						centerMapBtn.setVisibility(View.VISIBLE);

						new GetStopsNearTask().execute();
					}
				});
			}
		}
	};

	public void onResume() {
		super.onResume();

		myLocationOverlay.enableMyLocation();

		// With location services off, PopupManager shows its no-location popup; otherwise a long
		// toast says the location is being fetched.
		if (!locationController.isLocationEnabled()) {
			PopupManager.showNoLocationServices(this);			
		}
		else {
			Toast toast = Toast.makeText(getBaseContext(),getResources().getString(R.string.LABEL_GETTING_LOCATION), Toast.LENGTH_LONG);
			toast.show();
		}
	}

	public void onPause() {
		super.onPause();

		// Stops location updates while the screen is not in front.
		myLocationOverlay.disableMyLocation();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFormat(PixelFormat.RGBA_8888);

		setContentView(R.layout.page_nearmap);

		activity = this;

		// MANAGE MAP
		mapView = (TapControlledMapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(false);

		// MAP CONTROLLER
		mapController = mapView.getController();
		mapController.setCenter(Constants.mapInitialPoint.getGeoPoint());
		mapController.setZoom(Constants.mapInitialZoom);
		mapView.setOnSingleTapListener(new OnSingleTapListener() {
			@Override
			public boolean onSingleTap(MotionEvent e) {
				// Any tap on the map closes open balloons; returning true marks the tap as
				// handled.
				pinOverlay.hideAllBalloons();
				return true;
			}
		});

		// INITIATE PIN OVERLAY
		pinOverlay = new StopBalloonOverlay(getResources().getDrawable(
				R.drawable.pin), mapView, this);
		// Balloons get a disclosure indicator and no close button.
		pinOverlay.setShowClose(false);
		pinOverlay.setShowDisclosure(true);
		pinOverlay.setSnapToCenter(true);

		// Converts 27 dp to pixels for this screen: at density 2.0 that is 54 px, and at 1.5 it is
		// 40.5, truncated to 40.
		int balloonBottomOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, activity.getResources().getDisplayMetrics());
		pinOverlay.setBalloonBottomOffset(balloonBottomOffset);
		

		// INITIATE MY LOCATION OVERLAY
		myLocationOverlay = new CustomMyLocationOverlay(this, mapView);
		// Registered before the overlay is enabled. Fixes only start in onResume, after every
		// field runGetStopsNear uses is set.
		myLocationOverlay.runOnFirstFix(runGetStopsNear);
		mapView.getOverlays().add(myLocationOverlay);

		locationController = new LocationController(this);

		waitProgressBar = (ProgressBar) findViewById(R.id.waitProgressBar);

		// Both buttons start hidden: the centre button appears after the first fix, the AR button
		// after stops load.
		setCenterButton();
		setArButton();
	}

	private void setCenterButton() {
		centerMapBtn = (ImageButton) findViewById(R.id.centerMapImageButton);
		centerMapBtn.setVisibility(View.GONE);
		centerMapBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				GeoPoint point = myLocationOverlay.getMyLocation();
				// Clicks do nothing while no location is known.
				if (point != null) {
					mapController.setZoom(16);
					mapController.animateTo(point);
				}
			}
		});
	}

	private void setArButton() {
		arBtn = (ImageButton) findViewById(R.id.arImageButton);
		arBtn.setVisibility(View.GONE);
		arBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PointMap position = new PointMap();
				
				GeoPoint gpoint = myLocationOverlay.getMyLocation();
				if (gpoint != null) {
					// GeoPoint holds microdegrees as integers, so dividing by 1E6 gives degrees:
					// 38716000 becomes 38.716. The AR position's altitude is set to 0.
					position.setPoint(new PointLocation(myLocationOverlay.getMyLocation().getLatitudeE6() / 1E6, myLocationOverlay.getMyLocation().getLongitudeE6() / 1E6, 0));
					
					ARController.getInstance().setMyPosition(position);
					
					// listOfStops is non-null here, since the button only becomes visible after
					// onPostExecute has stored a non-empty list.
					List<PointMap> list = new ArrayList<PointMap>();
					// FOR EACH STOP, CREATE AND ADD AN AR POINT
					for (Stop stop : listOfStops) {
						PointLocation p = new PointLocation(stop.getPoint().getLatitude(),stop.getPoint().getLongitude(),stop.getPoint().getAltitude());
						list.add(new PointMap(stop.getId(), stop.getName(),stop.getDescription(), stop.getZoneId(), p)); 
					}
					ARController.getInstance().setPoints(list);
					
					// Marker, own-location and compass images are set on the shared ARController
					// before ARActivity starts.
					ARController.getInstance().getDrawables().setPoint((BitmapDrawable)getResources().getDrawable(R.drawable.pin));
					ARController.getInstance().getDrawables().setLocation((BitmapDrawable)getResources().getDrawable(R.drawable.ic_launcher));
					ARController.getInstance().getDrawables().setCompass((BitmapDrawable)getResources().getDrawable(R.drawable.compass));
					
					Intent i = new Intent(activity, ARActivity.class);
					startActivity(i);
				}
			}
		});
	}

	private class GetStopsNearTask extends AsyncTask<Void, Void, List<Stop>> {

		@Override
		protected void onPreExecute() {
			// Without a connection the popup is shown and the task cancels itself. AsyncTask does
			// not call onPostExecute for a cancelled task, so no toast or pins follow.
			if (!UtilsNetwork.checkInternetConnection(activity)) {
				PopupManager.showNoConnection(activity);

				waitProgressBar.setVisibility(View.GONE);
				cancel(true);
			}
			else {
				waitProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected List<Stop> doInBackground(Void... params) {
			Log.i(TAG, "GetStopsNearTask - doInBackground()");
			
			// The location is read again on the worker thread. If none is available, null is
			// returned and onPostExecute shows the server-connection toast.
			GeoPoint actualPosition = myLocationOverlay.getMyLocation();
			
			if (actualPosition != null) {
				Point point = new Point(actualPosition);
				return StopManager.getStopsNear(point.getLatitude(), point.getLongitude());
			}
			else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<Stop> list) {
		    waitProgressBar.setVisibility(View.GONE);
		    
		    if (list != null) {
				if (list.size() > 0) {
		
					// Old pins are cleared first, so each non-empty fetch replaces the previous
					// set.
					pinOverlay.clear();
					listOfStops = list;
					for (Stop stop : list) {
						pinOverlay.add(stop);
					}
					mapView.getOverlays().add(pinOverlay);
		
					// The AR button is offered only when the device reports a camera.
					if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
						arBtn.setVisibility(View.VISIBLE);
				}
				else {
					// An empty result only shows a toast; earlier pins and listOfStops are left
					// unchanged.
					Toast toast = Toast.makeText(getBaseContext(), getResources().getString(R.string.NO_STOPS_NEAR_LOCATION_WARNING), Toast.LENGTH_LONG);
					toast.show();
				}
			}
			else {
				Toast toast = Toast.makeText(getBaseContext(), getResources().getString(R.string.POPUP_WARNING_NO_SERVER_CONNECTION), Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}
}

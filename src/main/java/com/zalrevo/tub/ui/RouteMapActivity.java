/*
 * Shows one transit route on a map, with a sliding drawer for schedules and options and a separate
 * vehicle mode that plots live buses. On creation the route comes from UIController, and
 * GetTripMasterTask loads its trip, route options and schedule list. The trip's stops become pins,
 * and its shape id starts GetShapesTask, whose points become the route geometry. Closing the
 * drawer with changed options reloads the trip master for the chosen direction and service, and
 * getNewTripTask loads a single trip by id. The overlay fields routeShape, vehicleShape,
 * vehicleOverlay and pinOverlay are filled by the tasks and read by addMapOverlays, which draws
 * whichever mode the vehicle button's selected state shows.
 */
package com.zalrevo.tub.ui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.zalrevo.tub.core.datamanager.ShapeManager;
import com.zalrevo.tub.core.datamanager.TripManager;
import com.zalrevo.tub.core.datamanager.TripMasterManager;
import com.zalrevo.tub.core.datamanager.VehicleManager;
import com.zalrevo.tub.core.datamodel.Route;
import com.zalrevo.tub.core.datamodel.RouteOptions;
import com.zalrevo.tub.core.datamodel.Shape;
import com.zalrevo.tub.core.datamodel.ShapePoint;
import com.zalrevo.tub.core.datamodel.Stop;
import com.zalrevo.tub.core.datamodel.StopTime;
import com.zalrevo.tub.core.datamodel.Trip;
import com.zalrevo.tub.core.datamodel.TripMaster;
import com.zalrevo.tub.core.datamodel.TripSchedule;
import com.zalrevo.tub.core.datamodel.Vehicle;
import com.zalrevo.tub.core.datamodel.VehicleRequest;
import com.zalrevo.tub.core.utils.Constants;
import com.zalrevo.tub.ui.controllers.HorizontalController;
import com.zalrevo.tub.ui.controllers.OptionsController;
import com.zalrevo.tub.ui.controllers.SchedulesController;
import com.zalrevo.tub.ui.controllers.UIController;
import com.zalrevo.tub.ui.maps.CustomRouteSegmentOverlay;
import com.zalrevo.tub.ui.maps.StopBalloonOverlay;
import com.zalrevo.tub.ui.maps.VehicleBalloonOverlay;
import com.zalrevo.tub.ui.utils.ClickableSlidingDrawer;
import com.zalrevo.tub.ui.utils.PopupManager;
import com.zalrevo.utils.tools.UtilsNetwork;
import com.readystatesoftware.maps.OnSingleTapListener;
import com.readystatesoftware.maps.TapControlledMapView;

import java.util.ArrayList;
import java.util.List;

public class RouteMapActivity  extends MapActivity {
	
	    private static final String TAG = "RouteMapActivity"; 
	    
	    /**
	     * Holds the route's name, or "" when the name is null; it stays null if UIController has
	     * no current route. It is passed to the schedules controller and to every fetch task.
	     */
	    private String route_id;

	    /**
	     * Reference to this activity, used as the Context inside listeners and inner tasks.
	     */
	    private Activity activity;
	    
	    //map components
	    private TapControlledMapView mapView;
	    private MapController mapController;
		private StopBalloonOverlay pinOverlay;
		private VehicleBalloonOverlay vehicleOverlay;
		/**
		 * Route-mode geometry, set to null when a fetch for it starts and rebuilt by
		 * GetShapesTask.
		 */
		private CustomRouteSegmentOverlay routeShape;
		/**
		 * Vehicle-mode geometry, set to null by GetVehiclesTask and GetShapesTask before their
		 * fetches.
		 */
		private CustomRouteSegmentOverlay vehicleShape;
		
		// Sliding Drawer components
		private View redBarNormal;
		private View redBarVehicle;
		private ImageButton vehicleBtn;
		private ClickableSlidingDrawer mDrawer;
		private Button routesBtn;
		private Button schedulesBtn;
		private Button optionsBtn;
		private TextView redDirectionNTextView;
		private TextView redDaysNTextView;
		
		//Controllers
		private SchedulesController schedulesController;
		private OptionsController optionsController;
		private HorizontalController horizontalController;
		
		private ProgressBar progressBar;
		
		
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        getWindow().setFormat(PixelFormat.RGBA_8888);
	        setContentView(R.layout.page_routemap);
	         
	        activity = this;
	        
	        redBarNormal = findViewById(R.id.redBarNormal);
	        redBarVehicle = findViewById(R.id.redBarVehicle);
	        
	        progressBar = (ProgressBar)findViewById(R.id.mapProgressBar);
	        
	        
			View backBtn = findViewById(R.id.titleRouteMap);
			backBtn.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					finish();
				}});
	        
	        horizontalController = new HorizontalController(this);
	        
	        // Order matters: setSlidingDrawer builds the schedules controller with route_id, so
	        // setRouteAndTitle runs first. setHandleRedBar reads optionsController, so it runs
	        // after setSlidingDrawer.
	        setRouteAndTitle();
	        setSlidingDrawer();
	        setHandleRedBar();
	        setHandleButtons();
	        setVehicleBtn();
	        // setMap creates pinOverlay, which processTrip uses, so the first fetch starts only
	        // after it.
	        setMap();
	        
	        // The one-argument constructor calls TripMasterManager.getTripMaster with only the
	        // route id, without direction or service.
	        new GetTripMasterTask(route_id).execute();
		}

		/**
		 * The button's selected state is the mode flag: selected means vehicle mode. Tasks read
		 * vehicleBtn.isSelected() to choose which overlays to draw.
		 */
		private void setVehicleBtn() {
			vehicleBtn = (ImageButton)findViewById(R.id.vehicleButton);
			vehicleBtn.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					if (vehicleBtn.isSelected())
						hideVehicle();
					else
						showVehicle();
				}});
			
		}
		
		/**
		 * Only the routes button gets a selected state here; all three get their enabled state. In
		 * vehicle mode all three are disabled.
		 */
		private void enableHandlerButtons(boolean route, boolean schedule, boolean options) {
			routesBtn.setSelected(route);
			routesBtn.setEnabled(route);
			schedulesBtn.setEnabled(schedule);
			optionsBtn.setEnabled(options);
		}
		
		/**
		 * Takes View visibility constants, for example View.GONE and View.VISIBLE.
		 */
		private void enableRedBar(int normal, int realtime) {
			redBarNormal.setVisibility(normal);
			redBarVehicle.setVisibility(realtime);
		}
		
		
		/**
		 * The map is not redrawn here; GetVehiclesTask redraws it once buses and shape arrive.
		 * Vehicles are fetched for the direction currently chosen in the options controller.
		 */
		private void showVehicle() {
			vehicleBtn.setSelected(true);
			enableHandlerButtons(false, false, false);
			enableRedBar(View.GONE, View.VISIBLE);
			horizontalController.hide();
			int direction = optionsController.getDirection();
			new GetVehiclesTask(route_id, direction).execute();
		}
		
		/**
		 * Undoes showVehicle and redraws at once in route mode from the cached routeShape and
		 * pins, with no fetch. GetVehiclesTask also calls it when no buses come back.
		 */
		private void hideVehicle() {
			vehicleBtn.setSelected(false);
			enableHandlerButtons(true, true, true);
			enableRedBar(View.VISIBLE, View.GONE);
			horizontalController.show();
			addMapOverlays(false);	
		}

		/**
		 * A null route leaves route_id null and the title text untouched.
		 */
		private void setRouteAndTitle() {
			Route route = UIController.getInstance().getActualRoute();
			
			if (route != null) {
				if (route.getName() != null)
					route_id = route.getName();
				else route_id = "";
				
				//title
				TextView routeTitle = (TextView)findViewById(R.id.routeTitleTextView);
				if (route.getDescription() != null)
					routeTitle.setText(route.getDescription());
				else routeTitle.setText("");
			}
		}
		
	    private void setMap() {
	        
	        mapView = (TapControlledMapView)findViewById(R.id.mapview);
	        mapView.setBuiltInZoomControls(false);  
	        mapController = mapView.getController();    
	        mapController.setCenter(Constants.mapInitialPoint.getGeoPoint());
	        mapController.setZoom(Constants.mapInitialZoom);
	        // A single tap anywhere on the map closes every stop balloon; returning true consumes
	        // the tap.
	        mapView.setOnSingleTapListener(new OnSingleTapListener() {
			    @Override
			    public boolean onSingleTap(MotionEvent e) {
			    	pinOverlay.hideAllBalloons();			    	    	
			        return (true);
			    }
			});

	        //pins
	        Drawable marker = getResources().getDrawable(R.drawable.pin);
	        pinOverlay = new StopBalloonOverlay (marker, mapView, this);
	        pinOverlay.setShowClose(false);
	        pinOverlay.setShowDisclosure(true);
	        pinOverlay.setSnapToCenter(true);
	        
	        // vertical, move balloon in respect to the pin
	        int bottomOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, activity.getResources().getDisplayMetrics());
	        pinOverlay.setBalloonBottomOffset(bottomOffset);
	        
	    }
	    
	    private void setSlidingDrawer() {

	        mDrawer = (ClickableSlidingDrawer) findViewById(R.id.slidingDrawer);
	        // Both controllers draw into this one drawer content view.
	        ViewGroup slidingDrawerContent = (ViewGroup) mDrawer.findViewById(R.id.content);
		  		  	    
	        schedulesController = new SchedulesController(this, slidingDrawerContent, route_id, Constants.DIRECTION_NORMAL, Constants.SERVICE_WEEKDAY);
	        // The options controller is given the schedules controller. Both start at normal
	        // direction and weekday service.
	        optionsController = new OptionsController(this, slidingDrawerContent, schedulesController, Constants.DIRECTION_NORMAL, Constants.SERVICE_WEEKDAY);	
	        
	        mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
	            public void onDrawerOpened() {
	            	// Schedules load only when the schedules tab is selected, so opening the
	            	// drawer from the options button loads nothing here.
	            	if (schedulesBtn.isSelected())
	            		schedulesController.get();
	            }
	        });
	        
	        mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
	            public void onDrawerClosed() {
	            	// Unchanged options cause no fetch. If the reload fails, GetTripMasterTask
	            	// calls optionsController.revert.
	            	if (optionsController.isChanged()) {
	            		Log.w(TAG, "CALLED ON CLOSE");
	            		new GetTripMasterTask(route_id, optionsController.getDirection(), optionsController.getService()).execute();
	            	}
	            }
	        });
	        
	    }
	    
	    private void setHandleRedBar() {
	    	
	    	redDirectionNTextView = (TextView)findViewById(R.id.redDirectionNTextView);
	    	redDaysNTextView = (TextView)findViewById(R.id.redDaysNTextView);
	    	
	    	refreshRedBar();
	    }

		/**
		 * Called at setup and again whenever new route options arrive in processRouteOptions.
		 */
		private void refreshRedBar() {
			redDirectionNTextView.setText(optionsController.getDirectionName());
	    	redDaysNTextView.setText(optionsController.getServiceName());
			
		}
	    
	    private void setHandleButtons() {
	        
	        routesBtn = (Button)findViewById(R.id.routesToggleBtn);
	        schedulesBtn = (Button)findViewById(R.id.schedulesToggleBtn);
	        optionsBtn = (Button)findViewById(R.id.optionsToggleBtn);
	        // The three buttons act as tabs, starting with routes selected.
	        enableToggleButtons(true, false, false);
	        
	        routesBtn.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// Clicking routes while it is already selected does nothing.
					if (!routesBtn.isSelected())
					{
						enableToggleButtons(true, false, false);
						mDrawer.close();	
					}
				}});
	        
	        schedulesBtn.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					if (!schedulesBtn.isSelected())
					{						
						// Selection is set before open() because the drawer-open listener loads
						// schedules only if schedulesBtn is selected.
						enableToggleButtons(false, true, false);
							
						schedulesController.show();
						// The open listener does not fire for an already open drawer, so the
						// schedules are fetched directly.
						if (mDrawer.isOpened())
							schedulesController.get();
						else
							mDrawer.open();
						
						
					}
				}});
	        
	        optionsBtn.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// From the routes tab the options button toggles the drawer. From the
					// schedules tab it switches the open content to options and leaves routes and
					// options selected, so the next options click takes the first branch.
					if (routesBtn.isSelected())
					{
						if (mDrawer.isOpened()) {
							mDrawer.close();
							enableToggleButtons(true, false, false);
						}	
						else {
							optionsController.show();
							mDrawer.open();
							enableToggleButtons(true, false, true);
						}
					}
					else if (schedulesBtn.isSelected()) {
						optionsController.show();
						enableToggleButtons(true, false, true);
					}
				}});
	    }
	    
	    /**
	     * Changes only the selected state, unlike enableHandlerButtons, which also enables or
	     * disables.
	     */
	    private void enableToggleButtons(boolean route, boolean schedule, boolean option) {
	    	routesBtn.setSelected(route);
			schedulesBtn.setSelected(schedule);
			optionsBtn.setSelected(option);
	    }

	    // Required method by Google Maps API
	    @Override
	    protected boolean isRouteDisplayed() {
	        return false;
	    }
	    
		/**
		 * A null trip changes nothing but the progress bar. Stops are added now; the map is
		 * redrawn and the progress bar hidden when GetShapesTask finishes, or here at once when
		 * the trip has no shape id.
		 */
		private void processTrip(Trip trip) {
			
			if (trip != null) {
				String shape_id = trip.getShapeId();
				List<StopTime> listStopTimes = trip.getListStopTimes();
				// addStopsToMapOverlay clears the old pins first, so only this trip's stops
				// remain.
				addStopsToMapOverlay(listStopTimes);
				if (shape_id != null) {
					new GetShapesTask(shape_id, false).execute();
				}
				else {
					progressBar.setVisibility(View.GONE);
					// Without a shape id there is no second fetch, so the map is redrawn now in
					// the current mode.
					addMapOverlays(vehicleBtn.isSelected());
				}
				
			}
			else
				progressBar.setVisibility(View.GONE);
		}
		
		/**
		 * A null list leaves the overlay empty, and stop times without a stop are skipped. A stop
		 * listed twice is added twice, since nothing removes duplicates.
		 */
		private void addStopsToMapOverlay(List<StopTime> listStopTimes) {
			
			pinOverlay.clear();
			if (listStopTimes != null) {
				for (StopTime stopTime : listStopTimes) {
					Stop stop = stopTime.getStop();
					if (stop != null) {
						pinOverlay.add(stop);
					}
				}
			}
		}
		
		// add all overlays: geometry; points; pins; vehicles; buses; etc
		private void addMapOverlays(boolean withVehicles) {
			
			// zoom holds a span rather than a point: its latitudeE6 and longitudeE6 go to
			// zoomToSpan. Both values come only from a geometry overlay, so without a shape the
			// camera stays where it is.
			GeoPoint zoom = null; 
			GeoPoint center = null;
			// Only one mode is shown at a time. Vehicle mode shows the vehicle geometry and buses,
			// route mode shows the route geometry and stops. Empty overlays are left out, and
			// open balloons are closed first.
			pinOverlay.hideAllBalloons();
			mapView.getOverlays().clear();
			if (withVehicles) {		
				if (vehicleShape != null) {
					mapView.getOverlays().add(vehicleShape); //geometry
					zoom = vehicleShape.getZoom();
					center = vehicleShape.getCenter();
				}
				if (vehicleOverlay != null && vehicleOverlay.size() > 0) {
					mapView.getOverlays().add(vehicleOverlay); //vehicles
				}
			}
			else {
				if (routeShape != null) {
					mapView.getOverlays().add(routeShape); //geometry
					zoom = routeShape.getZoom();
					center = routeShape.getCenter();
				}
				if (pinOverlay != null && pinOverlay.size() > 0) {
					mapView.getOverlays().add(pinOverlay); //pins
				}
			}
			
			if (center != null)
				mapController.animateTo(center);
			if (zoom != null)
				mapController.zoomToSpan(zoom.getLatitudeE6(), zoom.getLongitudeE6());
		
			// refresh map
			mapView.refreshDrawableState();
			// postInvalidate queues a redraw so the new overlay list is drawn.
			mapView.postInvalidate();
		}
		
		/**
		 * A null value leaves the options controller and red bar unchanged.
		 */
		private void processRouteOptions(RouteOptions routeOptions) {
			
			if (routeOptions != null) {
				optionsController.setRouteOptions(routeOptions);
				refreshRedBar();
			}
		}
		
		/**
		 * index is passed as given to the horizontal controller along with the list. A null list
		 * keeps the current buttons.
		 */
		private void processTripSchedules(List<TripSchedule> listTripShedules, int index) {
			
			if (listTripShedules != null) {
				horizontalController.setButtonsHorizontal(listTripShedules, index);
			}
		}
	    
	    /**
	     * Loads a trip by id and hands it to processTrip. On failure, horizontalController.revert
	     * is called and a popup is shown.
	     */
	    public void getNewTripTask(String tripId){
			new GetTripTask(tripId).execute();
	    }
	    
	    
	    //background task retrieve Shape (geometry of the route) 
		private class GetShapesTask extends AsyncTask<Void, Void, List<GeoPoint>> {
			/**
			 * The vehicle flag decides which field, vehicleShape or routeShape, this task fills.
			 */
			String shape_id;
			boolean vehicle;
			
			public GetShapesTask(String shape_id, boolean vehicle) {
				this.shape_id = shape_id;
				this.vehicle = vehicle;
			}
			
			@Override
			protected void onPreExecute() {	
				// Clearing the field first means any redraw while the fetch runs shows no geometry
				// for that mode.
				if (vehicle)
					vehicleShape = null;
				else
					routeShape = null;
			}
			
			@Override
			protected List<GeoPoint> doInBackground(Void... unused) {
				List<GeoPoint> listGeoPoints = null;
				
				// Runs off the main thread. A null shape or point list gives a null result, and
				// points lacking a GeoPoint are skipped.
				Shape shape = ShapeManager.getShapeById(shape_id);
				if (shape != null) {
					List<ShapePoint> listShapePoints = shape.getListShapePoints();
					if (listShapePoints != null) {
						listGeoPoints = new ArrayList<GeoPoint>();
						for (ShapePoint sp : listShapePoints) {
							//add geopoint to a global list of ShapePoint from trip
							
							if (sp.getPoint() != null && sp.getPoint().getGeoPoint() != null)
								listGeoPoints.add(sp.getPoint().getGeoPoint());
						}
					}
				}
				
				return listGeoPoints;
			}

			@Override
			protected void onPostExecute(List<GeoPoint> listGeoPoints) {				
				progressBar.setVisibility(View.GONE);
				// A null or empty result leaves the shape null. Either way the map is redrawn in the
				// mode the vehicle button shows now, which may differ from this task's.
				if (listGeoPoints != null && listGeoPoints.size() > 0) {
					if (vehicle) {
						vehicleShape = new CustomRouteSegmentOverlay(listGeoPoints, Constants.route_color);
					}
					else {
						routeShape = new CustomRouteSegmentOverlay(listGeoPoints, Constants.route_color);
					}	
				}
				// The shape field stays null on a null or empty result, and the map is redrawn in
				// any case.
				addMapOverlays(vehicleBtn.isSelected());
			}	
		}
	    
	    //background task retrieve TripMaster (trip, route options and schedules)
		private class GetTripMasterTask extends AsyncTask<Void, Void, TripMaster> {
			String route_id;
			int direction_id;
			int service_id;
			/**
			 * Picks which TripMasterManager call is made; the one-argument form leaves
			 * direction_id and service_id at 0 and unused.
			 */
			boolean requestWithParams = false;
			
			public GetTripMasterTask(String route_id) {
				this.route_id = route_id;
				requestWithParams = false;
			}

			public GetTripMasterTask(String route_id, int direction_id, int service_id) {
				this.route_id = route_id;
				this.direction_id = direction_id;
				this.service_id = service_id;
				requestWithParams = true;
			}
			
			@Override
			protected void onPreExecute() {
				progressBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			protected TripMaster doInBackground(Void... unused) {
				TripMaster tripMaster;
				if (requestWithParams)
					tripMaster = TripMasterManager.getTripMasterByParams(route_id, direction_id, service_id);
				else 
					tripMaster= TripMasterManager.getTripMaster(route_id);
				
				return tripMaster;
			}
			
			@Override
			protected void onPostExecute(TripMaster tripMaster) {
				
				if (tripMaster != null) {
					// Trip, options and schedules are applied in this order; processTrip hides the
					// progress bar once its shape is drawn.
					processTrip(tripMaster.getTrip());
					processRouteOptions(tripMaster.getRouteOptions());
					processTripSchedules(tripMaster.getListTripSchedules(), tripMaster.getIndex());	
				}
				else 
				{
					// optionsController.revert is called, and the popup depends on whether a
					// connection exists.
					optionsController.revert();
					progressBar.setVisibility(View.GONE);
					if (!UtilsNetwork.checkInternetConnection(activity))
						PopupManager.showNoConnection(activity);
					else
						PopupManager.showNoSchedulesRoutes(activity);
				}
				
			}
			
		}
		
		//background task retrieve Trip (list of stops)
		public class GetTripTask extends AsyncTask<Void, Void, Trip> {
			String trip_id;
			
			public GetTripTask(String trip_id) {
				// A null id is replaced with "" before it reaches TripManager.getTripById.
				if (trip_id != null)
					this.trip_id = trip_id;
				else
					this.trip_id = "";
			}
			
			@Override
			protected void onPreExecute() {
				progressBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			protected Trip doInBackground(Void... arg0) {
				return TripManager.getTripById(trip_id);
			}
			
			@Override
			protected void onPostExecute(Trip trip) {
				if (trip != null)
					processTrip(trip);
				else 
				{	
					horizontalController.revert();
					progressBar.setVisibility(View.GONE);
					if (!UtilsNetwork.checkInternetConnection(activity))
						PopupManager.showNoConnection(activity);
					else
						PopupManager.showNoTrip(activity);
				}
			}
			
		}
	    
	  //background task retrieve Vehicles
		private class GetVehiclesTask extends AsyncTask<Void, Void, List<VehicleRequest>> {
			String route_id;
			int direction;
			
			public GetVehiclesTask(String route_id, int direction) {
				this.route_id = route_id;
				this.direction = direction;
			}	
			
			@Override
			protected void onPreExecute() {	
				progressBar.setVisibility(View.VISIBLE);
				// The old vehicle geometry is dropped so a redraw during the fetch shows none.
				vehicleShape = null;
			}
			
			@Override
			protected List<VehicleRequest> doInBackground(Void... unused) {
				
				return VehicleManager.getVehiclesByRouteIdAndDirection(route_id, direction);
			}

			@Override
			protected void onPostExecute(List<VehicleRequest> listVehicleRequest) {				
				progressBar.setVisibility(View.GONE);
				// Only the first VehicleRequest is used. A null or empty result shows the
				// no-connection popup and returns to route mode.
				if (listVehicleRequest != null && listVehicleRequest. size() > 0) {		
					List<Vehicle> listVehicles = listVehicleRequest.get(0).getListVehicles();
					if (listVehicles != null && listVehicles.size() > 0) {
						// Each success builds a new overlay, replacing the previous buses.
						vehicleOverlay = new VehicleBalloonOverlay(getResources().getDrawable(R.drawable.busplotting), mapView, activity);
						for (Vehicle v: listVehicles)
							vehicleOverlay.add(v);
						
						// The shape id is read from that same first request.
						String shape_id = listVehicleRequest.get(0).getShapeId();
						// The map switches to vehicle mode when this shape arrives, or at once
						// without a shape id.
						if (shape_id != null)
							new GetShapesTask(shape_id, true).execute();
						else
							addMapOverlays(vehicleBtn.isSelected());
					}	
					else {
						PopupManager.showNoVehicles(activity);
						hideVehicle();
					}		
				}
				else {
					PopupManager.showNoConnection(activity);					
					hideVehicle();
				}
			}	
		}
	    
}

/*
 * Shows an augmented-reality screen that switches between camera, list and map views depending on
 * how the device is held. onCreate builds the shared point data, the view controllers and GPS
 * updates, and shows the camera area first. Each accelerometer or magnetometer event is low-pass
 * filtered into a heading, which goes to the shared ARController and the compass widget. The event
 * then runs updateUI, which reads the raw accelerometer axes to pick the view and to show or hide
 * a helper overlay. Sensor listeners follow onResume and onPause, while GPS runs until onDestroy.
 */
package com.zalrevo.components.arv2;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.maps.MapActivity;
import com.zalrevo.components.arv2.ARController.ActualActivity;
import com.zalrevo.components.arv2.paintCore.PaintPoint;
import com.zalrevo.components.arv2.widgets.CompassView;

public class ARActivity extends MapActivity implements SensorEventListener {

    /**
     * Set to this in onCreate. isTablet reads the screen configuration through it, so isTablet
     * only works after onCreate.
     */
    public static Activity activity;
    //SensorManager
    SensorManager sensorManager = null;
    Sensor accelerometer, magnetometer;
    /**
     * Latest raw accelerometer axes, used by updateUI for posture. The filtered copy used for the
     * heading is mGravity.
     */
    float[] accelerometerValues;
    float[] geomagneticMatrix;
    CompassView mCompassView;
    SmoothCompass smoothCompass;
    public static float DENSITY;
    /**
     * Low-pass filtered readings. Each is null until its sensor's first event, which seeds it with
     * that reading.
     */
    float[] mGravity;
    float[] mGeomagnetic;
    LocationManager mlocManager=null;
    LocationListener mlocListener;
    /**
     * Must be set before onCreate. It decides whether the list controller is built, and updateUI
     * switches to the list only when it is true.
     */
    public static boolean ENABLELIST = false;
    /**
     * Same rule as ENABLELIST, for the map controller and the map view.
     */
    public static boolean ENABLEMAP = false;
    public static boolean ENABLEHELPER = true;
    /**
     * Tolerance for getBounds: an axis matches a target when it lies strictly within 5 of it.
     */
    private static float MARGINBOUND = 5;
    /**
     * True while the helper overlay is shown. updateUI uses it to pick a wider hide threshold when
     * the helper is hidden.
     */
    private boolean helperEnabled;

    //Google maps key
    private static String mapKey = "MAPS_API_KEY_PLACEHOLDER";
  
    //Components
    private RelativeLayout contentMap;
    private RelativeLayout contentList;
    private RelativeLayout contentCam;
    private RelativeLayout helper;
    private MapController mapController;
    private ListController listController;
    private CamController camController;

    //LowPass Filter
    float ALPHA = 0.05f;
    
    /**
     * Cached result of isTablet(), null until the first call.
     */
    public Boolean isTablet;
    
    @Override
    protected void onResume() {
        super.onResume();
        // Every event also runs updateUI, so the posture check runs at the fastest sensor rate.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops only sensor events. GPS updates continue until onDestroy.
        sensorManager.unregisterListener(this, accelerometer);
        sensorManager.unregisterListener(this, magnetometer);
    }    
    
    /**
     * GPS updates are requested once in onCreate, so they are removed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mlocListener != null) {
            mlocManager.removeUpdates(mlocListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Any exception in setup is only printed, which can leave later fields unset. updateUI
    	// checks the three content layouts for null before using them.
    	try{
	        super.onCreate(savedInstanceState);
	
	        //Sensor
	        accelerometerValues = new float[3];
	        geomagneticMatrix = new float[3];
	
	        smoothCompass = new SmoothCompass();
	
	        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	        mlocManager = (LocationManager) getSystemService(LOCATION_SERVICE);
	        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	
	        //Content
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        // Resets the shared view state so the first posture updateUI detects counts as a
	        // change.
	        ARController.getInstance().actualActivity = ActualActivity.NONE;
	        setContentView(R.layout.ar_main);
	        mCompassView = (CompassView) findViewById(R.id.mycompassview);
	        DENSITY = getApplicationContext().getResources().getDisplayMetrics().density;
	        // Builds the bitmap points before the list and map controllers read them from the
	        // shared controller.
	        ARController.getInstance().processData();
	        activity = this;
	
	        //Components
	        contentMap = (RelativeLayout) findViewById(R.id.contentMap);
	        contentList = (RelativeLayout) findViewById(R.id.contentList);
	        contentCam = (RelativeLayout) findViewById(R.id.contentCam);
	        helper = (RelativeLayout) findViewById(R.id.helper);
	
	        // The list and map views are inflated and attached even when their controllers are
	        // disabled.
	        RelativeLayout lv = (RelativeLayout) getLayoutInflater().inflate(R.layout.ar_listview, null);
	        RelativeLayout mv = (RelativeLayout) getLayoutInflater().inflate(R.layout.ar_mapview, null);
	
	        if (ENABLEMAP) {
	            // MapController throws if the point or location drawable is missing. That
	            // exception lands in the catch below and skips the rest of setup.
	            mapController = new MapController(this, mapKey, mv);
	        }
	
	        if (ENABLELIST) {
	            listController = new ListController(this, lv);
	        }
	
	        camController = new CamController(this, contentCam);
	
	        contentList.addView(lv, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
	        contentMap.addView(mv, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
	
	        mv.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                Log.v("TESTE", "TESTE");
	            }
	        });
	
	        // Receives the list and map controllers, either of which is null when its flag is off.
	        mlocListener = new GPSController(listController, mapController);
	        // A minimum time and distance of 0 ask for every GPS fix. onDestroy removes these
	        // updates.
	        mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
	        contentList.setVisibility(View.GONE);
	        contentMap.setVisibility(View.GONE);
	        contentCam.setVisibility(View.VISIBLE);
	        mCompassView.setVisibility(View.GONE);
	        helper.setVisibility(View.GONE);
	        Window win = getWindow();
	        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    }
    
    /**
     * Picks the content area from the rounded accelerometer axes. Roughly, lying flat gives
     * (0,0,10) for the map, upright gives (0,10,0) for the list, and on its side gives (10,0,0)
     * for the camera.
     */
    public void updateUI(){
        float x = 0;
        float y = 0;
        float z = 0;
        float help_x = 0;
        if (contentList != null && contentMap != null && contentCam != null){
	        if (accelerometerValues != null) {
	            x = Math.round(Math.abs(accelerometerValues[0]));
	            y = Math.round(Math.abs(accelerometerValues[1]));
	            z = Math.round(Math.abs(accelerometerValues[2]));
	            // Keeps the sign, so the helper hides only when x is near +10, not -10.
	            help_x = Math.round(accelerometerValues[0]);
	        }
	        ActualActivity ac = ActualActivity.NONE;

            // The three tests cannot match together, since each needs a different axis near 10 and
            // the other two near 0. Readings that match none leave ac at NONE and keep the current
            // view.
            if (getBounds(x, 0) && getBounds(y, 0) && getBounds(z, 10) && ENABLEMAP) {
                ac = ActualActivity.MAPVIEW;
            }
            if (getBounds(x, 0) && getBounds(y, 10) && getBounds(z, 0) && ENABLELIST) {
                ac = ActualActivity.LISTVIEW;
            }
            if (getBounds(x, 10) && getBounds(y, 0) && getBounds(z, 0)) {
                ac = ActualActivity.CAMVIEW;
            }
            if(!isTablet()){
	            // Hysteresis. When shown, the helper hides once help_x lies in (5,15). When
	            // hidden, it stays hidden while help_x lies in (3,17). So help_x = 4 leaves either
	            // state unchanged.
	            if(getBounds(help_x,10,helperEnabled?MARGINBOUND:MARGINBOUND+2)){
	            	helper.setVisibility(View.GONE);
	                mCompassView.setVisibility(View.GONE);
	            	helperEnabled = false;
	            }else{
	            	helper.setVisibility(View.VISIBLE);
	                mCompassView.setVisibility(View.GONE);
	            	helperEnabled = true;
	            }
            }else{
            	// Tablets never show the helper.
            	helper.setVisibility(View.GONE);
                mCompassView.setVisibility(View.GONE);
            	helperEnabled = false;
            }
	        // Acts only when the view changes. contentCam is never hidden here, so choosing the
	        // camera just hides the list and map that cover it.
	        if (ac != ActualActivity.NONE && ac != ARController.getInstance().actualActivity) {
	            ARController.getInstance().actualActivity = ac;
	            if (ARController.getInstance().actualActivity == ActualActivity.CAMVIEW) {
	                contentList.setVisibility(View.GONE);
	                contentMap.setVisibility(View.GONE);
	                mCompassView.setVisibility(View.GONE);
	            }
	            if (ARController.getInstance().actualActivity == ActualActivity.LISTVIEW) {
	                contentList.setVisibility(View.VISIBLE);
	                contentMap.setVisibility(View.GONE);
	                mCompassView.setVisibility(View.GONE);
	            }
	            if (ARController.getInstance().actualActivity == ActualActivity.MAPVIEW) {
	                contentList.setVisibility(View.GONE);
	                contentMap.setVisibility(View.VISIBLE);
	                mCompassView.setVisibility(View.GONE);
	            }
	        }
        }
    }

    private boolean getBounds(float value, float target) {
        return getBounds(value, target, MARGINBOUND);
    }

    /**
     * Strict comparison: with a margin of 5, getBounds(9,10) is true and getBounds(5,10) is false.
     */
    private boolean getBounds(float value, float target, float MARGIN) {
        float acc = Math.abs(value - target);
        return (acc < MARGIN);
    }

    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

    public void onSensorChanged(SensorEvent event) {
    	if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The clone makes the first seed a separate array rather than the event's own, which
            // the platform may reuse.
            mGravity = lowPass(event.values.clone(), mGravity);
            for (int i = 0; i < 3; i++) {
                accelerometerValues[i] = event.values[i];
            }
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = lowPass(event.values.clone(), mGeomagnetic);
            for (int i = 0; i < 3; i++) {
                geomagneticMatrix[i] = event.values[i];
            }
        }
        // A heading needs both filtered readings. Until each sensor has reported once, only
        // updateUI runs.
        if (mGravity != null && mGeomagnetic != null) {
            float R[] = new float[9];
            float I[] = new float[9];
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
            // Remaps the axes for a device held upright, so the azimuth follows where the back of
            // the device points.
            SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_X, SensorManager.AXIS_Z, R);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                // Azimuth in radians, -π to π, becomes degrees. Negative values wrap, so -30
                // becomes 330.
                float degree = (float) Math.toDegrees(orientation[0]);
                if (degree < 0) {
                    degree = 360 + degree;
                }
                RealityView.rawCompass = degree;
                smoothCompass.putValue(degree);
                final float smoothedDegree = smoothCompass.getCompass();
                // When PaintPoint.fakecompass is set, the shared controller keeps its heading and
                // only the widget and rawCompass follow the sensors.
                if (!PaintPoint.fakecompass) {
                    ARController.getInstance().setCompass(smoothedDegree);
                }
                mCompassView.updateDirection(smoothedDegree - 90);
            }
        }
        updateUI();
    }

    /**
     * Only screen sizes above small, normal and large, such as xlarge, count as tablets. The
     * answer is computed once and cached.
     */
    public boolean isTablet() {
    	if(isTablet == null) {
            if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_SMALL
                    && (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_NORMAL
                    && (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE) {
                isTablet = true;
            } else {
            	isTablet = false;
            }
    	}
    	return isTablet;
    }
    
    
    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Required by MapActivity. This screen shows no route.
     */
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * Exponential smoothing done in place on output. With a null output, input itself becomes the
     * state. With output 0 and input 10, the result is 0.5.
     */
    protected float[] lowPass(float[] input, float[] output) {
        if (output == null) return input;
        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }

}

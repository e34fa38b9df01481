/*
 * Keeps one shared store for the user's position, the target points, the drawables and the bitmap
 * points derived from them for the views. processData turns each point into a distance in metres
 * and a bearing from north, with a compass arrow bitmap rotated to that bearing. setCompass stores
 * the device heading. While the list view is active, it also starts a background task that
 * re-rotates each arrow by bearing minus heading. processDrawable ensures only one such task runs
 * at a time. Static helpers format distances for display.
 */
package com.zalrevo.components.arv2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrevo.components.arv2.objects.BitmapPoint;
import com.zalrevo.components.arv2.objects.Drawables;
import com.zalrevo.components.arv2.objects.PointMap;

import java.math.BigDecimal;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ARController {

    private List<PointMap> points;
    private PointMap mypos;
    private Drawables drawables = new Drawables();
    private static ARController instance;
    /**
     * Null until processData first succeeds. After that, the same list object is cleared and
     * refilled, and copy-on-write lets RefreshCompass iterate a snapshot.
     */
    private CopyOnWriteArrayList<BitmapPoint> bitmapPoints;
    public ActualActivity actualActivity;
    private double maxDistance;
    private float compass;
    /**
     * True while a RefreshCompass task runs. It is set in onPreExecute and cleared in
     * onPostExecute, so setCompass starts no second task.
     */
    private boolean processDrawable;

    /**
     * Created on the first call and shared by every caller afterwards, so state set by one screen
     * is seen by the others.
     */
    public static ARController getInstance() {
        if (instance == null) {
            instance = new ARController();
        }
        return instance;
    }

    private ARController() {

    }

    public void setMyPosition(PointMap stop) {
        mypos = stop;
    }

    public PointMap getMyPosition() {
        return mypos;
    }

    public void setPoints(List<PointMap> stops) {
        points = stops;
    }

    public Drawables getDrawables() {
        return drawables;
    }

    public CopyOnWriteArrayList<BitmapPoint> getBitmapPoint() {
        return bitmapPoints;
    }

    public enum ActualActivity {
        NONE,
        CAMVIEW,
        LISTVIEW,
        MAPVIEW;
    }

    /**
     * The heading is always stored, but arrows are re-rotated only while the list view is showing.
     */
    public void setCompass(float f) {
        compass = f;
        if (actualActivity == ActualActivity.LISTVIEW) {
            if (!processDrawable) {
                new RefreshCompass().execute();
            }
        }
    }

    private class RefreshCompass extends AsyncTask<URL, String, String> {
        @Override
        protected void onPreExecute() {
            processDrawable = true;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(URL... params) {
            if (bitmapPoints != null) {
                for (BitmapPoint point : bitmapPoints) {
                    // res is the arrow angle relative to the heading. For example, bearing 90 and
                    // heading 30 give 60, and a stored 55 keeps the old bitmap because the change
                    // is within 10 degrees.
                    double res = point.getHorizontalAngle() - compass;
                    if (Math.abs(point.getCompass() - res) > 10) {
                        // Rotation runs off the UI thread. Image views are changed only in
                        // onPostExecute, which AsyncTask runs on the UI thread.
                        BitmapDrawable b = processRotation(drawables.getCompass(), point.getHorizontalAngle() - compass);
                        point.setDrawable(b);
                        point.setInvalidate(true);
                        point.setCompass(res);
                    }
                }
            }
            return "";
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(String result) {
            if (bitmapPoints != null) {
                for (BitmapPoint point : bitmapPoints) {
                    // Only points with non-null scroll content get the new image. Clearing the
                    // flag stops the same bitmap from being set again on the next run.
                    if (point.getScrollContent() != null && point.isInvalidate()) {
                        point.getImg().setImageDrawable(point.getDrawable());
                        point.setInvalidate(false);
                    }
                }
            }
            processDrawable = false;
        }
    }

    public float getCompass() {
        return compass;
    }

    /**
     * Needs mypos and points; otherwise bitmapPoints keeps its previous value. The same list is
     * refilled, so the list view's adapter reads the new points. maxDistance only grows and is
     * never reset between calls.
     */
    public void processData() {
        if (mypos != null && points != null) {
            if (bitmapPoints == null) {
                bitmapPoints = new CopyOnWriteArrayList<BitmapPoint>();
            }
            bitmapPoints.clear();
            for (PointMap stop : points) {
                // Target minus own position, so a positive latitudeDelta means north and a
                // positive longitudeDelta means east.
                double latitudeDelta = stop.getPoint().getLatitude() - mypos.getPoint().getLatitude();
                double longitudeDelta = stop.getPoint().getLongitude() - mypos.getPoint().getLongitude();

                double distance = processDistance(stop);

                if (distance > maxDistance) {
                    maxDistance = distance;
                }

                // East-west over north-south difference. A latitudeDelta of 0 gives Infinity and an
                // atan of 90, but then getQuadrante matches no branch.
                double hipHorizontal = Math.abs(longitudeDelta) / Math.abs(latitudeDelta);

                // Angle from north in degrees, 0 to 90; equal deltas give 45.
                double horizontalAngle = (Math.atan(hipHorizontal) * 180) / Math.PI;
                horizontalAngle = getQuadrante(latitudeDelta, longitudeDelta, horizontalAngle);

                // The arrow starts at the absolute bearing. RefreshCompass later redraws it
                // relative to the heading.
                BitmapDrawable b = processRotation(drawables.getCompass(), horizontalAngle);
                bitmapPoints.add(new BitmapPoint(stop, distance, horizontalAngle, b));
                Log.v("Data", "Data [" + stop.getName() + "] " + distance + " (" + horizontalAngle + ")");
            }
        }
    }

    /**
     * Draws the bitmap onto a new ARGB bitmap of the same size, rotated about its centre by the
     * angle truncated to whole degrees. Corners rotated outside the frame are cut off.
     */
    private static BitmapDrawable processRotation(BitmapDrawable drw, double rotation) {
        Bitmap bmResult = Bitmap.createBitmap(drw.getBitmap().getWidth(), drw.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(bmResult);
        tempCanvas.rotate((int) rotation, drw.getBitmap().getWidth() / 2, drw.getBitmap().getHeight() / 2);
        tempCanvas.drawBitmap(drw.getBitmap(), 0, 0, null);
        return new BitmapDrawable(bmResult);
    }

    /**
     * Haversine distance on a sphere of radius 6371 km, returned in metres. One degree of latitude
     * along the same longitude gives about 111195.
     */
    private double processDistance(PointMap stop) {
        double R = 6371; // km
        double dLat = (mypos.getPoint().getLatitude() - stop.getPoint().getLatitude()) * Math.PI / 180;
        double dLon = (mypos.getPoint().getLongitude() - stop.getPoint().getLongitude()) * Math.PI / 180;
        double lat1 = stop.getPoint().getLatitude() * Math.PI / 180;
        double lat2 = mypos.getPoint().getLatitude() * Math.PI / 180;

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(lat1) * Math.cos(lat2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = R * c;
        d = (d * 1000);
        return d;
    }

    /**
     * Bearing 0..360 clockwise from north: NE a, SE 180-a, SW 180+a, NW 360-a. For example,
     * latitudeDelta -1, longitudeDelta 1 gives 135. A zero delta matches no branch and returns 0.
     */
    private double getQuadrante(double latitudeDelta, double longitudeDelta, double horizontalAngle) {
        double val = 0;
        if (longitudeDelta > 0 && latitudeDelta > 0) {
            val = horizontalAngle;
        }
        if (longitudeDelta > 0 && latitudeDelta < 0) {
            val = 180 - horizontalAngle;
        }
        if (longitudeDelta < 0 && latitudeDelta < 0) {
            val = 180 + horizontalAngle;
        }
        if (longitudeDelta < 0 && latitudeDelta > 0) {
            val = 360 - horizontalAngle;
        }
        return val;
    }

    /**
     * Above 1000 m, shows kilometres to one decimal; otherwise shows whole metres. Removing ".0"
     * turns 2000 into "2 Km" and 250 into "250 m", while 1500 stays "1.5 Km". Exactly 1000 gives
     * "1000 m".
     */
    public static String processDistance(double distance) {
        StringBuilder result = new StringBuilder();
        try {
            if (distance > 1000) {
                float r = round(distance / 1000, 1, BigDecimal.ROUND_HALF_UP);
                result.append(r);
                result.append(" ");
                result.append("Km");
            } else {
                float r = round(distance, 0, BigDecimal.ROUND_HALF_UP);
                result.append(r);
                result.append(" ");
                result.append("m");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString().replace(".0", "");
    }

    /**
     * BigDecimal works from the exact double value, and the rounded result is narrowed to float.
     */
    public static float round(double unrounded, int precision, int roundingMode) {
        BigDecimal bd = new BigDecimal(unrounded);
        BigDecimal rounded = bd.setScale(precision, roundingMode);
        return rounded.floatValue();
    }
}

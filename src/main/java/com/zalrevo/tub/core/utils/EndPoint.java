/*
 * Request paths for the transit web service, built as constant strings. Each path is a script
 * name, optionally followed by a query string with angle-bracket tags such as <route_id> in the
 * value positions; nothing in this class substitutes those tags. Every template is fixed when the
 * class loads.
 */
package com.zalrevo.tub.core.utils;

public class EndPoint {

	// Where and And
	private static final String WHERE = "?";
	private static final String EQUAL = "=";
	/**
	 * WHERE opens the query string and AND separates each further name=value pair.
	 */
	private static final String AND = "&";

	// Flags
	private static final String FLAG_ROUTEID = "route_id";
	private static final String FLAG_LOCALE = "locale";
	private static final String FLAG_DIRECTION = "direction";
	private static final String FLAG_SERVICE = "service";
	private static final String FLAG_ID = "id";
	private static final String FLAG_LATITUDE = "lat";
	private static final String FLAG_LONGITUDE = "lon";
	private static final String FLAG_DETAIL = "detail";

	public static final String VALUE_TRUE = "true";
	public static final String VALUE_FALSE = "false";

	// Class
	private static final String CLASS_GETROUTES = "GetRoutes.php";
	private static final String CLASS_GETTRIPS = "GetTrip.php";
	private static final String CLASS_GETSHAPES = "GetShape.php";
	private static final String CLASS_GETSTOPS = "GetStops.php";
	private static final String CLASS_GETSCHEDULES = "GetSchedule.php";
	private static final String CLASS_GETALERTS = "GetAlerts.php";
	private static final String CLASS_VEHICLES = "GetVehicles.php";

	/**
	 * Each tag appears verbatim in the templates below; for example GETTRIPBY_ID is
	 * GetTrip.php?id=<id>.
	 */
	public static final String TAG_ROUTEID = "<route_id>";
	public static final String TAG_TRIPID = "<trip_id>";
	public static final String TAG_ID = "<id>";
	public static final String TAG_DIRECTION = "<direction>";
	public static final String TAG_SERVICE = "<service>";
	public static final String TAG_LATITUDE = "<latitude>";
	public static final String TAG_LONGITUDE = "<longitude>";
	public static final String TAG_LOCALE = "<locale>";

	// GetRoutes
	public static final String GETROUTES = CLASS_GETROUTES;

	// GetTrips
	public static final String GETTRIPBY_PARAMS = CLASS_GETTRIPS + WHERE + FLAG_ROUTEID + EQUAL + TAG_ROUTEID + AND + FLAG_DIRECTION + EQUAL + TAG_DIRECTION + AND + FLAG_SERVICE + EQUAL
			+ TAG_SERVICE;
	/**
	 * GETTRIPBY_PARAMS above expands to
	 * GetTrip.php?route_id=<route_id>&direction=<direction>&service=<service>.
	 */
	public static final String GETTRIPBY_ID = CLASS_GETTRIPS + WHERE + FLAG_ID + EQUAL + TAG_ID;
	public static final String GETTRIPBY_ROUTEID = CLASS_GETTRIPS + WHERE + FLAG_ROUTEID + EQUAL + TAG_ROUTEID;

	// GetShapes
	public static final String GETSHAPEBY_ID = CLASS_GETSHAPES + WHERE + FLAG_ID + EQUAL + TAG_ID;

	// GetStops
	public static final String GETSTOPBY_ID = CLASS_GETSTOPS + WHERE + FLAG_ID + EQUAL + TAG_ID;
	public static final String GETSTOPS = CLASS_GETSTOPS;
	/**
	 * The detail flag is fixed to true, giving GetStops.php?id=<id>&detail=true; only the id tag
	 * varies.
	 */
	public static final String GETSTOPBY_ID_DETAIL = CLASS_GETSTOPS + WHERE + FLAG_ID + EQUAL + TAG_ID + AND + FLAG_DETAIL + EQUAL + VALUE_TRUE;
	/**
	 * Expands to GetStops.php?lat=<latitude>&lon=<longitude>; the query names lat and lon differ
	 * from the tag names.
	 */
	public static final String GETSTOPBY_LOCATION = CLASS_GETSTOPS + WHERE + FLAG_LATITUDE + EQUAL + TAG_LATITUDE + AND + FLAG_LONGITUDE + EQUAL + TAG_LONGITUDE;

	// GetSchedules
	public static final String GETSCHEDULE_ROUTE_DIR_SERV = CLASS_GETSCHEDULES + WHERE + FLAG_ROUTEID + EQUAL + TAG_ROUTEID + AND + FLAG_DIRECTION + EQUAL + TAG_DIRECTION + AND + FLAG_SERVICE + EQUAL
			+ TAG_SERVICE + AND + FLAG_LOCALE + EQUAL + TAG_LOCALE;

	// GetAlerts
	public static final String GETALERTS = CLASS_GETALERTS;

	// GetVehicleByRouteId && Direction
	public static final String GETVEHICLEBY_ROUTEID_AND_DIRECTION = CLASS_VEHICLES + WHERE + FLAG_ROUTEID + EQUAL + TAG_ROUTEID + AND + FLAG_DIRECTION + EQUAL + TAG_DIRECTION;

	// Endpoint; the system property tub.endpoint points it elsewhere
	public static final String endpoint = System.getProperty("tub.endpoint", "http://transit-api.example/developer/mobile/");
	/**
	 * The endpoint above is read from the system property only once, at class initialisation, so
	 * setting the property later does not change it; none of the templates include this base.
	 */
	public static final String contentType = "application/json";
}

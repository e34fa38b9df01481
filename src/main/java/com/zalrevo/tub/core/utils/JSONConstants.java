/*
 * JSON field names used when parsing responses, grouped by the model object that reads them.
 * Several groups reuse the same text, for example trip_id, shape_id, route_id and direction_id, so
 * each model keeps its own constant and one can change without touching the others.
 */
package com.zalrevo.tub.core.utils;

public class JSONConstants {

	/**
	 * These two are not final, unlike the rest, so they could be reassigned at runtime.
	 */
	public static String REQUESTOBJECT_result = "result";
	public static String REQUESTOBJECT_active = "isActive";

	// ROUTE
	public static final String ROUTE_Id = "id";
	public static final String ROUTE_Name = "name";
	public static final String ROUTE_Description = "description";
	public static final String ROUTE_ServicesAvailable = "services_available";
	public static final String ROUTE_DirectionNormal = "direction_normal";
	public static final String ROUTE_DirectionReturn = "direction_return";
	public static final String ROUTE_DescriptionReturn = "description_return";
	/**
	 * Colour components are read as separate r, g and b keys.
	 */
	public static final String ROUTECOLOR_R = "r";
	public static final String ROUTECOLOR_G = "g";
	public static final String ROUTECOLOR_B = "b";

	// TRIP
	public static final String TRIP_Id = "trip_id";
	public static final String TRIP_RouteId = "route_id";
	public static final String TRIP_DirectionId = "direction_id";
	public static final String TRIP_ServiceId = "service_id";
	public static final String TRIP_Headsign = "trip_headsign";
	/**
	 * Weekday, Saturday and Sunday each get a normal and a return direction key, six in all.
	 */
	public static final String TRIP_ServiceWeekday = "service_weekday";
	public static final String TRIP_ServiceSaturday = "service_saturday";
	public static final String TRIP_ServiceSunday = "service_sunday";
	public static final String TRIP_DirectionNormalWeekday = "direction_normal_weekday";
	public static final String TRIP_DirectionReturnWeekday = "direction_return_weekday";
	public static final String TRIP_DirectionNormalSaturday = "direction_normal_saturday";
	public static final String TRIP_DirectionReturnSaturday = "direction_return_saturday";
	public static final String TRIP_DirectionNormalSunday = "direction_normal_sunday";
	public static final String TRIP_DirectionReturnSunday = "direction_return_sunday";
	/**
	 * Read by Trip.createObject with an empty-string default; the same text also serves as
	 * SHAPE_Id and VEHICLE_Shape.
	 */
	public static final String TRIP_ShapeId = "shape_id";
	/**
	 * index and schedules are read by TripMaster from the same object that holds the trip fields.
	 */
	public static final String TRIP_Index = "index";
	/**
	 * stop_times must be an array; for anything else Trip passes null on to StopTime.
	 */
	public static final String TRIP_StopTimes = "stop_times";
	public static final String TRIP_Schedules = "schedules";

	// STOPTIME
	public static final String STOPTIME_Sequence = "stop_sequence";
	public static final String STOPTIME_Stop = "stop";
	public static final String STOPTIME_ArrivalTime = "arrival_time";
	public static final String STOPTIME_DepartureTime = "departure_time";

	// SCHEDULE
	public static final String SCHEDULE_ScheduleId = "schedule_id";
	public static final String SCHEDULE_RouteId = "route_id";
	public static final String SCHEDULE_DirectionId = "direction_id";
	public static final String SCHEDULE_ServiceId = "service_id";
	public static final String SCHEDULE_ScheduleSequence = "schedule_sequence";
	public static final String SCHEDULE_ScheduleStopName = "schedule_stop_name";
	public static final String SCHEDULE_ScheduleStopType = "schedule_stop_type";
	public static final String SCHEDULE_ScheduleTimes = "times";
	public static final String SCHEDULETIME_Time = "time";
	public static final String SCHEDULETIME_Exceptions = "exceptions";

	// TRIPSCHEDULE
	public static final String TRIPSCHEDULE_TripId = "trip_id";
	/**
	 * Read by TripSchedule, which parses the timestamp as an int.
	 */
	public static final String TRIPSCHEDULE_Timestamp = "schedule_timestamp";

	// SHAPE
	public static final String SHAPE_Id = "shape_id";
	/**
	 * Shape points use shape_pt_ prefixed keys, while a plain Point uses latitude, longitude and
	 * altitude.
	 */
	public static final String SHAPEPOINT_Latitude = "shape_pt_lat";
	public static final String SHAPEPOINT_Longitude = "shape_pt_lon";
	public static final String SHAPEPOINT_Sequence = "shape_pt_seq";
	public static final String SHAPE_Points = "shape_points";

	// POINT
	public static final String POINT_Latitude = "latitude";
	public static final String POINT_Longitude = "longitude";
	public static final String POINT_Altitude = "altitude";

	// STOP
	public static final String STOP_Id = "id";
	public static final String STOP_Name = "name";
	public static final String STOP_Description = "description";
	public static final String STOP_Zone_Id = "zone_id";
	public static final String STOP_Location = "location";

	// STOP DETAIL
	public static final String STOPDETAIL_Route = "route";
	public static final String STOPDETAIL_TimeRemaining = "time_remaining_seconds";
	public static final String STOPDETAIL_Direction = "direction_id";

	// ALERTS
	public static final String ALERT_Url = "url";
	/**
	 * Alerts use description_text, not the description key that routes and stops use.
	 */
	public static final String ALERT_Description = "description_text";

	// VEHICLES
	public static final String VEHICLE_VehicleId = "vehicle_id";
	/**
	 * VehicleRequest reads vehicles as an array, and each object element becomes a Vehicle.
	 */
	public static final String VEHICLE_Vehicles = "vehicles";
	/**
	 * Same text as TRIP_ShapeId, but VehicleRequest reads it with a null default.
	 */
	public static final String VEHICLE_Shape = "shape_id";
	
}

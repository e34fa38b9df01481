/*
 * Application-wide constants: the cache path, string fragments, service and direction codes, the
 * database name and version, and the initial map point, zoom and route colour.
 */
package com.zalrevo.tub.core.utils;

import com.zalrevo.tub.core.datamodel.Point;
import com.zalrevo.tub.core.datamodel.RGBColor;

public class Constants {
	
	// Other constants
	public final static String PATH_FILESAVE = "TUB/cache";
	public final static String NewLine = "\n";
	public final static String Slash = "/";
	public final static String Empty = "";
	
	// Service Constants
	public final static int SERVICE_WEEKDAY = 1;
	/**
	 * Service codes run 1 for weekdays, 2 for Saturday and 3 for Sunday; direction codes are 0 for
	 * normal and 1 for return.
	 */
	public final static int SERVICE_SATURDAY = 2;
	public final static int SERVICE_SUNDAY = 3;
	
	// Direction Constants
	public final static int DIRECTION_NORMAL = 0;
	public final static int DIRECTION_RETURN = 1;
	
	// Database Constants
	public final static int sqlVersion = 1;
	public final static String sqlDataBase = "sqlCore.tub";
	
	// Map Constants
	public final static Point mapInitialPoint = new Point(41.542297, -8.422941, 0);	
	public final static int mapInitialZoom = 14;
	
	// Other
	public final static boolean ENABLE_ARB_8888 = true;
	
	public final static RGBColor route_color = new RGBColor(105, 171, 226, 100, 12); 
}

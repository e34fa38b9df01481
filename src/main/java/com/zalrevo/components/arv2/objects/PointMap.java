/*
 * Holds an id, name, description, zone id and location. Only the location has a setter, which GPS
 * fixes use to move the user's own position in place.
 */
package com.zalrevo.components.arv2.objects;

/**
 * A named place shown by the AR views, or the user's own position.
 */
public class PointMap {

	String id;
	String name;
	String description;
	String zoneId;
	PointLocation point;

	/**
	 * Leaves every field null; the user's position is created this way and given a location later.
	 */
	public PointMap() {
	}

	public PointMap(String id, String name, String description, String zoneId, PointLocation point) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.zoneId = zoneId;
		this.point = point;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getZoneId() {
		return zoneId;
	}

	public PointLocation getPoint() {
		return point;
	}

	public void setPoint(PointLocation point) {
		this.point = point;
	}
}

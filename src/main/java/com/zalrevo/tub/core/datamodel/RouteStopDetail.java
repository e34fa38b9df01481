/*
 * Extends Route with a direction id and a remaining time in seconds. Route.createObject still
 * returns a plain Route, not this subclass.
 */
package com.zalrevo.tub.core.datamodel;

public class RouteStopDetail extends Route{
	private int direction_id;
	private int time_remaining_seconds;
	
	public int getDirectionId() {
		return direction_id;
	}
	public void setDirectionId(int direction_id) {
		this.direction_id = direction_id;
	}
	public int getTimeRemainingSeconds() {
		return time_remaining_seconds;
	}
	public void setTimeRemainingSeconds(int time_remaining_seconds) {
		this.time_remaining_seconds = time_remaining_seconds;
	}
			
}

/*
 * Represents a stop's position in a sequence, with arrival and departure times and the nested
 * Stop. Times can be set either as Date objects or as Unix timestamps in seconds.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class StopTime {
	private int		stop_sequence;
	private Date	arrival_time;
	private Date	departure_time;
	private Stop	stop;

	public int getStopSequence() {
		return stop_sequence;
	}

	public void setStopSequence(int stop_sequence) {
		this.stop_sequence = stop_sequence;
	}

	public Date getArrivalTime() {
		return arrival_time;
	}

	public void setArrivalTime(Date time) {
		this.arrival_time = time;
	}

	// timestamp given in seconds
	public void setArrivalTime(long time) {
		// The multiplication happens in long, so large values do not overflow an int. For example,
		// 1000 seconds becomes new Date(1000000) ms.
		this.arrival_time = new Date(time * 1000);
	}

	public Date getDepartureTime() {
		return departure_time;
	}

	public void setDepartureTime(Date time) {
		this.departure_time = time;
	}

	// timestamp given in seconds
	public void setDepartureTime(long time) {
		// This uses the same seconds-to-milliseconds conversion as setArrivalTime.
		this.departure_time = new Date(time * 1000);
	}

	public Stop getStop() {
		return stop;
	}

	public void setStop(Stop stop) {
		this.stop = stop;
	}

	/**
	 * This parser reads only the sequence and the nested stop. Arrival and departure times stay
	 * null until a setter is called.
	 */
	public static StopTime createObject(ObjectNode object){
		StopTime res = new StopTime();
		
		res.setStopSequence(JSONAPI.getInt(object, JSONConstants.STOPTIME_Sequence, 0));
		res.setStop(Stop.createObject(JSONAPI.getObjectNode(object, JSONConstants.STOPTIME_Stop, null)));
		
		return res;
	}
	
	/**
	 * A null or non-array node gives an empty list. Elements that are not objects are skipped, and
	 * the rest keep their array order.
	 */
	public static List<StopTime> createListObjects(JsonNode object){
		List<StopTime> aux = new ArrayList<StopTime>();
		
		if(object != null)
			if(object.isArray())
				for (JsonNode obj : object)
					if(obj.isObject())
						aux.add(createObject((ObjectNode) obj));
		
		return aux;
	}
}

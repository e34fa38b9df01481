/*
 * Keeps one shared instance, created on the first getInstance call, that holds the current route
 * and stop; every getter and setter locks that instance, so threads see each other's writes.
 */
package com.zalrevo.tub.ui.controllers;

import com.zalrevo.tub.core.datamodel.Route;
import com.zalrevo.tub.core.datamodel.Stop;

public class UIController {

	
	private Route actualRoute;
	private Stop actualStop;
	private static UIController instance=null;
	
	/**
	 * Locking the class means concurrent first calls create only one instance.
	 */
	public static synchronized UIController getInstance(){
		if (instance==null)
			instance=new UIController();
		return instance;
	}		
	
	
	public synchronized void setActualRoute(Route actualRoute){
		this.actualRoute=actualRoute;
	}
	
	public synchronized Route getActualRoute(){
		return this.actualRoute;
	}
	
	public synchronized Stop getActualStop() {
		return actualStop;
	}

	public synchronized void setActualStop(Stop actualStop) {
		this.actualStop = actualStop;
	}
}

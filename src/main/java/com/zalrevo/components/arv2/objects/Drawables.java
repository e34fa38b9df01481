/*
 * Holds three bitmap drawables, named point, location and compass; each is null until its setter
 * is called.
 */
package com.zalrevo.components.arv2.objects;

import android.graphics.drawable.BitmapDrawable;

public class Drawables {
	BitmapDrawable point;
	BitmapDrawable location;
	BitmapDrawable compass;
	public BitmapDrawable getPoint() {
		return point;
	}
	public void setPoint(BitmapDrawable point) {
		this.point = point;
	}
	public BitmapDrawable getLocation() {
		return location;
	}
	public void setLocation(BitmapDrawable location) {
		this.location = location;
	}
	public BitmapDrawable getCompass() {
		return compass;
	}
	public void setCompass(BitmapDrawable compass) {
		this.compass = compass;
	}
	
	
}

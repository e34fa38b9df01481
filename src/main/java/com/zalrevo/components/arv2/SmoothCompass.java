/*
 * Smooths compass readings by averaging up to the last 100 values in a ring buffer. putValue
 * stores each reading through processValue and caches the mean, which getCompass returns. All
 * three public paths are synchronized, so readers never see a half-updated buffer.
 */
package com.zalrevo.components.arv2;

import android.util.Log;

public class SmoothCompass {
	private float[] buffer=null; 
	private int loader=0;
	private float currentValue;
	private static int MAX_BUFFER=100;
	private int bufferPosition=0;
	
	/**
	* Constructor
	*/
	public SmoothCompass(){
		
	}
	/**
	* Set new value.
	* @param measuredValue
	*/
	public synchronized void putValue(float  measuredValue){	
		
		if (currentValue ==-1){
			Log.v("Smothh", "Smooth Compass: RESTART!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		}
		currentValue = processValue(measuredValue);
	}
	/**
	* Get Current Value.
	* @return
	*/
	public synchronized float  getCompass(){	
		return currentValue ;
	}
	
	private synchronized float  processValue(float v){
		if (buffer==null) buffer= new float[MAX_BUFFER];
		// Eliminamos los outzone, es decir 270-30 y detectamos cuando cruza por la línea limite
		if (Math.abs(getValue()-v)>180) {
			loader=0;
			bufferPosition=0;
		}
		
		buffer[bufferPosition]=v;
		if (loader<MAX_BUFFER) loader++;
		bufferPosition++;
		if (bufferPosition>=MAX_BUFFER) bufferPosition=0;
		
		return getValue();
	}
	
	private synchronized float getValue(){
		float total=0f;
		// Only the first loader slots count; zero entries are left out of the sum but still count
		// in the divisor.
		for (int i =0; i<loader;i++){
			if (buffer[i]!=0){
				total=total+buffer[i];
			}
		}
		Log.v("Value", "Values: " +loader +" "+ total+" "+bufferPosition);
		return total /loader;
		
		
	}
	
	
}

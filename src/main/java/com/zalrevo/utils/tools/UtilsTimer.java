/*
 * Reads the wall clock in milliseconds and returns it unchanged or as whole seconds, chosen by the
 * enum.
 */
package com.zalrevo.utils.tools;

public class UtilsTimer {
	public static enum TimerType {SECONDS, MILLI};
	
	/**
	 * Get current time
	 * @param type
	 * @return Current time 
	 */
	public static long getCurrentTime(TimerType type) {
		long timer = System.currentTimeMillis();
		switch (type) {
		
			case MILLI:
				break;
		
			case SECONDS:
				// Integer division truncates, so 1999 ms gives 1.
				timer = timer / 1000; 
				break;
		
			default:
				timer = -1;
				break;
		}
		return timer; 
	}
}

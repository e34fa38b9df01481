/*
 * Holds one mutable public static String, initialised to null.
 */
package com.zalrevo.utils.tools;

public class UtilsVariables {
	public static String Empty = null;
}

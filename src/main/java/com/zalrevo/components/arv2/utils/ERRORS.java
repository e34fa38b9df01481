/*
 * Holds static error messages, each naming the drawable setter on the controller that the caller
 * should invoke.
 */
package com.zalrevo.components.arv2.utils;

public class ERRORS {

    public static String DRAWABLE_POINT_NF = "Drawable Point Not Found! Set ARController().getInstance().getDrawables().setPoint(<value>)";
    public static String DRAWABLE_LOCATION_NF = "Drawable Point Not Found! Set ARController().getInstance().getDrawables().setLocation(<value>)";

}

/*
 * Declares an empty class with no fields or methods.
 */
package com.zalrevo.tub.ui.maps;

public class GestureDirectionOverlay {
}

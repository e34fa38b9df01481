/*
 * Callback contract handed the MotionEvent of a long tap, returning a boolean.
 */
package com.readystatesoftware.maps;

import android.view.MotionEvent;

public interface OnLongTapListener {
	boolean onLongTap(MotionEvent event);
}

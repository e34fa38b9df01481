/*
 * Stand-in for the map-balloon and tap-controlled map view library (com.readystatesoftware.*),
 * which no registry serves: a small working replacement; see README.md.
 */
package com.readystatesoftware.maps;

import android.view.MotionEvent;

public interface OnSingleTapListener {
    boolean onSingleTap(MotionEvent e);
}

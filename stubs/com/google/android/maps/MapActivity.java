/*
 * Stand-in for Google Maps v1 (com.google.android.maps), a map renderer and service that no
 * registry serves. Plain stand-in: no tiles are fetched; see README.md.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}

package com.zalrevo.tub.ui;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's geocoder in tests: answers every Geocoder the app creates from the places a test
 * gives (Robolectric's ShadowGeocoder keeps its answers per instance).
 */
@Implements(Geocoder.class)
public class KnownPlacesGeocoder {

	static List<Address> places = new ArrayList<Address>();

	static Address place(String line0, String line1, double latitude, double longitude) {
		Address address = new Address(Locale.getDefault());
		address.setAddressLine(0, line0);
		if (line1 != null) {
			address.setAddressLine(1, line1);
		}
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		return address;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return places.subList(0, Math.min(maxResults, places.size()));
	}

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) {
		return places.subList(0, Math.min(maxResults, places.size()));
	}
}

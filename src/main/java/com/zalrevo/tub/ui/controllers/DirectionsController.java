/*
 * Lets the user choose a journey origin and destination on a map and hands them to an external
 * maps app for transit directions. Points arrive in three ways: a typed name confirmed in a field
 * is geocoded by SearchLocationByNameTask and picked from a list; a long tap is reverse-geocoded
 * by SearchLocationByPointTask into a temporary pin; or a point is passed to showOptionsPopup or
 * setMyLocation. Every path ends in setOrigin or setDestination, which replace that role's pin
 * overlay, write the field text and store the point. Editing a field clears its stored point, so
 * openNavigation then sends the typed text instead of coordinates.
 */
package com.zalrevo.tub.ui.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Projection;
import com.zalrevo.tub.ui.R;
import com.zalrevo.tub.ui.maps.DirectionsBalloonOverlay;
import com.zalrevo.tub.ui.maps.MapData;
import com.zalrevo.tub.ui.utils.PopupManager;
import com.readystatesoftware.maps.OnLongTapListener;
import com.readystatesoftware.maps.OnSingleTapListener;
import com.readystatesoftware.maps.TapControlledMapView;

import java.util.List;

public class DirectionsController {

	private Activity activity;
	private TapControlledMapView mapView;
	private ProgressBar progressBar;
	/**
	 * Self reference for the anonymous listeners, where this would mean the listener, and for the
	 * overlays built here.
	 */
	private DirectionsController directionsController;

	private DirectionsBalloonOverlay overlayOrigin;
	private DirectionsBalloonOverlay overlayDestination;
	private DirectionsBalloonOverlay overlayTemp;
	/**
	 * Records whether and into which field the user location was last placed, so setMyLocation can
	 * clear it before placing it again.
	 */
	private boolean myLocationIsSet;
	private boolean myLocationIsOrigin;
	/**
	 * A null point means the field's text, if any, is resolved by name in openNavigation.
	 */
	private GeoPoint originPoint;
	private GeoPoint destinationPoint;


	private EditText inputOrigin;
	private EditText inputDestination;
	private Button directionsbutton;
	private ImageView inputDestinationRemove;
	private ImageView inputOriginRemove;

	public DirectionsController(Activity activity, TapControlledMapView mapView) {
		this.mapView = mapView;
		this.activity = activity;
		directionsController = this;

		progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
		directionsbutton = (Button) activity.findViewById(R.id.directionsbutton);
		inputOrigin = (EditText) activity.findViewById(R.id.inputorigin);
		inputDestination = (EditText) activity.findViewById(R.id.inputdestination);

		// Clearing the fields here fires the text watchers, but only after they are added below,
		// so the points simply start as null.
		inputOrigin.setText("");
		inputDestination.setText("");
		inputDestinationRemove = (ImageView) activity.findViewById(R.id.destinationRemove);
		inputOriginRemove = (ImageView) activity.findViewById(R.id.originRemove);

		// Single tap hides balloons and keyboard, long tap drops a temporary pin
		mapView.setLongClickable(true);
		mapView.setOnSingleTapListener(new OnSingleTapListener() {
			@Override
			public boolean onSingleTap(MotionEvent e) {
				hideBalloons();
				hideKeyboard();
				// Returning true consumes the tap. The long-tap handler below does the same.
				return true;
			}
		});
		mapView.setOnLongTapListener(new OnLongTapListener() {
			@Override
			public boolean onLongTap(MotionEvent e) {
				hideKeyboard();
				Projection p = directionsController.mapView.getProjection();
				// Converts the touch position to map coordinates with the current projection. A
				// null result drops the tap silently.
				GeoPoint point = p.fromPixels((int) e.getX(), (int) e.getY());
				if (point != null) {
					setTemporaryPin(point);
				}
				return true;
			}
		});



		// Facilitate button for opening native navigation
		directionsbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openNavigation();
			}
		});

		// If the location is modified manually: forget previous point
		inputOrigin.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires for any change, including setText calls made by this class, which is why
				// setOrigin stores its point only after setting the text.
				originPoint = null;
			}
		});
		inputDestination.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				destinationPoint = null;
			}
		});

		// On touch, focus the searchbox
		inputOrigin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// hideKeyboard makes the fields unfocusable, so a touch restores focusability
				// before asking for focus. Returning false lets the EditText still handle the
				// touch itself.
				inputOrigin.setFocusable(true);
				inputOrigin.setFocusableInTouchMode(true);
				inputOrigin.requestFocus();
				return false;
			}
		});
		inputDestination.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				inputDestination.setFocusable(true);
				inputDestination.setFocusableInTouchMode(true);
				inputDestination.requestFocus();
				return false;
			}
		});

		// Search lat/long if this field has input
		inputOrigin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Reacts to the IME Done action or a hardware Enter key press. Empty text starts
				// no search, and returning false keeps the default editor handling.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					String text = inputOrigin.getText().toString();
					if (text != null && text.length() > 0) {
						// true marks the search as filling the origin. The destination listener
						// below passes false.
						new SearchLocationByNameTask(text, true).execute();
					}
				}
				return false;
			}
		});
		inputDestination.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					String text = inputDestination.getText().toString();
					if (text != null && text.length() > 0) {
						new SearchLocationByNameTask(text, false).execute();
					}
				}
				return false;
			}
		});

		// On remove from origin / destination
		inputOriginRemove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearOrigin();
			}
		});
		inputDestinationRemove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearDestination();
			}
		});

		// Hide keyboard by default
		hideKeyboard();
	}

	private void clearOrigin() {
		// setText fires the watcher, which already nulls the point. The overlay is removed but its
		// field keeps its old value for later reuse or removal.
		inputOrigin.setText("");
		originPoint = null;
		mapView.getOverlays().remove(overlayOrigin);
		mapView.postInvalidate();
	}

	private void clearDestination() {
		inputDestination.setText("");
		destinationPoint = null;
		mapView.getOverlays().remove(overlayDestination);
		mapView.postInvalidate();
	}

	/*
	 * Launches the intent to display the itinerary in google maps app
	 */
	private void openNavigation() {
		String sourceText = inputOrigin.getText().toString();
		String destText = inputDestination.getText().toString();
		String saddrQuery;
		String daddrQuery;

		if (originPoint != null) {
			// Stored points are integer microdegrees, divided back to decimal degrees. For
			// example, 41500000 becomes 41.5.
			saddrQuery = (originPoint.getLatitudeE6() / 1e6) + "," + (originPoint.getLongitudeE6() / 1e6);
		} else {
			// no point known: let the maps app resolve the typed text
			saddrQuery = sourceText + ", Braga, Portugal";
		}
		if (destinationPoint != null) {
			daddrQuery = (destinationPoint.getLatitudeE6() / 1e6) + "," + (destinationPoint.getLongitudeE6() / 1e6);
		} else {
			// no point known: let the maps app resolve the typed text
			daddrQuery = destText + ", Braga, Portugal";
		}
		// Both values are URI-encoded before being joined into the query. The dirflg=r parameter
		// asks the maps app for public transit directions.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + "daddr=" + Uri.encode(daddrQuery) + "&saddr=" + Uri.encode(saddrQuery)
				+ "&dirflg=r"));
		activity.startActivity(intent);
	}

	/*
	 * Show popup to select origin or destination
	 */
	public void showOptionsPopup(final GeoPoint point, final String title, final String snippet, final boolean myLocation) {
		// The array order fixes the meaning of the chosen index: 0 is origin and 1 is destination.
		final CharSequence[] items = { activity.getResources().getString(R.string.POPUP_DIRECTION_BUTTON_ORIGIN),
				activity.getResources().getString(R.string.POPUP_DIRECTION_BUTTON_DESTINATION) };
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.POPUP_DIRECTION_TITLE));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					// set origin
					if (myLocation) {
						// The user location goes through setMyLocation so it gets a fixed label,
						// no pin, and is tracked for later clearing.
						setMyLocation(point, true);
					} else {
						setOrigin(point, title, snippet, true);
					}
				}
				if (item == 1) {
					// set destination
					if (myLocation) {
						setMyLocation(point, false);
					} else {
						setDestination(point, title, snippet, true);
					}
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/*
	 * Show popup with a list of addressed to choose from
	 */
	public void showOptionsList(final List<Address> list, final boolean origin) {
		CharSequence[] items = new CharSequence[list.size()];
		int i = 0;
		for (Address address : list) {
			StringBuilder s = new StringBuilder();
			if (address.getAddressLine(0) != null) {
				s.append(address.getAddressLine(0));
			}
			if (address.getAddressLine(1) != null) {
				s.append(", ");
				s.append(address.getAddressLine(1));
			}
			items[i] = s.toString();
			i++;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.POPUP_DIRECTION_ADDRESS));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (item < list.size()) {
					Address address = list.get(item);
					// Decimal degrees scaled to integer microdegrees and truncated. For example,
					// 41.5 becomes 41500000.
					GeoPoint point = new GeoPoint((int) (address.getLatitude() * 1E6), (int) (address.getLongitude() * 1E6));
					String title = "";
					String snippet = "";
					if (address.getAddressLine(0) != null) {
						title = address.getAddressLine(0);
					}
					if (address.getAddressLine(1) != null) {
						snippet = address.getAddressLine(1);
					}

					if (origin) {
						setOrigin(point, title, snippet, true);
					} else {
						setDestination(point, title, snippet, true);
					}
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showNotFound() {
		String message = activity.getResources().getString(R.string.POPUP_DIRECTION_NOTFOUND);
		PopupManager.showOneButtonInformationPopup(activity, message);
	}

	// ##### SET ORIGIN OR DESTINATION: TITLE AND SNIPPET

	public void setMyLocation(GeoPoint point, boolean origin) {
		String title = activity.getResources().getString(R.string.LABEL_USER_LOCATION);
		// Raw microdegree integers, unlike the decimal form produced by getGeoPointString.
		String snippet = point.getLatitudeE6() + ", " + point.getLongitudeE6();

		// clear previous mylocation, only from a field that still holds it
		if (myLocationIsSet) {
			// The previous location is cleared only if its field still shows the label. A field
			// the user has since overwritten is left alone.
			if (myLocationIsOrigin && title.equals(inputOrigin.getText().toString())) {
				clearOrigin();
			} else if (!myLocationIsOrigin && title.equals(inputDestination.getText().toString())) {
				clearDestination();
			}
		}

		// set attributes of new mylocation
		myLocationIsSet = true;
		if (origin) {
			myLocationIsOrigin = true;
			setOrigin(point, title, snippet, false);
		} else {
			myLocationIsOrigin = false;
			setDestination(point, title, snippet, false);
		}
	}

	/**
	 * The temporary pin is removed because choosing a role consumes it. The old origin pin is
	 * always removed, and a new one is added only when addPinToMap is set, which it is not for the
	 * user location.
	 */
	private void setOrigin(GeoPoint point, String title, String snippet, boolean addPinToMap) {

		hideBalloons();
		if (overlayTemp != null) {
			mapView.getOverlays().remove(overlayTemp);
		}

		if (overlayOrigin != null) {
			mapView.getOverlays().remove(overlayOrigin);
		}
		if (addPinToMap) {
			overlayOrigin = new DirectionsBalloonOverlay(activity.getResources().getDrawable(R.drawable.pinverde), mapView, directionsController);
			overlayOrigin.setShowClose(false);
			overlayOrigin.setSnapToCenter(true);
			overlayOrigin.setShowDisclosure(true);
			// A 27 dip offset converted to pixels for the current screen. For example, density 2.0
			// gives 54 px.
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, activity.getResources().getDisplayMetrics());
			overlayOrigin.setBalloonBottomOffset(height);
			overlayOrigin.add(point, title, snippet);
			mapView.getOverlays().add(overlayOrigin);
		}

		mapView.postInvalidate();
		// setText fires the watcher that nulls originPoint, so the point has to be stored after
		// it.
		inputOrigin.setText(title);
		originPoint = point;
	}

	/**
	 * Mirrors setOrigin for the destination role, with its own pin drawable and field.
	 */
	private void setDestination(GeoPoint point, String title, String snippet, boolean addPinToMap) {

		hideBalloons();
		if (overlayTemp != null) {
			mapView.getOverlays().remove(overlayTemp);
		}
		if (overlayDestination != null) {
			mapView.getOverlays().remove(overlayDestination);
		}
		if (addPinToMap) {
			overlayDestination = new DirectionsBalloonOverlay(activity.getResources().getDrawable(R.drawable.pinamarelo), mapView, directionsController);
			overlayDestination.setShowClose(false);
			overlayDestination.setSnapToCenter(true);
			overlayDestination.setShowDisclosure(true);
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, activity.getResources().getDisplayMetrics());
			overlayDestination.setBalloonBottomOffset(height);
			overlayDestination.add(point, title, snippet);
			mapView.getOverlays().add(overlayDestination);
		}

		mapView.postInvalidate();
		// The same order as in setOrigin: the text is set first and the point stored last, so the
		// watcher cannot erase it.
		inputDestination.setText(title);
		destinationPoint = point;
	}

	// ##### SEARCH TEMPORARY PIN: SHOW BALLOON +ORIGIN +DESTINATION

	public void setTemporaryPin(GeoPoint point) {
		// Only starts the reverse lookup. The pin appears when the task finishes, in
		// showTemporaryPin.
		new SearchLocationByPointTask(point).execute();
	}

	private void showTemporaryPin(GeoPoint point, String title, String snippet) {

		// The caller always passes non-null strings, so only a null point skips the pin.
		if (point != null && title != null && snippet != null) {
			hideBalloons();
			if (overlayTemp != null) {
				mapView.getOverlays().remove(overlayTemp);
			}
			overlayTemp = new DirectionsBalloonOverlay(activity.getResources().getDrawable(R.drawable.pinroxo), mapView, directionsController);
			overlayTemp.setShowClose(false);
			overlayTemp.setSnapToCenter(true);
			overlayTemp.setShowDisclosure(true);
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, activity.getResources().getDisplayMetrics());
			overlayTemp.setBalloonBottomOffset(height);
			overlayTemp.add(point, title, snippet);
			mapView.getOverlays().add(overlayTemp);
			// Taps the only item just added, so its balloon opens without a user tap.
			overlayTemp.onTap(0);
			mapView.postInvalidate();
		}
	}

	// ##### OTHER USER INTERACTIONS

	private void hideBalloons() {
		if (overlayOrigin != null) {
			overlayOrigin.hideAllBalloons();
		}
		if (overlayDestination != null) {
			overlayDestination.hideAllBalloons();
		}
		if (overlayTemp != null) {
			overlayTemp.hideAllBalloons();
		}
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputOrigin.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(inputDestination.getWindowToken(), 0);
		// Making the fields unfocusable stops them taking focus back and reopening the keyboard.
		// Their touch listeners restore focusability.
		inputOrigin.setFocusable(false);
		inputDestination.setFocusable(false);
		mapView.requestFocus();
	}
	
	

	// ### Helper
	private String getGeoPointString(GeoPoint point) {
		double lat = point.getLatitudeE6() / 1e6;
		double lng = point.getLongitudeE6() / 1e6;
		// For example, 41500000 and -8400000 give "41.5, -8.4".
		return lat + ", " + lng;
	}

	// ### Internal classes

	private class SearchLocationByNameTask extends AsyncTask<Void, Void, List<Address>> {
		String text;
		boolean origin;

		public SearchLocationByNameTask(String text, boolean origin) {
			this.text = text;
			this.origin = origin;
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<Address> doInBackground(Void... params) {
			// Appends the same fixed city and country suffix that openNavigation uses, to keep
			// geocoder matches local.
			String location = text + ", Braga, Portugal";
			return MapData.searchFromLocationName(activity, location);
		}

		@Override
		protected void onPostExecute(List<Address> list) {
			progressBar.setVisibility(View.GONE);

			// On a null or empty result, that role's pin and stored point are dropped but the
			// typed text stays, so openNavigation would still send the text.
			if (list != null && list.size() > 0) {
				// success
				showOptionsList(list, origin);
			} else {
				// no results found
				if (origin) {
					if (overlayOrigin != null) {
						mapView.getOverlays().remove(overlayOrigin);
					}
					originPoint = null;
				} else {
					if (overlayDestination != null) {
						mapView.getOverlays().remove(overlayDestination);
					}
					destinationPoint = null;
				}
				mapView.postInvalidate();
				showNotFound();
			}
		}
	}

	private class SearchLocationByPointTask extends AsyncTask<Void, Void, Address> {
		GeoPoint point;

		public SearchLocationByPointTask(GeoPoint point) {
			this.point = point;
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Address doInBackground(Void... params) {
			return MapData.searchFromPoint(activity, point);
		}

		@Override
		protected void onPostExecute(Address address) {
			progressBar.setVisibility(View.GONE);
			// The coordinates are the fallback title, replaced by the address lines when the
			// reverse lookup returns them.
			String title = getGeoPointString(point);
			String snippet = "";
			if (address != null) {
				if (address.getAddressLine(0) != null) {
					title = address.getAddressLine(0);
				}
				if (address.getAddressLine(1) != null) {
					snippet = address.getAddressLine(1);
				}
			}
			showTemporaryPin(point, title, snippet);
		}
	}

}

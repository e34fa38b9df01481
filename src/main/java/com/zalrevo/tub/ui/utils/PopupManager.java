/*
 * Every variant shows its dialog on the given activity at once. The informational and warning
 * variants all go through one helper, which takes a title resource and a message string and adds a
 * single OK button. The location variant builds its own dialog with two buttons.
 */
package com.zalrevo.tub.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.zalrevo.tub.ui.R;

/**
 * The app's alert dialogs.
 */
public class PopupManager {

	public static void showNoConnection(Activity activity) {
		// This is the only variant that uses the warning title instead of the information title.
		show(activity, R.string.POPUP_WARNING_TITLE, activity.getString(R.string.POPUP_WARNING_NO_SERVER_CONNECTION));
	}

	public static void showNoSchedulesRoutes(Activity activity) {
		show(activity, R.string.POPUP_TITLE_INFORMATION, activity.getString(R.string.POPUP_NO_SCHEDULE));
	}

	public static void showNoTrip(Activity activity) {
		show(activity, R.string.POPUP_TITLE_INFORMATION, activity.getString(R.string.POPUP_NO_TRIP));
	}

	public static void showNoVehicles(Activity activity) {
		show(activity, R.string.POPUP_TITLE_INFORMATION, activity.getString(R.string.POPUP_NO_BUS));
	}

	/**
	 * Takes an already resolved message, so callers can pass any text, not only a resource.
	 */
	public static void showOneButtonInformationPopup(Activity activity, String message) {
		show(activity, R.string.POPUP_TITLE_INFORMATION, message);
	}

	/**
	 * Settings opens the system's location settings; Cancel only closes.
	 */
	public static void showNoLocationServices(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.POPUP_LOCATION_TITLE)
				.setMessage(R.string.POPUP_LOCATION_MESSAGE)
				.setPositiveButton(R.string.POPUP_BUTTON_SETTINGS, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system screen where location sources are switched on; the
						// dialog closes itself after either button.
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(R.string.POPUP_BUTTON_CANCEL, null)
				.show();
	}

	private static void show(Activity activity, int title, String message) {
		// A null listener means OK only closes the dialog.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(R.string.POPUP_BUTTON_OK, null).show();
	}
}

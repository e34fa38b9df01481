/*
 * Stores the running Application in a static field when it is created, so code without a Context
 * can reach the app context. Before that it returns null.
 */
package com.zalrevo.tub.ui;

import android.app.Application;
import android.content.Context;

public class TubContext extends Application {

	private static TubContext app;

	@Override
	public void onCreate() {
		super.onCreate();
		TubContext.setContext(this);
	}

	private static void setContext(TubContext application) {
		app = application;
	}

	public static Context getAppContext() {
		return app;
	}

}

/*
 * Process-wide holder for shared services: a lazily built JSON parser factory, the current
 * Activity, the database wrapper, the request policy, and two handlers that show or hide a
 * blocking message. The activity and database fields are set only by inicialize, so getActivity
 * and getDatabase depend on it having run. The show and hide methods share one flag, so repeated
 * calls post one message each.
 */
package com.zalrevo.tub.core.utils;

import android.app.Activity;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.zalrevo.api.request.PolicyManager;
import com.zalrevo.api.request.RequestAPI;
import com.zalrevo.api.request.exceptions.RequestException;
import com.zalrevo.api.request.policy.RequestPolicy;
import com.zalrevo.tub.core.database._Database;
import com.zalrevo.utils.progessmanager.IProcessManager;

import java.io.IOException;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class CoreManager {

	// Singleton
	private static CoreManager instance;

	/**
	 * Created on first call; every later call returns that same instance.
	 */
	public static CoreManager getInstance() {
		if (instance == null)
			instance = new CoreManager();
		return instance;
	}

	// Query Parsers
	private JsonFactory parser;

	public JsonParser getParser(byte[] object) throws JsonParseException, IOException {
		if (parser == null) {
			ObjectMapper mapper = new ObjectMapper();
			parser = mapper.getJsonFactory();
		}
		// The factory is built on the first call even when object is null; a null array then
		// returns null instead of a parser.
		return object == null ? null : parser.createJsonParser(object);
	}

	private CoreManager() {

	}

	// Activity
	private Activity activity;

	// Database
	private _Database database;

	// Request Manager
	private RequestPolicy jsonRequest;

	private void startRequest() throws SQLException, RequestException {
		// RequestConnections
		jsonRequest = PolicyManager.getRequestPolicyAlwaysWhenHaveInternetConnection("requestCache", 10 * 1000, 1, Constants.PATH_FILESAVE);
		// Registers the Activity and the policy created just above with the RequestAPI singleton,
		// so activity must already be set when this runs.
		RequestAPI.getInstance().setWorkObjects(activity, jsonRequest);
		IProcessManager.getInstance().ignoreInternetConnection(true);
	}

	public void inicialize(Activity activity) {
		this.activity = activity;
		this.database = new _Database(activity);

		try {
			// Any failure while setting up requests is printed and swallowed, leaving the database
			// set but the request layer possibly unconfigured.
			startRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public Activity getActivity() {
		return activity;
	}

	public SQLiteDatabase getDatabase() {
		return database.getDatabase();
	}

	// ------------------------------------------------------------------------------------------------------------------
	// BlockScreen
	// ------------------------------------------------------------------------------------------------------------------
	private Handler _showBlockMessage;
	private Handler _hideBlockMessage;
	private boolean blockMessageShow;

	public void SetShowBlockMessage(Handler handler) {
		this._showBlockMessage = handler;
	}

	public void SetHideBlockMessage(Handler handler) {
		this._hideBlockMessage = handler;
	}

	public void setConnectionFail(Handler handler) {
		
	}

	public void ShowBlockMessage() {
		// The flag blocks a second show until a hide has run; with no handler set, nothing is
		// posted and the flag stays unchanged.
		if (_showBlockMessage != null && !blockMessageShow) {
			blockMessageShow = true;
			_showBlockMessage.sendEmptyMessage(0);
		}
	}

	public void HideBlockMessage() {
		if (_hideBlockMessage != null && blockMessageShow) {
			blockMessageShow = false;
			_hideBlockMessage.sendEmptyMessage(0);
		}
	}
}

/*
 * Wraps one SharedPreferences file behind a lazily created singleton. Start opens the named file
 * and its editor, each setter writes one key and commits at once, and each getter reads a key with
 * a caller-supplied default. Start must run before any setter or getter, because settings and
 * editor stay null until then.
 */
package com.zalrevo.utils.userpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {
    private static UserPreferences instance = null;

    SharedPreferences settings;
    SharedPreferences.Editor editor;

    public static UserPreferences getInstance(){
        if(instance == null) {
            instance = new UserPreferences();
        }
        return instance;
    }

    public void Start(Context context, String db_name) {
        // Calling Start again switches the file for every user of the instance.
        settings = context.getSharedPreferences(db_name, Context.MODE_PRIVATE);
        // One editor is kept and reused by every setter, so each commit writes whatever that
        // editor holds pending.
        editor = settings.edit();
    }

    public void setString(String variable, String value) {
        editor.putString(variable, value);
        // commit writes synchronously and returns a success flag, which is discarded here.
        editor.commit();
    }

    public void setBoolean(String variable, boolean value) {
        editor.putBoolean(variable, value);
        editor.commit();
    }

    /**
     * The Float is unboxed for putFloat, so a null value throws NullPointerException.
     */
    public void setFloat(String variable, Float value) {
        editor.putFloat(variable, value);
        editor.commit();
    }

    public void setInteger(String variable, int value) {
        editor.putInt(variable, value);
        editor.commit();
    }

    public void SetLong(String variable, long value) {
        editor.putLong(variable, value);
        editor.commit();
    }

    /**
     * Reading a key stored under another type throws ClassCastException.
     */
    public int getInteger(String variable, int default_value) {
        return settings.getInt(variable, default_value);
    }

    public boolean getBoolean(String variable, boolean default_value) {
        return settings.getBoolean(variable, default_value);
    }

    public long getLong(String variable, long default_value) {
        return settings.getLong(variable, default_value);
    }

    public float getFloat(String variable, float default_value) {
        return settings.getFloat(variable, default_value);
    }

    public String getString(String variable, String default_value) {
        return settings.getString(variable, default_value);
    }
}

/*
 * Persists a list of Java-serialized objects as one Base64 string under "default_list" in a
 * SharedPreferences file named by preferenceKey. Each public method loads the whole list, reads or
 * changes it, and writes it back. Stored objects must be serializable. Serialization and decoding
 * errors are printed, not thrown.
 */
package com.zalrevo.utils.progessmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrevo.utils.tools.UtilsBase64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class SharedObjectPreferences {
	private static void saveList(List<Object> list, SharedPreferences prefs) {
		String stringBase64 = convertObjectToBase64(list);


		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("default_list", stringBase64);
		// commit writes synchronously before returning.
		editor.commit();
	}

	@SuppressWarnings("unchecked")
	private static List<Object> getList(SharedPreferences prefs) {
		List<Object> list = null;
		if (prefs.contains("default_list")) {
			String objectSerialized = prefs.getString("default_list", null);

			list = (List<Object>) convertBase64ToObject(objectSerialized);

		}

		// A missing key or a failed decode gives an empty list, so callers never receive null.
		if (list == null) {
			list = new ArrayList<Object>();
		}
		return list;
	}
	
	/**
	 * Returns null for null input or when decoding or deserializing fails.
	 */
	private static Object convertBase64ToObject(String base64) {
		Object object = null;
		if (base64 != null) {
			byte[] b = null;
			try {
				b = UtilsBase64.decode(base64);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (b != null) {
				ByteArrayInputStream bis = new ByteArrayInputStream(b);
				ObjectInput in = null;

				try {
					in = new ObjectInputStream(bis);
					object = in.readObject();
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						bis.close();
						if (in != null) {
							in.close();
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		return object;
	}

	/**
	 * Returns null if the object cannot be serialized.
	 */
	private static String convertObjectToBase64(Object object) {
		String stringBase64 = null;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutput out = null;
		try {
			out = new ObjectOutputStream(bos);
			out.writeObject(object);
			byte[] byteArray = bos.toByteArray();

			stringBase64 = UtilsBase64.encodeBytes(byteArray);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				bos.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return stringBase64;
	}

	/**
	 * getList never returns null, so the result is true whenever this method returns normally.
	 */
	public static boolean addObject(Context context, String preferenceKey, Object newObject) {
		boolean value = false;
		// preferenceKey names the SharedPreferences file.
		SharedPreferences prefs = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
		List<Object> list = getList(prefs);
		if (list != null) {
			list.add(newObject);
			saveList(list, prefs);
			value = true;
		}

		return value;
	}

	/**
	 * Returns null for an empty list; a position past the end throws IndexOutOfBoundsException.
	 * The list is written back unchanged.
	 */
	public static Object getObject(String preferenceKey, int position, Context context) {
		Object result = null;
		SharedPreferences prefs = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);

		List<Object> list = getList(prefs);
		if (list != null && list.size() > 0) {
			result = list.get(position);
		}
		saveList(list, prefs);

		return result;
	}

	/**
	 * Later entries shift down: removing position 0 from [a, b, c] returns a and stores [b, c].
	 */
	public static Object removeObject(String preferenceKey, int position, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);

		Object result = null;

		List<Object> list = getList(prefs);
		if (list != null && list.size() > 0) {

			result = list.remove(position);
		}
		saveList(list, prefs);

		return result;

	}


	/**
	 * Returns 0 for an empty or unreadable list; the list is written back unchanged.
	 */
	public static int Size(String preferenceKey, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);

		int result = 0;
		List<Object> list = getList(prefs);
		if (list != null && list.size() > 0) {
			result = list.size();
		}
		saveList(list, prefs);
		return result;
	}

}

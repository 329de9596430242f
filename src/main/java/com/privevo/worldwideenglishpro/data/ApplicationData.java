/*
 * Static wrapper over one SharedPreferences. setSharedPreferences must be called before any getter
 * or setter, because each of them dereferences the stored field. For a missing key the getters
 * return false, 0 or the given default. The setters commit synchronously, so the value is on disk
 * when they return.
 */
package com.privevo.worldwideenglishpro.data;

import android.content.SharedPreferences;

/**
 * Process-wide settings and progress, kept in the SharedPreferences handed in by the application.
 */
public class ApplicationData {
	private static SharedPreferences sSharedPreferences = null;

	public static void setSharedPreferences(SharedPreferences sharedPreferences) {
		sSharedPreferences = sharedPreferences;
	}

	public static boolean getAppDataBoolean(String key) {
		return sSharedPreferences.getBoolean(key, false);
	}

	public static void setAppDataBoolean(String key, boolean value) {
		// commit writes on the calling thread, and its success flag is dropped.
		sSharedPreferences.edit().putBoolean(key, value).commit();
	}

	public static int getAppDataInt(String key) {
		return sSharedPreferences.getInt(key, 0);
	}

	public static void setAppDataInt(String key, int value) {
		sSharedPreferences.edit().putInt(key, value).commit();
	}

	public static String getAppDataString(String key, String defaultValue) {
		return sSharedPreferences.getString(key, defaultValue);
	}

	public static void setAppDataString(String key, String value) {
		sSharedPreferences.edit().putString(key, value).commit();
	}
}

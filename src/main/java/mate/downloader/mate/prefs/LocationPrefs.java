/*
 * Stores and reads one location string in the app's default preferences, under a key taken from a
 * string resource. An unset location reads as an empty string.
 */
package mate.downloader.mate.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import mate.downloader.mate.R;

public final class LocationPrefs {
	public static String getLocation(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				context.getString(R.string.downd_prefs_key_location), "");
	}

	public static void setLocation(Context context, String location) {
		PreferenceManager.getDefaultSharedPreferences(context)
		          .edit()
		          .putString(context.getString(R.string.downd_prefs_key_location), location)
		          .commit();
	}
}

/*
 * Reads and writes string, boolean and int values in one private SharedPreferences file,
 * "arinepref". Each put commits synchronously and returns whether the write reached storage. Each
 * get catches a type mismatch and returns a fallback instead of throwing.
 */
package calnofen.jp.calnofen.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private final static String TAG = PrefsHelper.class.getSimpleName();

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("arinepref", Context.MODE_PRIVATE);
    }

    public static boolean putString(Context c, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(c).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * The Boolean is unboxed by putBoolean, so null cannot be passed.
     */
    public static boolean putBoolean(Context c, String key, Boolean value) {
        SharedPreferences.Editor editor = getPreferences(c).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean putInt(Context c, String key, int value) {
        SharedPreferences.Editor editor = getPreferences(c).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * A missing key and a key stored under another type both give "" rather than null.
     */
    public static String getString(Context c, String key) {
        String value = "";
        SharedPreferences preferences = getPreferences(c);
        try {
            value = preferences.getString(key, "");
        } catch (ClassCastException e) {
            Logger.logVerbose(TAG, "ClassCastException:" + key);
        }
        return value;
    }

    public static boolean getBoolean(Context c, String key, boolean defaultValue) {
        // On a type mismatch this returns false, not defaultValue; a missing key returns
        // defaultValue.
        boolean value = false;
        SharedPreferences preferences = getPreferences(c);
        try {
            value = preferences.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            Logger.logVerbose(TAG, "ClassCastException:" + key);
        }
        return value;
    }

    public static int getInt(Context c, String key, int defaultValue) {
        // Likewise, a type mismatch gives 0 while a missing key gives defaultValue.
        int value = 0;
        SharedPreferences preferences = getPreferences(c);
        try {
            value = preferences.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            Logger.logVerbose(TAG, "ClassCastException:" + key);
        }
        return value;
    }
}

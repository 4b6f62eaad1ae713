package lib.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the outside preferences-store library that the config client keeps its fetch
 * bookkeeping in: a small typed store over one private SharedPreferences file.
 */
public class ExperimentPreferences {

    private final SharedPreferences prefs;

    public ExperimentPreferences(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}

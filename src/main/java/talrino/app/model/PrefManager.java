package talrino.app.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: the login flag, the stored number, the device id, the install date and
 * the subscription flag.
 */
public class PrefManager {
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences("talrino", Context.MODE_PRIVATE);
    }

    public void savePrefrences(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public void savePrefrences(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    /** An unset key gives "", never null. */
    public String getPrefrences(String key) {
        return pref.getString(key, "");
    }

    public boolean getPrefrences_bool(String key, boolean defaultValue) {
        return pref.getBoolean(key, defaultValue);
    }

    public void saveLogin(String key, boolean value) {
        savePrefrences(key, value);
    }

    /** True while the login flag under key has not been set. */
    public boolean isUserLogedOut(String key) {
        return !pref.getBoolean(key, false);
    }
}

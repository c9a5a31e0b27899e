package talrino.app.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/** Reads the default preferences, where MSplashBaseActivity counts the app's opens ("enter_time"). */
public class Utils {
    public static int getPref(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static String getPref(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}

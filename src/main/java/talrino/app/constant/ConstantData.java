/*
 * Static shortcuts for the login screens. Each call builds a fresh PrefManager, so keys such as
 * mobile_no and isSubscribe share its "talrino" store and read "" when unset.
 */
package talrino.app.constant;

import android.content.Context;

import talrino.app.model.PrefManager;

public class ConstantData {
    public static final String KEY_MOBILE_NO = "mobile_no";
    public static final String isSubscribe = "isSubscribe";

    public static void setLoginUserData(Context context, String key, String value) {
        new PrefManager(context).savePrefrences(key, value);
    }

    public static String getLoginUserData(Context context, String key) {
        return new PrefManager(context).getPrefrences(key);
    }
}

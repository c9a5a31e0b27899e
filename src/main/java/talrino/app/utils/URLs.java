/*
 * Supplies API endpoint strings: the home-data methods prefix MAIN_URL_NEW, while the category
 * methods return bare relative paths that callers resolve against a base.
 */
package talrino.app.utils;

public class URLs {
    public static String MAIN_URL_NEW = "http://movies-api.example/api/";

    /**
     * MAIN_URL_NEW is read on every call, so reassigning it changes later results.
     */
    public static String GET_HOME_DATA() {
        return MAIN_URL_NEW +"apitmnew.php";
    }
    public static String GET_HOME_DATA_PREMIUM() {
        return MAIN_URL_NEW +"premiumapi.php";
    }
    public static String GET_CAT() {
        return "bapi.php";
    }

    public static String GET_CAT_OLD() {
        return "category.php?page=0";
    }
    public static String GET_CAT_PREMIUM() {
        return "premiumapi.php";
    }
    /**
     * Ends in mobile=, so callers append the number directly.
     */
    public static String WEBVIEW_URL = "http://api-host.example/app_raw/Api/paytm/process.php?item=talkmovie&mobile=";

}

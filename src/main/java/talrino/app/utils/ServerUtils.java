/*
 * Holds server endpoint strings, each built by joining a path onto a base host that the
 * talrino.server system property can override at startup.
 */
package talrino.app.utils;

public class ServerUtils {
    public static String baseUrl = System.getProperty("talrino.server", "https://api-host.example/");
    /**
     * Static fields initialize in declaration order, so later reassigning baseUrl does not update
     * these derived URLs.
     */
    public static String MidUrl = baseUrl + "app_raw/Api/talkmovie/";
    public static String SplashUrl = MidUrl + "list.php";
    public static String SaveUrl = MidUrl + "save.php";
    public static String SendOTPUrl = baseUrl + "verify/Api/otp/send.php?mobile=";
    public static String VerifyOTPUrl = baseUrl + "verify/Api/otp/verify.php?mobile=";
	public static String ChatURL = "https://chat-host.example/chat.php";
}

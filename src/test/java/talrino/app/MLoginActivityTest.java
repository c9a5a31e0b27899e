/*
 * Follows the SMS login, MLoginActivity, from the splash screen against the local ApiServer, which
 * holds the known users, the codes it sends and the details each login posts. Tests type a number,
 * let Robolectric's main-looper clock run by the SMS delay, then poll with AppFlow.await until the
 * server's maps or the preferences show answers that arrive on other threads. A success is checked
 * end to end: the login flag, the stored number with its +1 prefix, the posted install date and
 * open count, the subscription flag, RESULT_OK, and the splash moving on to the grid.
 */
package talrino.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.PhoneAuthProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import server.ApiServer;
import talrino.app.constant.ConstantData;
import talrino.app.model.PrefManager;
import talrino.app.utils.ServerUtils;

@RunWith(RobolectricTestRunner.class)
public class MLoginActivityTest {
    // in stubs/server/users.txt: subscribed, not subscribed; the third is not there
    private static final String SUBSCRIBED = "2015550123", NOT_SUBSCRIBED = "2015550124", UNKNOWN = "2015550199";
    /**
     * Shared by every test in the run; the app was pointed at it when AppFlow.Api was first
     * loaded.
     */
    private final ApiServer server = AppFlow.Api.SERVER;

    @Before
    public void forgetPostedDetails() {
        // The server's map outlives each test, so it is emptied to keep one test's posted details
        // from satisfying the next test's check.
        server.saved.clear();
    }

    /**
     * The login screen is whatever the splash asked for, so the cast also checks that a logged-out
     * start leads to MLoginActivity.
     */
    private MLoginActivity submit(Activity start, String number) {
        MLoginActivity login = (MLoginActivity) AppFlow.next(start);
        AppFlow.type(login, R.id.edit_login_phoneno, number);
        AppFlow.click(login, R.id.btn_login);
        return login;
    }

    /** A code other than the one in the SMS that was sent last. */
    private static String wrong(String code) {
        // Changes only the first digit, so the result keeps the code's length but never equals it,
        // e.g. 482913 gives 082913 and 082913 gives 182913.
        return (code.charAt(0) == '0' ? "1" : "0") + code.substring(1);
    }

    @Test
    public void smsCodeLogsInPostsTheDetailsAndSavesTheSubscription() {
        Activity start = AppFlow.launch();
        MLoginActivity login = submit(start, SUBSCRIBED);
        // The countdown panel shows once a valid number is submitted and the SMS is on its way.
        assertEquals(View.VISIBLE, login.findViewById(R.id.lyout_timeout).getVisibility());
        AppFlow.idleFor(PhoneAuthProvider.SMS_DELAY_MS); // the SMS is read and fills the pin
        PrefManager prefs = new PrefManager(login);
        // Both the subscription flag and the posted details arrive on other threads, so the test
        // polls for both before checking anything else.
        AppFlow.await(() -> prefs.getPrefrences_bool(ConstantData.isSubscribe, false) && server.saved.containsKey("+1" + SUBSCRIBED));

        assertTrue(login.isFinishing());
        assertFalse(prefs.isUserLogedOut("isLogin"));
        assertEquals("+1" + SUBSCRIBED, prefs.getPrefrences("mobno"));
        Map<String, String> posted = server.saved.get("+1" + SUBSCRIBED);
        assertEquals(prefs.getPrefrences("InstallDate"), posted.get("installDate"));
        // This run's splash counted one open, and that count is what the login posts.
        assertEquals("1", posted.get("totalOpen"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // The splash opens the grid only after it receives the login's RESULT_OK.
        AppFlow.finishTo(login, start);
        assertEquals(YouTubeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPinFailsAndEnablesTheInputsAgain() {
        MLoginActivity login = submit(AppFlow.launch(), SUBSCRIBED);
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMS");
        // Takes the six digits between ": " and the next space in the last line logged under the
        // SMS tag.
        String code = sms.get(sms.size() - 1).msg.replaceAll(".*: (\\d{6}) .*", "$1");
        // Typing the pin alone starts the check; no button is pressed.
        AppFlow.type(login, R.id.txt_pin_entry, wrong(code));
        AppFlow.await(() -> "Fail To Verify".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertTrue(login.findViewById(R.id.edit_login_phoneno).isEnabled());
        assertTrue(new PrefManager(login).isUserLogedOut("isLogin"));
    }

    @Test
    public void numbersOfTheWrongLengthWithLettersOrInvalidAreRefused() {
        Activity start = AppFlow.launch();
        // 201555012 is one digit short of ten and 98765abcde has letters; both are refused before
        // anything is sent.
        for (String number : new String[]{"201555012", "98765abcde"}) {
            MLoginActivity login = submit(start, number);
            assertEquals("Enter Valid Mobile Number", ((EditText) login.findViewById(R.id.edit_login_phoneno)).getError().toString());
            assertEquals(View.GONE, login.findViewById(R.id.lyout_timeout).getVisibility());
            shadowOf(start).getNextStartedActivity(); // the same start, once more
            // Each number gets a fresh app start, since the refused login screen stays open.
            start = AppFlow.launch();
        }
        MLoginActivity login = submit(start, "1234567890"); // +1 123...: no such number
        // This number passes the length and digit checks, so the failure comes from verification
        // and shows a different message than the local check.
        assertEquals("Verification failed or not valid mobile number entered", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertTrue(login.findViewById(R.id.edit_login_phoneno).isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.lyout_timeout).getVisibility());
    }

    @Test
    public void countryPickedIsShownAndUsedForTheNumber() {
        Activity login = AppFlow.next(AppFlow.launch());
        EditText country = login.findViewById(R.id.edit_login_country);
        // Before any pick, the country field shows the default code +1.
        assertEquals("+1", country.getText().toString());
        AppFlow.pickCountry(login, "India");
        assertEquals("India (91)", country.getText().toString());
        AppFlow.type(login, R.id.edit_login_phoneno, "9876543210");
        AppFlow.click(login, R.id.btn_login);
        // India (91) becomes +91 in front of the typed number.
        assertEquals("Verify +919876543210", ((TextView) login.findViewById(R.id.tvverifynumber)).getText().toString());
    }

    @Test
    public void resendVerifiesTheCodeFromTheServer() {
        MLoginActivity login = submit(AppFlow.launch(), NOT_SUBSCRIBED);
        // The resend option asks for ResendActivity with request code 8978 and the full number in
        // the MobNo extra.
        login.findViewById(R.id.lyout_resendSMS).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).peekNextStartedActivityForResult();
        assertEquals(8978, request.requestCode);
        assertEquals("+1" + NOT_SUBSCRIBED, request.intent.getStringExtra("MobNo"));
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_CANCELED, null); // backed out first
        // A cancelled resend gives the inputs back and hides the countdown.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.lyout_timeout).getVisibility());

        // Starts the ResendActivity that the resend click asked for, which then asks the server
        // for a code.
        Activity resend = AppFlow.next(login);
        // The server records the code it made for the number, so the test can read the right one.
        AppFlow.await(() -> server.codes.containsKey("+1" + NOT_SUBSCRIBED));
        String code = server.codes.get("+1" + NOT_SUBSCRIBED);
        AppFlow.type(resend, R.id.edit_otp, wrong(code));
        AppFlow.click(resend, R.id.btn_verify);
        AppFlow.await(() -> ShadowToast.showedToast("Wrong OTP"));
        assertFalse(resend.isFinishing());
        AppFlow.type(resend, R.id.edit_otp, code);
        AppFlow.click(resend, R.id.btn_verify);
        // A correct code finishes the resend screen; the test waits because the answer arrives on
        // another thread.
        AppFlow.await(resend::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(resend).getResultCode());

        // Handing RESULT_OK back to the login screen completes the login without any SMS code.
        AppFlow.finishTo(resend, login);
        PrefManager prefs = new PrefManager(login);
        // The flag is read with default true, so the wait ends only once false has really been
        // stored for this unsubscribed number.
        AppFlow.await(() -> !prefs.getPrefrences_bool(ConstantData.isSubscribe, true) && server.saved.containsKey("+1" + NOT_SUBSCRIBED));
        assertTrue(login.isFinishing());
        assertFalse(prefs.isUserLogedOut("isLogin"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void unregisteredNumberIsTold() {
        MLoginActivity login = submit(AppFlow.launch(), UNKNOWN);
        AppFlow.idleFor(PhoneAuthProvider.SMS_DELAY_MS);
        // Verification succeeds but the server does not know the number, so a refusal toast shows.
        AppFlow.await(() -> ShadowToast.showedToast("You are not registered,! We are not currently accepting new users"));
        // Nothing is posted for an unknown number.
        assertNull(server.saved.get("+1" + UNKNOWN));
        assertTrue(new PrefManager(login).isUserLogedOut("isLogin"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void subscriptionFlagFollowsTheServersAnswer() throws IOException {
        // A one-slot array lets the handler lambda read the body that each case sets.
        String[] answer = new String[1];
        // A second server on a free loopback port answers every request with the current body.
        HttpServer answers = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        answers.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        answers.start();
        int closedPort;
        // Binding and then closing a socket gives a port with nothing listening, used for the
        // no-answer case.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // SplashUrl is a static field, so it is saved here and restored in finally for the tests
        // that follow.
        String splashUrl = ServerUtils.SplashUrl;
        // Each case pairs a body with the expected flag: "1" and "TRUE" count as subscribed, while
        // "0", an error type, non-JSON text and no connection all leave it false.
        Object[][] cases = {
                {"{\"type\":\"success\",\"res\":{\"subscribed\":\"1\"}}", true},
                {"{\"type\":\"success\",\"res\":{\"subscribed\":\"TRUE\"}}", true},
                {"{\"type\":\"success\",\"res\":{\"subscribed\":\"0\"}}", false},
                {"{\"type\":\"error\"}", false},
                {"Service Unavailable", false},
                {null, false}, // no answer
        };
        try {
            for (Object[] c : cases) {
                answer[0] = (String) c[0];
                // A null body selects the closed port, so the request fails to connect.
                ServerUtils.SplashUrl = "http://localhost:" + (c[0] == null ? closedPort : answers.getAddress().getPort()) + "/list.php";
                MLoginActivity login = Robolectric.buildActivity(MLoginActivity.class).setup().get();
                // Cleared first, so a true left by the previous case cannot pass the next one.
                new PrefManager(login).savePrefrences(ConstantData.isSubscribe, false);
                AppFlow.type(login, R.id.edit_login_phoneno, NOT_SUBSCRIBED);
                // The resend route is used because its RESULT_OK completes the login without the
                // SMS timing.
                login.findViewById(R.id.lyout_resendSMS).performClick();
                // Hands RESULT_OK straight back for the resend request, skipping ResendActivity.
                shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, null);
                AppFlow.await(login::isFinishing);
                // The message names the body, so a failing case shows which answer went wrong.
                assertEquals(String.valueOf(c[0]), c[1], new PrefManager(login).getPrefrences_bool(ConstantData.isSubscribe, false));
                // Whatever the subscription answer, even none, the login itself succeeds.
                assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            }
        } finally {
            ServerUtils.SplashUrl = splashUrl;
            answers.stop(0);
        }
    }
}

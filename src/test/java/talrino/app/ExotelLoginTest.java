/*
 * Drives the flash-call login, ExotelLogin, as a user reaches it from the video grid's menu, and
 * checks which paths store a login. Instead of waiting in real time, tests let Robolectric's
 * main-looper clock run by the verification library's delays. A login counts when the flag,
 * "mobno" and ConstantData's mobile number all hold the full international number and the screen
 * finishes with RESULT_OK. Failed paths leave the number field enabled and the flag unset.
 */
package talrino.app;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.exotel.verification.ExotelVerification;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import talrino.app.constant.ConstantData;
import talrino.app.model.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class ExotelLoginTest {
    /** Opens the flash-call login from the video grid's menu, with these permissions granted. */
    private ExotelLogin fromMenu(String... granted) {
        // Permissions are granted before any screen starts, so the check the login screen makes as
        // it opens already sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        // With the flag set, the launch skips login and AppFlow.next reaches the grid, whose menu
        // holds the login item.
        new PrefManager(RuntimeEnvironment.getApplication()).saveLogin("isLogin", true);
        Activity grid = AppFlow.next(AppFlow.launch());
        shadowOf(grid).clickMenuItem(R.id.login);
        // The flag is cleared once the grid is open, so each login screen starts logged out and
        // any stored login comes from the test itself.
        new PrefManager(grid).saveLogin("isLogin", false);
        return (ExotelLogin) AppFlow.next(grid);
    }

    private static void tapLogin(Activity login, String number) {
        AppFlow.type(login, R.id.edit_login_phoneno, number);
        AppFlow.click(login, R.id.btn_login);
    }

    /**
     * The expected number includes the country code, e.g. "+919876543210" for India and
     * 9876543210, and must appear under both keys.
     */
    private static void assertLoggedInAs(Activity login, String number) {
        PrefManager prefs = new PrefManager(login);
        assertFalse(prefs.isUserLogedOut("isLogin"));
        assertEquals(number, prefs.getPrefrences("mobno"));
        assertEquals(number, ConstantData.getLoginUserData(login, ConstantData.KEY_MOBILE_NO));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void flashCallLogsInWithTheCountryPicked() {
        ExotelLogin login = fromMenu(INTERNET, READ_PHONE_STATE, ACCESS_NETWORK_STATE);
        // Picking India turns the typed 9876543210 into +919876543210 instead of using the default
        // +1 prefix.
        AppFlow.pickCountry(login, "India");
        tapLogin(login, "9876543210");
        // Advances the clock by exactly the library's call delay, the point at which the flash
        // call is answered.
        AppFlow.idleFor(ExotelVerification.CALL_DELAY_MS);
        assertLoggedInAs(login, "+919876543210");
    }

    @Test
    public void missingPermissionIsRequestedAndNothingStarts() {
        ExotelLogin login = fromMenu(INTERNET, ACCESS_NETWORK_STATE);
        // The screen asks for the one permission that was not granted as soon as it opens.
        assertEquals(READ_PHONE_STATE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        tapLogin(login, "2015550123");
        // Even after the call delay the number field stays enabled, which shows that no
        // verification was started.
        AppFlow.idleFor(ExotelVerification.CALL_DELAY_MS);
        assertTrue(login.findViewById(R.id.edit_login_phoneno).isEnabled());
        AppFlow.click(login, R.id.lyout_call); // the call option does not ask first
        assertEquals("Request Fail", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.edit_login_phoneno).isEnabled());
        // None of these failures may store a login or close the screen.
        assertTrue(new PrefManager(login).isUserLogedOut("isLogin"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void numberWithLettersOrRejectedStoresNoLogin() {
        ExotelLogin login = fromMenu(INTERNET, READ_PHONE_STATE, ACCESS_NETWORK_STATE);
        // Letters are refused by the screen's own check, before any dialog or call starts.
        tapLogin(login, "98765abcde");
        assertEquals("Enter Valid Mobile Number", ((TextView) login.findViewById(R.id.edit_login_phoneno)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        tapLogin(login, "1234567890"); // +1 123...: no such number
        // The progress dialog shows while the call is pending and is dismissed once the delay
        // passes with no answer.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppFlow.idleFor(ExotelVerification.CALL_DELAY_MS);
        assertFalse(dialog.isShowing());
        assertEquals("Fail To Verify", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.edit_login_phoneno).isEnabled());
        AppFlow.click(login, R.id.lyout_resendSMS); // by SMS: no code is sent to it either
        // No countdown appears, since nothing was sent to the rejected number.
        assertEquals(View.GONE, login.findViewById(R.id.lyout_timeout).getVisibility());
        assertTrue(new PrefManager(login).isUserLogedOut("isLogin"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void resendSmsCountsDownAndTheReadCodeLogsIn() {
        ExotelLogin login = fromMenu(INTERNET, READ_PHONE_STATE, ACCESS_NETWORK_STATE);
        // The number is typed but not submitted; the resend option starts the SMS path on its own.
        AppFlow.type(login, R.id.edit_login_phoneno, "2015550124");
        AppFlow.click(login, R.id.lyout_resendSMS);
        TextView timer = login.findViewById(R.id.tvTimer);
        View callMe = login.findViewById(R.id.lyout_call);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // The countdown starts near 30 seconds, so right after the click it reads 00:2x or 00:3x,
        // e.g. 00:30 or 00:29.
        assertTrue(timer.getText().toString().matches("00:[23]\\d"));
        assertFalse(callMe.isClickable());

        AppFlow.idleFor(PhoneAuthProvider.SMS_DELAY_MS); // the SMS is read
        assertEquals(6, ((TextView) login.findViewById(R.id.lineField)).getText().length());
        assertLoggedInAs(login, "+12015550124");
        // Logging in does not unlock the call option early; only the end of the countdown does.
        assertFalse(callMe.isClickable());
        // 22 more seconds bring the countdown into its last ten seconds, shown as 00:0x, and 8
        // more end it.
        AppFlow.idleFor(22_000);
        assertTrue(timer.getText().toString().matches("00:0\\d"));
        AppFlow.idleFor(8_000);
        assertEquals(View.GONE, timer.getVisibility());
        assertTrue(callMe.isClickable());
    }
}

/*
 * Launches the app twice in one Robolectric run to check the splash's branch and its bookkeeping.
 * The first launch, logged out, asks for the login screen; the second, after the flag is set,
 * opens the grid and finishes.
 */
package talrino.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talrino.app.model.PrefManager;
import talrino.app.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startGoesToLoginWhenLoggedOutAndToTheVideosWhenLoggedIn() {
        Activity first = AppFlow.launch();
        assertEquals(MLoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // Overwrites the date the first launch wrote, so the later check proves that the second
        // launch left it alone.
        PrefManager prefs = new PrefManager(first);
        prefs.savePrefrences("InstallDate", "2020-01-01 00:00:00");
        prefs.saveLogin("isLogin", true);
        Activity second = AppFlow.launch();
        assertEquals(YouTubeActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
        // the install date is written on the first start only; every start is counted
        assertEquals("2020-01-01 00:00:00", prefs.getPrefrences("InstallDate"));
        // One count per launch, because both starts read and add to the same default-preferences
        // counter.
        assertEquals(2, Utils.getPref(second, "enter_time", 0));
    }
}

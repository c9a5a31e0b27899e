/*
 * Robolectric tests that drive the app's screens on the JVM and check one view helper. A tile
 * click is checked by the intent Robolectric records instead of starting it, and the membership
 * click by the alarm it leaves in the shadow AlarmManager. grid() gives the first two tests their
 * starting activity, which they expect to hold rvHome. The membership test turns the process exit
 * that its button triggers into a SecurityException for the length of the click, so the test can
 * go on and inspect the alarm. The hit-test case needs no activity, only a laid-out View.
 */
package talrino.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.security.Permission;

import talrino.app.model.PrefManager;
import talrino.app.utils.ViewUtils;

@RunWith(RobolectricTestRunner.class)
public class YouTubeActivityTest {
    /**
     * Stores the login flag as true, launches with AppFlow.launch() and takes one step with
     * AppFlow.next, returning whatever activity that step gives.
     */
    private Activity grid() {
        // Written before the launch so the first screen already sees the flag when it is created.
        new PrefManager(RuntimeEnvironment.getApplication()).saveLogin("isLogin", true);
        return AppFlow.next(AppFlow.launch());
    }

    @Test
    public void gridShowsEveryVideoInTwoColumnsAndATileOpensItsVideo() {
        Activity grid = grid();
        RecyclerView videos = grid.findViewById(R.id.rvHome);
        assertEquals(39, videos.getAdapter().getItemCount()); // every entry YouTubeActivity lists
        assertEquals(2, ((StaggeredGridLayoutManager) videos.getLayoutManager()).getSpanCount());
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so this
        // needs item 1 placed by the first layout pass.
        View tile = videos.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Top 10 Best 2020 New Thriller", ((TextView) tile.findViewById(R.id.tvTitle)).getText().toString());
        tile.performClick();
        // Robolectric records the intent given to startActivity instead of opening it, so the
        // tile's target is read from the intent itself.
        Intent watch = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=mBX1-Raqzqw", watch.getDataString());
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        Activity grid = grid();
        // The two arrays are paired by index: items[i] must open screens[i], so an entry added to
        // one needs its match at the same place in the other.
        int[] items = {R.id.upload, R.id.login, R.id.one};
        Class<?>[] screens = {UploadActivity.class, ExotelLogin.class, MPrivacyActivity.class};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns what the activity's onMenuItemSelected returned, so an id the
            // grid does not handle fails here before any screen is checked.
            assertTrue(shadowOf(grid).clickMenuItem(items[i]));
            Activity screen = AppFlow.next(grid);
            assertEquals(screens[i], screen.getClass());
        }
        // Started on their own from explicit intents, so the title and text checks do not depend
        // on what the menu loop returned.
        Activity upload = AppFlow.start(new Intent(grid, UploadActivity.class));
        assertEquals("Upload", upload.getTitle().toString());
        Activity privacy = AppFlow.start(new Intent(grid, MPrivacyActivity.class));
        // The statement must be the first child of the content frame, that is, the view the
        // activity set as its content; wrapping the TextView in another layout would make this
        // cast fail.
        TextView statement = (TextView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(privacy.getString(R.string.privacy_text), statement.getText().toString());
    }

    @Test
    public void membershipButtonSchedulesTheStartAndEndsTheProcess() {
        // setup() takes the activity through create, start and resume, so its button is laid out
        // and clickable.
        Activity membership = Robolectric.buildActivity(mMemberShipActivity.class).setup().get();
        // Kept and put back in finally, so later tests do not run with a manager that throws on
        // every exit.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // System.exit calls checkExit before the JVM stops, so throwing here turns the
            // button's exit into an exception that the catch below can check, with the status in
            // its message.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // A no-op so that this manager denies nothing else, including the setSecurityManager
            // call in finally, which asks for a permission check before the old manager can be
            // restored.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            membership.findViewById(R.id.btnClickHere).performClick();
            // fail throws an AssertionError, which the SecurityException catch does not take, so a
            // click that returns normally fails the test.
            fail("the process was not ended");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The exception stopped the click handler at System.exit, so this can only be an alarm the
        // handler set before exiting.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) membership.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // RTC means a wall-clock trigger time that does not wake the device; the PendingIntent
        // must also be an activity intent for MSplashBaseActivity.
        assertEquals(AlarmManager.RTC, alarm.type);
        assertTrue(shadowOf(alarm.operation).isActivityIntent());
        assertEquals(MSplashBaseActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void hitTestCountsTheTranslatedBoundsWithTheirEdges() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(10, 10, 50, 50);
        view.setTranslationX(5);
        view.setTranslationY(5); // now 15..55 both ways
        // (30, 30) is inside, and (55, 15) lies on the right and top edges yet counts, so edges
        // are inclusive. Against the untranslated 10..50 box, (12, 30) would be inside and (55,
        // 15) outside, so these asserts pass only with the translated bounds.
        assertTrue(ViewUtils.hitTest(view, 30, 30));
        assertTrue(ViewUtils.hitTest(view, 55, 15));
        assertFalse(ViewUtils.hitTest(view, 12, 30));
        // 56 is one past the bottom edge at 55.
        assertFalse(ViewUtils.hitTest(view, 30, 56));
    }
}

/*
 * The bookkeeping runs on every start before the branch, so a start that goes to login has already
 * counted itself. The splash stays open under the login screen and moves on only when that screen
 * returns RESULT_OK.
 */
package talrino.app;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import talrino.app.model.PrefManager;
import talrino.app.utils.Utils;

/**
 * The app's start. Records what the login screens later post (device id, install date, number of
 * opens), then opens the video grid, through MLoginActivity while nobody is logged in.
 */
public class MSplashBaseActivity extends AppCompatActivity {
    private static final int REQUEST_LOGIN = 4521;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefManager prefManager = new PrefManager(this);
        prefManager.savePrefrences("deviceID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        // getPrefrences gives "" for an unset key, so the date is written on the first start only
        // and later starts keep it.
        if (prefManager.getPrefrences("InstallDate").isEmpty()) {
            prefManager.savePrefrences("InstallDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        }
        // Kept in the default preferences, not in PrefManager's "talrino" store, and updated by
        // read-then-add, so the first start stores 1.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt("enter_time", Utils.getPref(this, "enter_time", 0) + 1).apply();

        if (prefManager.isUserLogedOut("isLogin")) {
            startActivityForResult(new Intent(this, MLoginActivity.class), REQUEST_LOGIN);
        } else {
            openVideos();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as the user backing out of login with RESULT_CANCELED, finishes
        // the splash without opening the videos.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            openVideos();
        } else {
            finish();
        }
    }

    private void openVideos() {
        // finish() right after starting the grid drops the splash from the back stack, so Back
        // from the grid does not return here.
        startActivity(new Intent(this, YouTubeActivity.class));
        finish();
    }
}

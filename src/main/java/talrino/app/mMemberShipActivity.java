/*
 * Offers a single button that restarts the app from the splash screen. Its handler asks the alarm
 * service to launch the splash activity a moment later and then ends the current process, so the
 * launch happens in a new process.
 */
package talrino.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class mMemberShipActivity extends AppCompatActivity {
    Button btnClickHere;
    private static final String TAG = "code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_ship);

        btnClickHere = findViewById(R.id.btnClickHere);
        btnClickHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Schedule a relaunch of the splash screen, then kill the process to restart the app
                Intent intent = new Intent(mMemberShipActivity.this, MSplashBaseActivity.class);
                // FLAG_CANCEL_CURRENT cancels any earlier pending intent with this request code
                // before making the new one, so repeated taps leave one scheduled launch.
                PendingIntent pendingIntent = PendingIntent.getActivity(mMemberShipActivity.this, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) mMemberShipActivity.this.getSystemService(Context.ALARM_SERVICE);
                // An RTC alarm at the current wall-clock time plus 100 ms fires almost at once,
                // but only after the exit below.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                // Runs only after the alarm is registered. The alarm service keeps the pending
                // intent outside this process, so the launch still fires after the exit.
                System.exit(0);
            }
        });
    }

}

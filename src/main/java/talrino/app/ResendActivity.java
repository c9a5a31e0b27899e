/*
 * The code request is sent as soon as the screen opens, and each tap on verify sends its own GET
 * with the typed code. Both answers count as success only when the body is "true", case ignored.
 * The caller learns the outcome only through the result code.
 */
package talrino.app;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aquery.AQuery;

import talrino.app.utils.ServerUtils;

/**
 * Verifies the number in the extra "MobNo" by a code that the app's own server sends. A right code
 * finishes with RESULT_OK; a wrong one is reported and the screen stays.
 */
public class ResendActivity extends AppCompatActivity {
    String mobNo;
    EditText edit_otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resend);
        mobNo = getIntent().getStringExtra("MobNo");
        edit_otp = findViewById(R.id.edit_otp);

        // Uri.encode turns the number's leading + into %2B, so a number like +12015550124 is not
        // read as starting with a space in the query.
        new AQuery(this).ajax(ServerUtils.SendOTPUrl + Uri.encode(mobNo))
                .get()
                .showLoading()
                .response((body, error) -> Toast.makeText(ResendActivity.this,
                        "true".equalsIgnoreCase(body) ? "OTP Sent" : "Could not send OTP", Toast.LENGTH_SHORT).show());

        // The typed code is appended without encoding, and each click starts a separate request.
        findViewById(R.id.btn_verify).setOnClickListener(v -> new AQuery(this)
                .ajax(ServerUtils.VerifyOTPUrl + Uri.encode(mobNo) + "&otp=" + edit_otp.getText().toString())
                .get()
                .showLoading()
                .response((body, error) -> {
                    // A failed request gives a null body, which fails equalsIgnoreCase and lands
                    // in the Wrong OTP branch, so the screen stays open.
                    if ("true".equalsIgnoreCase(body)) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(ResendActivity.this, "Wrong OTP", Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}

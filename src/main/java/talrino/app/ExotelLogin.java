/*
 * Verifies a mobile number and records a logged-in state when verification succeeds. The login
 * button and the call row check the typed digits, then openActivity builds an ExotelVerification
 * config and starts a flash call check whose outcome arrives in verifyListener. The resend row
 * instead calls StartPhoneNumberVerification, which runs Firebase phone auth through mCallbacks
 * and ends in signWithCredential. Each success path, including a RESULT_OK for request 5245 in
 * onActivityResult, saves "isLogin" and a mobile number through PrefManager and ConstantData, sets
 * RESULT_OK and finishes. On failure, each path re-enables the number field, and several also
 * dismiss the shared progressDialog.
 */
package talrino.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.exotel.verification.ConfigBuilder;
import com.exotel.verification.ExotelVerification;
import com.exotel.verification.Timer;
import com.exotel.verification.TimerListener;
import com.exotel.verification.VerificationListener;
import com.exotel.verification.contracts.Config;
import com.exotel.verification.contracts.VerificationFailed;
import com.exotel.verification.contracts.VerificationStart;
import com.exotel.verification.contracts.VerificationSuccess;
import com.exotel.verification.exceptions.ConfigBuilderException;
import com.exotel.verification.exceptions.PermissionNotGrantedException;
import com.exotel.verification.exceptions.VerificationAlreadyInProgressException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.poovam.pinedittextfield.LinePinField;
import com.rilixtech.widget.countrycodepicker.Country;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import talrino.app.constant.ConstantData;
import talrino.app.model.PrefManager;

public class ExotelLogin extends AppCompatActivity {
    /**
     * Passed as the method argument to openActivity by both the login button and the call row.
     */
    public static final String FLASHCALL = "flashcall";
    public static final String INTENT_PHONENUMBER = "phonenumber";
    public static final String INTENT_METHOD = "method";

    EditText edit_mobno, edit_country;
    RelativeLayout lyout_login, lyout_timeout;
    LinearLayout lyout_resendSMS, lyout_call;
    TextView tvverifynumber, tvDesc, tvCallme;
    /**
     * mVerificationId is filled by onCodeSent, and phoneno by StartPhoneNumberVerification, which
     * uses it in the overlay's labels.
     */
    String mVerificationId, phoneno;
    FirebaseAuth mAuth;
    ProgressDialog progressDialog;
    /**
     * Built in onCreate and handed to verifyPhoneNumber, so it must be set before the resend row
     * can start a Firebase check.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    CountryCodePicker ccp;
    Button btn_login, btn_login2;
    /**
     * Read from the "deviceID" preference at the end of onCreate.
     */
    String IMEI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exotel_login);
        // The dialog cannot be cancelled by the user, so only the code's own dismiss calls close
        // it once a verification ends.
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage("Loading");
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);

        edit_mobno = findViewById(R.id.edit_login_phoneno);
        edit_country = findViewById(R.id.edit_login_country);
        lyout_login = findViewById(R.id.lyout_login);
        lyout_timeout = findViewById(R.id.lyout_timeout);
        lyout_resendSMS = findViewById(R.id.lyout_resendSMS);
        lyout_call = findViewById(R.id.lyout_call);
        tvverifynumber = findViewById(R.id.tvverifynumber);
        tvDesc = findViewById(R.id.tvDesc);
        tvCallme = findViewById(R.id.tvCallme);
        // otp_view is a field declared lower in the class; it shows the SMS code when Firebase
        // completes verification.
        otp_view = findViewById(R.id.lineField);
        ccp = findViewById(R.id.ccp);
        btn_login = findViewById(R.id.btn_login);

        // Swallow clicks so the views behind the timeout overlay stay inactive
        lyout_timeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mAuth = FirebaseAuth.getInstance();
        mAuth.setLanguageCode("en");
        // Firebase reports the outcome of verifyPhoneNumber through these three callbacks, all on
        // this activity.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
                // The try keeps any failure while filling the pin field from stopping the sign-in
                // call below it.
                try {
                    otp_view.setText("" + phoneAuthCredential.getSmsCode());
                } catch (Exception e) {
                    Log.e("err", "" + e.getStackTrace());
                }
                // Completion hands the credential straight to signWithCredential without any user
                // input.
                signWithCredential(phoneAuthCredential);
            }

            @Override
            public void onVerificationFailed(@NonNull FirebaseException e) {
                Log.i("ERRR", "" + e.fillInStackTrace());
                // Turns the inputs back on and hides the countdown and the overlay so the user can
                // try again.
                btn_login.setEnabled(true);
                edit_mobno.setEnabled(true);
                findViewById(R.id.tvTimer).setVisibility(View.GONE);
                lyout_timeout.setVisibility(View.GONE);
                Toast.makeText(ExotelLogin.this, "Verification failed or not valid mobile number entered", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCodeSent(@NonNull String verificationId, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                Toast.makeText(ExotelLogin.this, "OTP Sent", Toast.LENGTH_LONG).show();
                // The verification id and resend token are kept in fields once Firebase reports
                // that a code was sent.
                mVerificationId = verificationId;
                mResendToken = forceResendingToken;
                super.onCodeSent(verificationId, forceResendingToken);
            }
        };

        // The field starts with the picker's default code with a plus sign; after a pick it shows
        // the country name with its phone code in brackets.
        edit_country.setText("" + ccp.getDefaultCountryCodeWithPlus());
        edit_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ccp.callOnClick();
                // The change listener is set each time the field is clicked, right after the
                // picker is opened.
                ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                    @Override
                    public void onCountrySelected(Country selectedCountry) {
                        edit_country.setText(selectedCountry.getName() + " " + "(" + selectedCountry.getPhoneCode() + ")");
                    }
                });
            }
        });

        // Asks for any missing permission from FLASHCALL_PERMISSIONS as soon as the screen opens.
        tryAndPrefillPhoneNumber();

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exactly 10 characters are required here, and isValidMobile then rejects ASCII
                // letters: "9876500000" passes both, while "98765abcde" has length 10 but fails
                // the second check.
                if (edit_mobno.getText().toString().length() != 10) {
                    edit_mobno.setError("Enter Valid Mobile Number");
                    edit_mobno.requestFocus();
                } else if (isValidMobile(edit_mobno.getText().toString())) {
                    // The flash call starts only when every permission in FLASHCALL_PERMISSIONS is
                    // granted; otherwise they are requested with code 2252, and the user must tap
                    // again after granting.
                    List<String> missingPermission = getMissingPermissions(FLASHCALL_PERMISSIONS);
                    if (missingPermission.isEmpty()) {
                        progressDialog.show();
                        edit_mobno.setEnabled(false);
                        // The number sent is the selected country code with a plus sign followed
                        // by the typed digits.
                        openActivity(ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString(), FLASHCALL);
                    } else {
                        if (needPermissionsRationale(missingPermission))
                            Toast.makeText(ExotelLogin.this, "This application needs permissions to read your calls to automatically verify your phone, you may disable the permissions once you have been verified.", Toast.LENGTH_LONG).show();
                        ActivityCompat.requestPermissions(ExotelLogin.this, missingPermission.toArray(new String[missingPermission.size()]), 2252);
                    }
                } else {
                    edit_mobno.setError("Enter Valid Mobile Number");
                    edit_mobno.requestFocus();
                }
            }
        });

        lyout_resendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row skips the length and permission checks and starts Firebase SMS
                // verification directly.
                StartPhoneNumberVerification(ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
            }
        });

        lyout_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the login button, this row accepts 10 or more characters (isValidMobile
                // caps them at 13) and does not check permissions before starting the flash call.
                if (edit_mobno.getText().toString().length() >= 10) {
                    if (isValidMobile(edit_mobno.getText().toString())) {
                        progressDialog.show();
                        edit_mobno.setEnabled(false);
                        openActivity(ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString(), FLASHCALL);
                    } else {
                        edit_mobno.setError("Enter Valid Mobile Number");
                        edit_mobno.requestFocus();
                    }
                } else {
                    edit_mobno.setError("Enter Valid Mobile Number");
                    edit_mobno.requestFocus();
                }
            }
        });

        IMEI = new PrefManager(ExotelLogin.this).getPrefrences("deviceID");
        Log.e("imei-->>", IMEI);
    }

    /**
     * Builds a new config and ExotelVerification on every call, replacing the config and
     * eVerification fields. If building fails, or starting throws for missing permission or a
     * verification already in progress, the dialog is dismissed and the field re-enabled so the
     * user can retry.
     */
    private void openActivity(String phoneNumber, String method) {
        try {
            config = new ConfigBuilder(
                    "YOUR_APPLICATION_ID",
                    "YOUR_APPLICATION_SECRET",
                    "YOUR_ACCOUNT_SID",
                    getApplicationContext()).Build();

        } catch (ConfigBuilderException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            edit_mobno.setEnabled(true);
            Toast.makeText(this, "Request Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            eVerification = new ExotelVerification(config);
            // The listener's callbacks decide the final result; this call only starts the check,
            // with 60000 as its third argument.
            eVerification.startVerification(new verifyListener(), phoneNumber, 60000);
        } catch (PermissionNotGrantedException | VerificationAlreadyInProgressException e) {
            progressDialog.dismiss();
            edit_mobno.setEnabled(true);
            Toast.makeText(this, "Request Fail", Toast.LENGTH_SHORT).show();
        }
        Timer tmr = new Timer();
        tmr.setTimerListener(new TimerListener() {
            @Override
            public void getTimerTick(long tick) {
            }
        });
    }

    /**
     * Parses a fixed ten-digit sample number with the network's country ISO as the region, keeps
     * only the country calling code, and writes it with a plus sign into the number field; a
     * region of "in" gives "+91".
     */
    private void setCountryCode() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        String countryIso = telephonyManager.getNetworkCountryIso();
        Log.e("CountryCode", "" + countryIso);
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber sampleNumber = phoneUtil.parse("9876543210", countryIso.toUpperCase());
            Log.e("CountryCode", "" + sampleNumber.getCountryCode());
            edit_mobno.setText("+" + sampleNumber.getCountryCode());
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
    }

    /**
     * Signs in to Firebase with the credential. On success it stores the login flag and the
     * Firebase user's number, then finishes with RESULT_OK. On failure it re-enables the button
     * and the field.
     */
    public void signWithCredential(PhoneAuthCredential phoneAuthCredential) {

        mAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    FirebaseUser firebaseUser = task.getResult().getUser();

                    progressDialog.dismiss();

                    new PrefManager(ExotelLogin.this).saveLogin("isLogin", true);
                    // On this path the stored number comes from the Firebase user. The flash call
                    // paths instead store the picked country's code plus the typed digits.
                    new PrefManager(ExotelLogin.this).savePrefrences("mobno",  firebaseUser.getPhoneNumber());
                    ConstantData.setLoginUserData(ExotelLogin.this, ConstantData.KEY_MOBILE_NO, firebaseUser.getPhoneNumber());
                    SetData(firebaseUser);
                    ConstantData.getLoginUserData(ExotelLogin.this, ConstantData.KEY_MOBILE_NO);
                    // The result must be set before finish so the calling screen receives
                    // RESULT_OK.
                    setResult(RESULT_OK, new Intent());
                    ExotelLogin.this.finish();
                } else {
                    btn_login.setEnabled(true);
                    edit_mobno.setEnabled(true);
                    progressDialog.dismiss();
                    Toast.makeText(ExotelLogin.this, "Fail To Verify", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Formats the current time without keeping it and calls isUserLogedOut on "isLogin",
     * discarding its result; the argument is not read.
     */
    private void SetData(FirebaseUser firebaseUser) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        Date date = new Date();
        dateFormat.format(date);
        new PrefManager(ExotelLogin.this).isUserLogedOut("isLogin");
    }

    /**
     * Same steps as SetData; the number argument is not read.
     */
    private void SetDataFlash(String mobNo) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        Date date = new Date();
        dateFormat.format(date);
        new PrefManager(ExotelLogin.this).isUserLogedOut("isLogin");
    }

    /**
     * Starts a 30-second countdown that ticks once per second, greys and locks the call row until
     * it ends, shows the overlay, then asks Firebase to verify the number with a 60-second
     * timeout.
     */
    public void StartPhoneNumberVerification(String phone) {
        new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                TextView tvTimer = findViewById(R.id.tvTimer);
                // The seconds are zero-padded: 30000 ms shows "00:30", 9500 ms shows "00:09".
                tvTimer.setText(String.format(Locale.US, "00:%02d", millisUntilFinished / 1000));
            }

            public void onFinish() {
                findViewById(R.id.tvTimer).setVisibility(View.GONE);
                // When the countdown ends, the call row is unlocked and its text turns black
                // again, so the flash call becomes available after 30 seconds.
                lyout_call.setClickable(true);
                tvCallme.setTextColor(Color.parseColor("#000000"));
            }
        }.start();
        phoneno = phone;
        lyout_call.setClickable(false);
        tvCallme.setTextColor(Color.parseColor("#B0B0B0"));
        findViewById(R.id.tvTimer).setVisibility(View.VISIBLE);
        tvverifynumber.setText("Verify " + phoneno);
        tvDesc.setText("waiting to automatically detect an SMS sent to " + phoneno + ".");
        lyout_timeout.setVisibility(View.VISIBLE);
        // Results arrive later through mCallbacks, not through a return value.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 60, TimeUnit.SECONDS, this, mCallbacks);
    }

    /**
     * Rejects any ASCII letter, and accepts lengths 7 to 13: "1234567" passes, while "123456",
     * "98765abcde" and a 14-character string fail.
     */
    private boolean isValidMobile(String phone) {
        boolean check = false;
        // The whole string is matched, so any single letter fails it, while characters such as
        // '+', '-' or spaces are not rejected.
        if (!Pattern.matches(".*[a-zA-Z].*", phone)) {
            if (phone.length() <= 6 || phone.length() > 13) {
                check = false;
            } else {
                check = true;
            }
        } else {
            check = false;
        }
        return check;
    }

    Config config;
    ExotelVerification eVerification;
    LinePinField otp_view;
    /**
     * INTERNET and ACCESS_NETWORK_STATE are normal permissions granted at install, so in practice
     * READ_PHONE_STATE is the one that may be missing at runtime.
     */
    private static final String[] FLASHCALL_PERMISSIONS = {
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
    };

    /**
     * Only requests whichever of FLASHCALL_PERMISSIONS are missing, first showing a toast if the
     * system says a rationale is due; nothing is written to the number field here.
     */
    private void tryAndPrefillPhoneNumber() {
        List<String> missingPermission = getMissingPermissions(FLASHCALL_PERMISSIONS);
        if (!missingPermission.isEmpty()) {
            if (needPermissionsRationale(missingPermission))
                Toast.makeText(this, "This application needs permissions to read your calls to automatically verify your phone, you may disable the permissions once you have been verified.", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this, missingPermission.toArray(new String[missingPermission.size()]), 2252);
        }
    }

    /**
     * Returns true as soon as any missing permission needs a rationale, and false for an empty
     * list.
     */
    private boolean needPermissionsRationale(List<String> missingPermission) {
        for (String perm : missingPermission)
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm))
                return true;
        return false;
    }

    /**
     * Keeps the input order; an empty result means every listed permission is granted.
     */
    private List<String> getMissingPermissions(String[] permissions) {
        List<String> missingPermission = new ArrayList<>();
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED)
                missingPermission.add(permission);
        return missingPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is checked, for any request code. A grant loops back to request
        // whatever is still missing. A denial that still allows a rationale shows a toast and asks
        // again. Any other denial ends silently.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            tryAndPrefillPhoneNumber();
        else if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            Toast.makeText(this, "This application needs permission to read your phone number to automatically pre-fill it", Toast.LENGTH_LONG).show();
            tryAndPrefillPhoneNumber();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A RESULT_OK for request 5245 stores the same login data as a flash call success; any
        // other result code restores the input and dismisses the dialog.
        if (requestCode == 5245) {
            if (resultCode == RESULT_OK) {
                new PrefManager(ExotelLogin.this).saveLogin("isLogin", true);
                new PrefManager(ExotelLogin.this).savePrefrences("mobno", ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
                ConstantData.setLoginUserData(ExotelLogin.this, ConstantData.KEY_MOBILE_NO, ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
                SetDataFlash(ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
                ConstantData.getLoginUserData(ExotelLogin.this, ConstantData.KEY_MOBILE_NO);
                setResult(RESULT_OK, new Intent());
                ExotelLogin.this.finish();
            } else {
                edit_mobno.setEnabled(true);
                progressDialog.dismiss();
                Toast.makeText(ExotelLogin.this, "Fail To Verify", Toast.LENGTH_SHORT).show();
            }
        }
        // Called for every request code, so requests other than 5245 still reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the outcome of startVerification. On success the number stored is the picked
     * country's code plus the typed digits, not a number returned by the verification.
     */
    class verifyListener implements VerificationListener {
        @Override
        public void onVerificationStarted(VerificationStart vStart) {
            Log.i("Verification", "Verification Started!");
        }

        @Override
        public void onVerificationSuccess(VerificationSuccess vSuccess) {
            Log.i("Verification", "Verification Successful!");
            new PrefManager(ExotelLogin.this).saveLogin("isLogin", true);
            new PrefManager(ExotelLogin.this).savePrefrences("mobno", ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
            ConstantData.setLoginUserData(ExotelLogin.this, ConstantData.KEY_MOBILE_NO, ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
            SetDataFlash(ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
            ConstantData.getLoginUserData(ExotelLogin.this, ConstantData.KEY_MOBILE_NO);
            setResult(RESULT_OK, new Intent());
            // The activity is finished before the dialog is dismissed.
            ExotelLogin.this.finish();
            progressDialog.dismiss();
        }

        @Override
        public void onVerificationFailed(VerificationFailed vFailed) {
            progressDialog.dismiss();
            edit_mobno.setEnabled(true);
            Toast.makeText(ExotelLogin.this, "Fail To Verify", Toast.LENGTH_SHORT).show();
            // The request id, error code, message and misc data are joined with no-break spaces.
            Log.i("Verification", "Verification Failed:\u00A0 " + vFailed.getRequestID() + "\u00A0 " + vFailed.getErrorCode() + "\u00A0 " + vFailed.getErrorMessage() + "\u00A0 " + vFailed.getMiscData());
        }
    }
}

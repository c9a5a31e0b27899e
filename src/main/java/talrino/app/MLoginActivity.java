/*
 * Runs phone-number login: the user types a number, Firebase phone auth sends an SMS code, and the
 * code (typed into the pin view or auto-detected) becomes a credential that signs the user in. On
 * sign-in the number and a login flag go to two preference stores, then CallSaveAPI posts device
 * and usage details. Unless the server answers "false", the afterSave step either finishes at once
 * with RESULT_OK or first asks the subscription endpoint and stores its answer. ResendActivity
 * results, request 5245 results and verifyListener success feed the same store, post and check
 * sequence. mVerificationId from onCodeSent must exist before a pin can be turned into a
 * credential.
 */
package talrino.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.aquery.AQuery;
import com.exotel.verification.VerificationListener;
import com.exotel.verification.contracts.VerificationFailed;
import com.exotel.verification.contracts.VerificationStart;
import com.exotel.verification.contracts.VerificationSuccess;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.rilixtech.widget.countrycodepicker.Country;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import talrino.app.Helper.SplashList;
import talrino.app.constant.ConstantData;
import talrino.app.model.PrefManager;
import talrino.app.utils.ServerUtils;
import talrino.app.utils.Utils;

/**
 * On every completed login path the activity finishes with RESULT_OK and an empty Intent, whatever
 * the subscription answer, so the caller only learns that login finished.
 */
public class MLoginActivity extends AppCompatActivity {

    FirebaseAuth mAuth;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Filled by onCodeSent and read by the pin listener; if a pin is entered before any code was
     * sent it is still null, and the exception from building the credential is caught there.
     */
    String mVerificationId;
    RelativeLayout lyout_login;
    LinearLayout lyout_resendSMS;
    /**
     * Full-screen overlay shown by StartPhoneNumberVerification while an SMS is awaited; only the
     * failure paths hide it again.
     */
    RelativeLayout lyout_timeout;
    Button btn_login;
    TextView tvverifynumber, tvDesc;
    PinEntryEditText otp_view;
    CountryCodePicker ccp;
    EditText edit_mobno, edit_country;
    /**
     * Last full number passed to StartPhoneNumberVerification, used only in the two status texts.
     */
    String phoneno;
    ProgressDialog progressDialog;
    /**
     * Read once in onCreate from the "deviceID" preference and sent as the "imei" field of every
     * save post.
     */
    String IMEI;
    // Set after each SetData or SetDataFlash: the subscription check or finish that CallSaveAPI
    // runs once the server has not refused the number.
    Runnable afterSave;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        // Not cancelable, so the user cannot dismiss it while a sign-in or subscription request is
        // running; the pin listener shows it, and signWithCredential or CheckIsSubscribed dismiss
        // it.
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage("Loading");
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);

        edit_mobno = findViewById(R.id.edit_login_phoneno);
        edit_country = findViewById(R.id.edit_login_country);
        lyout_login = findViewById(R.id.lyout_login);
        lyout_timeout = findViewById(R.id.lyout_timeout);
        lyout_resendSMS = findViewById(R.id.lyout_resendSMS);
        tvverifynumber = findViewById(R.id.tvverifynumber);
        tvDesc = findViewById(R.id.tvDesc);
        otp_view = findViewById(R.id.txt_pin_entry);
        ccp = findViewById(R.id.ccp);
        btn_login = findViewById(R.id.btn_login);
        lyout_timeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // consumes clicks on the overlay
            }
        });


        mAuth = FirebaseAuth.getInstance();
        // Firebase uses this language for the verification SMS it sends.
        mAuth.setLanguageCode("en");
        // onVerificationCompleted fills the pin view, so auto-detected codes reach Firebase
        // through the pin-entered listener; it signs in itself only when there is no code.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {

                try {

                    // getSmsCode can be null when Firebase verifies without an SMS; any exception
                    // from filling the pin view is only logged so the null check below still runs.
                    otp_view.setText(phoneAuthCredential.getSmsCode());

                } catch (Exception e) {

                    Log.e("err", "" + e.getLocalizedMessage());
                }
                if (phoneAuthCredential.getSmsCode() == null) signWithCredential(phoneAuthCredential);
            }

            @Override
            public void onVerificationFailed(@NonNull FirebaseException e) {
                Log.i("ERRR", "" + e.fillInStackTrace());
                // Re-enable the inputs disabled on submit and hide the overlay over them so the
                // user can correct the number and retry.
                btn_login.setEnabled(true);
                edit_mobno.setEnabled(true);
                lyout_timeout.setVisibility(View.GONE);
                Toast.makeText(MLoginActivity.this, "Verification failed or not valid mobile number entered", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCodeSent(@NonNull String vid, @NonNull PhoneAuthProvider.ForceResendingToken token) {
                Toast.makeText(MLoginActivity.this, "OTP Sent", Toast.LENGTH_LONG).show();

                // Both values come only from this callback; the pin listener needs the id to pair
                // the typed code with this verification request.
                mVerificationId = vid;
                mResendToken = token;
                super.onCodeSent(vid, token);
            }
        };


        otp_view.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence s) {

                try {
                    // Shown before the sign-in starts; signWithCredential dismisses it on success
                    // and on failure, and the catch below dismisses it when the credential cannot
                    // be built.
                    progressDialog.show();

                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, s.toString());
                    signWithCredential(credential);


                } catch (Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(MLoginActivity.this, "Fail to verify Or Invalid OTP", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // After a pick this field shows "Name (code)", and every number built in this class uses
        // the picked code.
        edit_country.setText(ccp.getDefaultCountryCodeWithPlus() + "");
        edit_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change listener is attached right after the picker is opened, before the
                // user picks, so the pick updates this field.
                ccp.callOnClick();


                ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                    @Override
                    public void onCountrySelected(Country selectedCountry) {
                        edit_country.setText(selectedCountry.getName() + " (" + selectedCountry.getPhoneCode() + ")");
                    }
                });
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A length of exactly 10 is required first, so isValidMobile's 7 to 13 range only
                // adds its letter check here. For example "98765 4321" is 10 characters with no
                // letter and passes both checks.
                if(edit_mobno.getText().toString().length()!=10){

                    edit_mobno.setError("Enter Valid Mobile Number");
                    edit_mobno.requestFocus();
                    return;

                }else{

                    if(isValidMobile(edit_mobno.getText().toString())){

                        // Both stay disabled until a failure callback or a failed ResendActivity
                        // result turns them back on.
                        btn_login.setEnabled(false);
                        edit_mobno.setEnabled(false);

                        // The number uses the country code picked in the country field, the default
                        // one until a pick. For example, "+1" plus "5551234567" gives
                        // "+15551234567".
                        StartPhoneNumberVerification(ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());

                    }else{

                        edit_mobno.setError("Enter Valid Mobile Number");
                        edit_mobno.requestFocus();
                        return;
                    }

                }

            }
        });

        lyout_resendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MLoginActivity.this, ResendActivity.class);
                // ResendActivity gets the same full number the button builds; its outcome comes
                // back to onActivityResult under request code 8978.
                intent.putExtra("MobNo", ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
                startActivityForResult(intent, 8978);


            }
        });

        IMEI = new PrefManager(this).getPrefrences("deviceID");
        Log.e("imei-->>", IMEI);
    }



    /**
     * Returns true at the first denied permission for which the platform says a rationale should
     * be shown; an empty list gives false.
     */
    private boolean needPermissionsRationale(List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects, in input order, each permission not yet granted to the application context; the
     * list is empty when all are granted.
     */
    private List<String> getMissingPermissions(String[] permissions) {
        List<String> missingPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;

    }



    /**
     * Turns the network's ISO country (for example "in", uppercased to "IN") into its calling code
     * by parsing a fixed national number for that region, then writes "+" and the code (here
     * "+91") into the mobile field.
     */
    private void setCountryCode() {

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getNetworkCountryIso();
        Log.e("CountryCode", "" + countryCodeValue);
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();


        // parses a sample number to find the calling code of the network's country
        Phonenumber.PhoneNumber sampleNumber = null;
        try {
            // With an empty or unknown region, libphonenumber cannot place a number without a
            // leading "+" and throws NumberParseException, which is only printed, leaving the
            // field unchanged.
            sampleNumber = phoneUtil.parse("9876543210", countryCodeValue.toUpperCase());
            Log.e("CountryCode", "" + sampleNumber.getCountryCode());
            edit_mobno.setText("+" + sampleNumber.getCountryCode());
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }


    }


    public void signWithCredential(PhoneAuthCredential credential) {
        // Passing the activity scopes the listener to it, so the Tasks API drops it when the
        // activity stops and no result is delivered after that.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {

                    FirebaseUser firebaseUser = task.getResult().getUser();
                    progressDialog.dismiss();
                    new PrefManager(MLoginActivity.this).saveLogin("isLogin", true);
                    // The number is stored twice, as "mobno" in PrefManager and under
                    // KEY_MOBILE_NO in ConstantData; SetData reads the second, so these writes
                    // must come before it.
                    new PrefManager(MLoginActivity.this).savePrefrences("mobno", firebaseUser.getPhoneNumber());
                    ConstantData.setLoginUserData(MLoginActivity.this, ConstantData.KEY_MOBILE_NO, firebaseUser.getPhoneNumber());


                    // The subscription check below waits for SetData's server response, and does
                    // not run when the server refuses the number.
                    SetData(firebaseUser);


                    // Read once here and captured by the lambda, so a later change to the stored
                    // number does not alter which number the subscription check asks about.
                    String MobileNo = ConstantData.getLoginUserData(MLoginActivity.this, ConstantData.KEY_MOBILE_NO);
                    // Assigned after SetData has started the request; CallSaveAPI reads afterSave
                    // only inside its response callback.
                    afterSave = () -> {
                        // A missing flag counts as not subscribed, so the server is asked; a
                        // stored true skips the request and finishes directly.
                        if (!new PrefManager(MLoginActivity.this).getPrefrences_bool(ConstantData.isSubscribe, false)) {

                            CheckIsSubscribed(MobileNo);

                        } else {

                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    };
                } else {
                    // The overlay is left as it is here; only the inputs and the progress dialog
                    // are reset.
                    btn_login.setEnabled(true);
                    edit_mobno.setEnabled(true);
                    progressDialog.dismiss();
                    Toast.makeText(MLoginActivity.this, "Fail To Verify", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the device and usage details for this number. A response of "false" in any case logs
     * the user out again and keeps them on this screen with a notice. Any other response, or none,
     * runs afterSave.
     */
    private void CallSaveAPI(final String mobileNo) {
        AQuery androidAQuery = new AQuery(this);
        Map<String, String> params = new HashMap<String, String>();

        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        // Formats the current device time with 24-hour hours and seconds in the default time zone,
        // sent as "lastDate".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c);

        params.put("mobile", mobileNo);
        params.put("imei", IMEI);
        params.put("city", "");
        params.put("state", "");
        params.put("installDate", new PrefManager(this).getPrefrences("InstallDate"));
        params.put("lastDate", "" + formattedDate);
        // Counter from the "enter_time" preference, 0 when never stored.
        params.put("totalOpen", "" + Utils.getPref(this, "enter_time", 0));
        params.put("longitude", "" + Utils.getPref(this, "longi", ""));
        params.put("altitude", "" + Utils.getPref(this, "lat", ""));
        androidAQuery.ajax(ServerUtils.SaveUrl)
                .postForm(params)
                .showLoading()
                .response((body, error) -> {
                    Log.i("CallSaveAPI", "LOGIN-->" + body);
                    if (body != null) {
                        try {
                            if (body.equalsIgnoreCase("false")) {
                                // Only the login flag is cleared; the numbers stored under "mobno"
                                // and KEY_MOBILE_NO stay, and afterSave does not run.
                                new PrefManager(MLoginActivity.this).saveLogin("isLogin", false);
                                Toast.makeText(MLoginActivity.this, "You are not registered,! We are not currently accepting new users", Toast.LENGTH_SHORT).show();
                            } else {
                                afterSave.run();
                            }


                        } catch (Exception e) {
                        }
                    } else {
                        afterSave.run();
                    }

                });
    }

    /**
     * Posts the number stored under KEY_MOBILE_NO, which signWithCredential writes just before
     * calling this.
     */
    private void SetData(FirebaseUser firebaseUser) {

        String mobno = ConstantData.getLoginUserData(MLoginActivity.this, ConstantData.KEY_MOBILE_NO);


        CallSaveAPI(mobno);


    }

    /**
     * Posts the number stored under KEY_MOBILE_NO; each caller writes that key with the same
     * rebuilt number first.
     */
    private void SetDataFlash(String mobno_) {

        String mobno = ConstantData.getLoginUserData(MLoginActivity.this, ConstantData.KEY_MOBILE_NO);


        CallSaveAPI(mobno);
    }

    public void StartPhoneNumberVerification(String phoneno_) {
        phoneno = phoneno_;
        tvverifynumber.setText("Verify " + phoneno);
        tvDesc.setText("waiting to automatically detect an SMS sent to " + phoneno + ".");
        lyout_timeout.setVisibility(View.VISIBLE);
        // Firebase gives up auto-detection after 60 seconds; the callbacks report the sent code,
        // an automatic verification or a failure. The number must carry its leading "+" and
        // country code.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneno, 60, TimeUnit.SECONDS, this, mCallbacks);
    }


    /**
     * Rejects any ASCII letter in either case and accepts lengths 7 to 13 inclusive; digits are not
     * otherwise checked.
     */
    private boolean isValidMobile(String phone) {
        // Pattern.matches needs the whole string to match, hence the ".*" on both sides to find a
        // letter anywhere.
        boolean hasLetter = Pattern.matches(".*[a-zA-Z].*", phone);

        if (!hasLetter) {
            // For example "123456" (6 characters) is rejected, "1234567" (7) accepted and a
            // 14-character string rejected.
            if (phone.length() > 6 && phone.length() <= 13) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }


    }

    /**
     * Both request codes treat RESULT_OK as a verified number and run the same store, post and
     * subscription-check sequence. The number is rebuilt from the picked code and the current
     * field text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 5245) {
            if (resultCode == RESULT_OK) {

                new PrefManager(this).saveLogin("isLogin", true);
                new PrefManager(this).savePrefrences("mobno", ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
                ConstantData.setLoginUserData(MLoginActivity.this, ConstantData.KEY_MOBILE_NO, ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
                // The number is rebuilt from the picked code and the current field text, so
                // editing the field after verification would change what is stored.
                SetDataFlash(ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());

                String MobileNo = ConstantData.getLoginUserData(MLoginActivity.this, ConstantData.KEY_MOBILE_NO);
                // Same check as in signWithCredential: unknown subscription state queries the
                // server, a stored true finishes at once.
                afterSave = () -> {
                    if (!new PrefManager(this).getPrefrences_bool(ConstantData.isSubscribe, false)) {

                        CheckIsSubscribed(MobileNo);
                    } else {

                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                };
            } else {
                edit_mobno.setEnabled(true);
                // This branch does not re-enable the button or hide the overlay, unlike the 8978
                // failure branch.
                progressDialog.dismiss();
                Toast.makeText(MLoginActivity.this, "Fail To Verify", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 8978) {
            if (resultCode == RESULT_OK) {

                new PrefManager(this).saveLogin("isLogin", true);
                new PrefManager(this).savePrefrences("mobno", ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
                ConstantData.setLoginUserData(MLoginActivity.this, ConstantData.KEY_MOBILE_NO, ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
                SetDataFlash(ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());

                String MobileNo = ConstantData.getLoginUserData(MLoginActivity.this, ConstantData.KEY_MOBILE_NO);
                afterSave = () -> {
                    if (!new PrefManager(this).getPrefrences_bool(ConstantData.isSubscribe, false)) {

                        CheckIsSubscribed(MobileNo);
                    } else {

                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                };
            } else {
                btn_login.setEnabled(true);
                edit_mobno.setEnabled(true);
                // Returns the screen to its pre-submit state so the user can edit the number and
                // try again.
                lyout_timeout.setVisibility(View.GONE);

                Toast.makeText(MLoginActivity.this, "Fail To Verify", Toast.LENGTH_SHORT).show();
            }

        }
        // Called after both branches, so the superclass still gets every result.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Every outcome ends the activity with RESULT_OK; only what is stored under isSubscribe
     * differs. A "success" reply with subscribed "1" or "true" in any case stores true; any other
     * reply, no body, or a parse failure stores false.
     */
    private void CheckIsSubscribed(String mobileNo) {
        AQuery androidAQuery = new AQuery(this);
        // Uri.encode escapes the "+" of the number, for example "+15551234567" is sent as
        // "%2B15551234567", so it is not read as a space in the query.
        String URL = ServerUtils.SplashUrl + "?mobile=" + Uri.encode(mobileNo);
        androidAQuery.ajax(URL)
                .get()
                .showLoading()
                .response((body, error) -> {
                    // Dismissed before any parsing so the dialog is gone on every branch below.
                    progressDialog.dismiss();
                    if (body != null) {
                        try {

                            JsonParser parser = new JsonParser();
                            JsonElement json = parser.parse(body);
                            Gson gson = new Gson();
                            Type listType = new TypeToken<SplashList>() {
                            }.getType();

                            // A body that is not JSON, or a reply with a null type, res or
                            // subscribed field, throws here or below and lands in the catch, which
                            // stores false.
                            SplashList splashList = gson.fromJson(json, listType);

                            if (splashList.getType().equalsIgnoreCase("success")) {


                                if (splashList.getRes().getSubscribed().equalsIgnoreCase("1") || splashList.getRes().getSubscribed().equalsIgnoreCase("true")) {
                                    new PrefManager(MLoginActivity.this).savePrefrences(ConstantData.isSubscribe, true);
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    new PrefManager(MLoginActivity.this).savePrefrences(ConstantData.isSubscribe, false);
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            } else {
                                new PrefManager(MLoginActivity.this).savePrefrences(ConstantData.isSubscribe, false);
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }


                        } catch (Exception e) {
                            new PrefManager(MLoginActivity.this).savePrefrences(ConstantData.isSubscribe, false);
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        new PrefManager(MLoginActivity.this).savePrefrences(ConstantData.isSubscribe, false);
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                });
    }

    /**
     * Callbacks for the Exotel verification SDK; success runs the same store, post and
     * subscription-check sequence as Firebase sign-in.
     */
    class verifyListener implements VerificationListener {

        @Override
        public void onVerificationStarted(VerificationStart verificationStart) {
            Log.i("Verification", "Verification Started!");
        }


        @Override
        public void onVerificationSuccess(VerificationSuccess verificationSuccess) {
            Log.i("Verification", "Verification Successful!");
            new PrefManager(MLoginActivity.this).saveLogin("isLogin", true);
            new PrefManager(MLoginActivity.this).savePrefrences("mobno", ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
            ConstantData.setLoginUserData(MLoginActivity.this, ConstantData.KEY_MOBILE_NO, ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
            // The number is built from the picker and field at callback time, as in
            // onActivityResult.
            SetDataFlash(ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());

            String MobileNo = ConstantData.getLoginUserData(MLoginActivity.this, ConstantData.KEY_MOBILE_NO);
            afterSave = () -> {
                if (!new PrefManager(MLoginActivity.this).getPrefrences_bool(ConstantData.isSubscribe, false)) {

                    CheckIsSubscribed(MobileNo);
                } else {

                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            };

        }

        @Override
        public void onVerificationFailed(VerificationFailed verificationFailed) {
            // Only the progress dialog is closed and the failure details logged; the inputs and
            // overlay stay as they were.
            progressDialog.dismiss();
            Log.i("Verification", "Verification Failed:\u00a0 " + verificationFailed.getRequestID()
                    + "\u00a0 " + verificationFailed.getErrorCode() + "\u00a0 " + verificationFailed.getErrorMessage() + "\u00a0 " + verificationFailed.getMiscData());
        }
    }
}

package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Auth's phone verification (see FirebaseAuth). A number that libphonenumber
 * finds invalid fails; any other gets a fresh 6-digit code, logged under the tag "SMS" (that is
 * the SMS), then onCodeSent, and SMS_DELAY_MS later, as a device reading that SMS would,
 * onVerificationCompleted with a credential carrying the code.
 */
public class PhoneAuthProvider {
    public static final long SMS_DELAY_MS = 2000;
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private final Map<String, String[]> sent = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        boolean valid;
        try {
            valid = util.isValidNumber(util.parse(phoneNumber, null));
        } catch (NumberParseException e) {
            valid = false;
        }
        if (!valid) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseException("Invalid phone number: " + phoneNumber)));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        sent.put(verificationId, new String[]{phoneNumber, code});
        Log.i("SMS", "[" + FirebaseAuth.getInstance().getLanguageCode() + "] to " + phoneNumber + ": " + code + " is your verification code.");
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
        if (unit.toMillis(timeout) > SMS_DELAY_MS) {
            main.postDelayed(() -> callbacks.onVerificationCompleted(new PhoneAuthCredential(verificationId, code)), SMS_DELAY_MS);
        }
    }

    /** The number verified by the credential, or null when its code is not the one sent. */
    String verifiedNumber(PhoneAuthCredential credential) {
        String[] numberAndCode = credential.verificationId == null ? null : sent.get(credential.verificationId);
        return numberAndCode != null && numberAndCode[1].equals(credential.getSmsCode()) ? numberAndCode[0] : null;
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
    }
}

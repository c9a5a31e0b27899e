package com.exotel.verification;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.exotel.verification.contracts.Config;
import com.exotel.verification.contracts.VerificationFailed;
import com.exotel.verification.contracts.VerificationStart;
import com.exotel.verification.contracts.VerificationSuccess;
import com.exotel.verification.exceptions.PermissionNotGrantedException;
import com.exotel.verification.exceptions.VerificationAlreadyInProgressException;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.UUID;

/**
 * Stand-in for Exotel's flash-call verification SDK, a verification service that is not served
 * here (see README). It needs READ_PHONE_STATE, runs one verification at a time, reports it
 * started, and CALL_DELAY_MS later (the flash call) success for a number that libphonenumber finds
 * valid, failure for any other; all on the main thread.
 */
public class ExotelVerification {
    public static final long CALL_DELAY_MS = 1500;
    private static boolean inProgress;
    private final Config config;

    public ExotelVerification(Config config) {
        this.config = config;
    }

    public void startVerification(VerificationListener listener, String phoneNumber, long timeoutMs)
            throws PermissionNotGrantedException, VerificationAlreadyInProgressException {
        if (config.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            throw new PermissionNotGrantedException("READ_PHONE_STATE is not granted");
        }
        if (inProgress) {
            throw new VerificationAlreadyInProgressException("A verification is already in progress");
        }
        inProgress = true;
        String requestId = UUID.randomUUID().toString();
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onVerificationStarted(new VerificationStart()));
        main.postDelayed(() -> {
            inProgress = false;
            if (isValid(phoneNumber)) {
                listener.onVerificationSuccess(new VerificationSuccess());
            } else {
                listener.onVerificationFailed(new VerificationFailed(requestId, 400, "Invalid phone number", phoneNumber));
            }
        }, Math.min(CALL_DELAY_MS, timeoutMs));
    }

    private static boolean isValid(String phoneNumber) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            return util.isValidNumber(util.parse(phoneNumber, null));
        } catch (NumberParseException e) {
            return false;
        }
    }
}

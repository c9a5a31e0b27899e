package com.exotel.verification;

import com.exotel.verification.contracts.VerificationFailed;
import com.exotel.verification.contracts.VerificationStart;
import com.exotel.verification.contracts.VerificationSuccess;

/** Stand-in for Exotel's SDK (see ExotelVerification). */
public interface VerificationListener {
    void onVerificationStarted(VerificationStart verificationStart);

    void onVerificationSuccess(VerificationSuccess verificationSuccess);

    void onVerificationFailed(VerificationFailed verificationFailed);
}

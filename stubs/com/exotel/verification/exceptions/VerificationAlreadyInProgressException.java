package com.exotel.verification.exceptions;

/** Stand-in for Exotel's SDK (see com.exotel.verification.ExotelVerification). */
public class VerificationAlreadyInProgressException extends Exception {
    public VerificationAlreadyInProgressException(String message) {
        super(message);
    }
}

package com.exotel.verification.exceptions;

/** Stand-in for Exotel's SDK (see com.exotel.verification.ExotelVerification). */
public class PermissionNotGrantedException extends Exception {
    public PermissionNotGrantedException(String message) {
        super(message);
    }
}

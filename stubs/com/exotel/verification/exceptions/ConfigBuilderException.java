package com.exotel.verification.exceptions;

/** Stand-in for Exotel's SDK (see com.exotel.verification.ExotelVerification). */
public class ConfigBuilderException extends Exception {
    public ConfigBuilderException(String message) {
        super(message);
    }
}

package com.exotel.verification.contracts;

/** Stand-in for Exotel's SDK (see com.exotel.verification.ExotelVerification). */
public class VerificationSuccess {
}

package com.exotel.verification.contracts;

/** Stand-in for Exotel's SDK (see com.exotel.verification.ExotelVerification). */
public class VerificationFailed {
    private final String requestID;
    private final int errorCode;
    private final String errorMessage;
    private final String miscData;

    public VerificationFailed(String requestID, int errorCode, String errorMessage, String miscData) {
        this.requestID = requestID;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.miscData = miscData;
    }

    public String getRequestID() {
        return requestID;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMiscData() {
        return miscData;
    }
}

package com.google.firebase.auth;

/** Stand-in for Firebase Auth (see FirebaseAuth): the signed-in user. */
public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}

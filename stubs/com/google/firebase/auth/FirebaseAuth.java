package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/**
 * Stand-in for Firebase Auth, a sign-in service that is not served here (see README). A sign-in
 * succeeds, with the verified phone number, only for the code that PhoneAuthProvider sent under
 * the credential's verification id.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private String languageCode = "en";

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The language of the SMS that PhoneAuthProvider sends. */
    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    String getLanguageCode() {
        return languageCode;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String phoneNumber = PhoneAuthProvider.getInstance().verifiedNumber(credential);
        if (phoneNumber == null) {
            return Tasks.forException(new FirebaseException("The SMS verification code is invalid."));
        }
        FirebaseUser user = new FirebaseUser(phoneNumber);
        return Tasks.forResult(() -> user);
    }
}

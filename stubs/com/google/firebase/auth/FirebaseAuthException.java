// Stand-in for Firebase Auth's FirebaseAuthException (firebase-auth, not served): the error code names
// a constant of com.google.firebase.FirebaseError, e.g. "ERROR_INVALID_CUSTOM_TOKEN".
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

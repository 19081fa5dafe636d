// Stand-in for Cloud Firestore's FirebaseFirestoreSettings (firebase-firestore, not served).
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    private FirebaseFirestoreSettings() {
    }

    public static final class Builder {
        // The stand-in keeps documents in memory whatever cache is asked for.
        public Builder setLocalCacheSettings(LocalCacheSettings settings) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}

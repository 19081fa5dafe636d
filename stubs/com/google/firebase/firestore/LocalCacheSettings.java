// Stand-in for Cloud Firestore's LocalCacheSettings (firebase-firestore, not served).
package com.google.firebase.firestore;

public interface LocalCacheSettings {
}

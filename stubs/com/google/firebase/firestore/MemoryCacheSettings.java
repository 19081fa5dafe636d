// Stand-in for Cloud Firestore's MemoryCacheSettings (firebase-firestore, not served): the stand-in keeps everything in memory anyway.
package com.google.firebase.firestore;

public final class MemoryCacheSettings implements LocalCacheSettings {
    private MemoryCacheSettings() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public MemoryCacheSettings build() {
            return new MemoryCacheSettings();
        }
    }
}

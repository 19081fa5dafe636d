// Stand-in for Cloud Firestore's DocumentSnapshot (firebase-firestore, not served): one document
// as read from the in-process store.
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentSnapshot {
    /** How a server timestamp not yet set is read; the stand-in's writes are final at once. */
    public enum ServerTimestampBehavior {
        NONE,
        ESTIMATE,
        PREVIOUS
    }

    private final FirebaseFirestore firestore;
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, DocumentReference reference, Map<String, Object> data) {
        this.firestore = firestore;
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : new LinkedHashMap<>(data);
    }

    /** The fields mapped onto a new object of the class, or null when the document is missing. */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : firestore.mapper.toObject(data, valueType);
    }

    public <T> T toObject(Class<T> valueType, ServerTimestampBehavior behavior) {
        return toObject(valueType);
    }

    // Field paths: "a.b" reads field b of map field a.

    boolean contains(String fieldPath) {
        return lookup(fieldPath, true) != null;
    }

    Object field(String fieldPath) {
        return lookup(fieldPath, false);
    }

    private Object lookup(String fieldPath, boolean presence) {
        Object value = data;
        for (String name : fieldPath.split("\\.")) {
            if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(name)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(name);
        }
        return presence ? Boolean.TRUE : value;
    }
}

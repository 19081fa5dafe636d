// Stand-in for Cloud Firestore's DocumentReference (firebase-firestore, not served), over the
// in-process store of FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        if (path.split("/").length % 2 != 0) {
            throw new IllegalArgumentException(
                    "Invalid document reference. Document references must have an even number of segments, but "
                            + path + " has an odd number");
        }
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    /**
     * Completes at once with the store's current data, while Firestore's get() finishes
     * asynchronously after reading the server or the cache.
     */
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    /** Replaces the document with the fields of a map or an object. */
    public Task<Void> set(Object data) {
        FirebaseFirestore.write(path, firestore.mapper.toData(data));
        return Tasks.forResult(null);
    }

    /** Changes the given fields ("a.b" reaches into a map field); the document must exist. */
    public Task<Void> update(Map<String, Object> fields) {
        synchronized (FirebaseFirestore.class) {
            Map<String, Object> current = FirebaseFirestore.read(path);
            if (current == null) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
            }
            Map<String, Object> data = CustomClassMapper.copy(current);
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                String[] names = field.getKey().split("\\.");
                Map<String, Object> parent = data;
                for (int i = 0; i < names.length - 1; i++) {
                    Object child = parent.get(names[i]);
                    if (!(child instanceof Map)) {
                        child = new LinkedHashMap<String, Object>();
                        parent.put(names[i], child);
                    }
                    parent = CustomClassMapper.asMap(child);
                }
                parent.put(names[names.length - 1], firestore.mapper.toValue(field.getValue()));
            }
            FirebaseFirestore.write(path, data);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        FirebaseFirestore.write(path, null);
        return Tasks.forResult(null);
    }

    /**
     * The listener is never handed a non-null error here, unlike Firestore, which can report a
     * failed listen through the second argument.
     */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(new FirebaseFirestore.Watch(firestore) {
            private boolean delivered;
            private Map<String, Object> last;

            @Override
            void refresh() {
                Map<String, Object> data = FirebaseFirestore.read(path);
                if (delivered && Objects.equals(last, data)) {
                    return;
                }
                delivered = true;
                last = data;
                listener.onEvent(new DocumentSnapshot(firestore, DocumentReference.this, data), null);
            }
        });
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(firestore, this, FirebaseFirestore.read(path));
    }

    /**
     * Compares the path only, so references from two instances with one path are equal;
     * Firestore's equals also needs the same FirebaseFirestore instance.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentReference && path.equals(((DocumentReference) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}

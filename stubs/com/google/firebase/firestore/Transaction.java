// Stand-in for Cloud Firestore's Transaction (firebase-firestore, not served): reads go to the
// in-process store at once, writes wait for FirebaseFirestore.runTransaction to commit them.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final List<Runnable> writes = new ArrayList<>();

    Transaction() {
    }

    public DocumentSnapshot get(DocumentReference documentRef) {
        return documentRef.snapshot();
    }

    public Transaction update(DocumentReference documentRef, Map<String, Object> data) {
        writes.add(() -> documentRef.update(data));
        return this;
    }

    void commit() {
        for (Runnable write : writes) {
            write.run();
        }
    }
}

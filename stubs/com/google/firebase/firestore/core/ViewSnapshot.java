// Stand-in for Cloud Firestore's core.ViewSnapshot (firebase-firestore, not served): one view of a
// query's results, with the view before it (null for the first).
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.DocumentSnapshot;
import java.util.List;

public class ViewSnapshot {
    private final List<DocumentSnapshot> oldDocuments;
    private final List<DocumentSnapshot> documents;

    public ViewSnapshot(List<DocumentSnapshot> oldDocuments, List<DocumentSnapshot> documents) {
        this.oldDocuments = oldDocuments;
        this.documents = documents;
    }

    public List<DocumentSnapshot> getOldDocuments() {
        return oldDocuments;
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }
}

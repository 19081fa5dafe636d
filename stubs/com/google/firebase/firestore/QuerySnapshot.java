// Stand-in for Cloud Firestore's QuerySnapshot (firebase-firestore, not served).
package com.google.firebase.firestore;

import com.google.firebase.firestore.core.ViewSnapshot;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class QuerySnapshot {
    private final ViewSnapshot view;

    QuerySnapshot(ViewSnapshot view) {
        this.view = view;
    }

    /**
     * Gives plain DocumentSnapshot objects, while Firestore's getDocuments returns
     * QueryDocumentSnapshot, whose data is never null.
     */
    public List<DocumentSnapshot> getDocuments() {
        return view.getDocuments();
    }

    /** Every document counts as ADDED in the first view. */
    public List<DocumentChange> getDocumentChanges() {
        return changes(view.getOldDocuments(), view.getDocuments());
    }

    public boolean isEmpty() {
        return view.getDocuments().isEmpty();
    }

    public int size() {
        return view.getDocuments().size();
    }

    static List<DocumentChange> changes(List<DocumentSnapshot> oldDocuments, List<DocumentSnapshot> documents) {
        Map<String, DocumentSnapshot> before = new HashMap<>();
        if (oldDocuments != null) {
            for (DocumentSnapshot document : oldDocuments) {
                before.put(document.getReference().getPath(), document);
            }
        }
        Set<String> now = new HashSet<>();
        for (DocumentSnapshot document : documents) {
            now.add(document.getReference().getPath());
        }
        List<DocumentChange> changes = new ArrayList<>();
        if (oldDocuments != null) {
            for (DocumentSnapshot document : oldDocuments) {
                if (!now.contains(document.getReference().getPath())) {
                    changes.add(new DocumentChange(DocumentChange.Type.REMOVED, document));
                }
            }
        }
        for (DocumentSnapshot document : documents) {
            DocumentSnapshot old = before.get(document.getReference().getPath());
            if (old == null) {
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
            } else if (!Objects.equals(old.getData(), document.getData())) {
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document));
            }
        }
        return changes;
    }
}

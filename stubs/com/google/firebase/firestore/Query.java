// Stand-in for Cloud Firestore's Query (firebase-firestore, not served): filters, orders and pages
// the documents of one collection in the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.core.ViewSnapshot;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore firestore;
    final String path;
    private final List<String> filterFields;
    private final List<Object> filterValues;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final long limit;
    private final DocumentSnapshot startAfter;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), -1, null);
    }

    private Query(FirebaseFirestore firestore, String path, List<String> filterFields, List<Object> filterValues,
                  List<String> orderFields, List<Direction> orderDirections, long limit, DocumentSnapshot startAfter) {
        this.firestore = firestore;
        this.path = path;
        this.filterFields = filterFields;
        this.filterValues = filterValues;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    public Query whereEqualTo(String field, Object value) {
        List<String> fields = new ArrayList<>(filterFields);
        List<Object> values = new ArrayList<>(filterValues);
        fields.add(field);
        values.add(firestore.mapper.toValue(value));
        return new Query(firestore, path, fields, values, orderFields, orderDirections, limit, startAfter);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(firestore, path, filterFields, filterValues, fields, directions, limit, startAfter);
    }

    /**
     * Any count is accepted: a negative one means no limit and zero gives no documents, where
     * Firestore rejects a limit that is not positive.
     */
    public Query limit(long limit) {
        return new Query(firestore, path, filterFields, filterValues, orderFields, orderDirections, limit, startAfter);
    }

    /** Starts after the given document in this query's order. */
    public Query startAfter(DocumentSnapshot snapshot) {
        // A snapshot of a missing document is taken as well, where Firestore rejects one that does
        // not exist.
        return new Query(firestore, path, filterFields, filterValues, orderFields, orderDirections, limit, snapshot);
    }

    /**
     * The task is already complete when returned, holding the results as they stand now, while
     * Firestore's get completes later, once the backend or cache answers.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(new ViewSnapshot(null, run())));
    }

    /**
     * The listener never gets an error from this stub, while Firestore can hand it one, such as
     * PERMISSION_DENIED.
     */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(new FirebaseFirestore.Watch(firestore) {
            private List<DocumentSnapshot> last;

            @Override
            void refresh() {
                List<DocumentSnapshot> documents = run();
                if (last != null && QuerySnapshot.changes(last, documents).isEmpty()) {
                    return;
                }
                ViewSnapshot view = new ViewSnapshot(last, documents);
                last = documents;
                a(Query.this, listener, view, null);
            }
        });
    }

    /** Hands one view of the query, or its error, to the listener as a QuerySnapshot. */
    public static void a(Query query, EventListener<QuerySnapshot> listener, ViewSnapshot snapshot,
                         FirebaseFirestoreException error) {
        if (error != null) {
            listener.onEvent(null, error);
            return;
        }
        listener.onEvent(new QuerySnapshot(snapshot), null);
    }

    private List<DocumentSnapshot> run() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : FirebaseFirestore.readCollection(path).entrySet()) {
            DocumentSnapshot document =
                    new DocumentSnapshot(firestore, new DocumentReference(firestore, entry.getKey()), entry.getValue());
            if (matches(document)) {
                documents.add(document);
            }
        }
        documents.sort(this::compare);
        if (startAfter != null) {
            documents.removeIf(document -> compare(document, startAfter) <= 0);
        }
        if (limit >= 0 && documents.size() > limit) {
            documents = new ArrayList<>(documents.subList(0, (int) limit));
        }
        return documents;
    }

    // A document lacking a filtered or ordered field is left out, as in Firestore.
    private boolean matches(DocumentSnapshot document) {
        for (int i = 0; i < filterFields.size(); i++) {
            String field = filterFields.get(i);
            if (!document.contains(field)
                    || CustomClassMapper.compareValues(document.field(field), filterValues.get(i)) != 0) {
                return false;
            }
        }
        for (String field : orderFields) {
            if (!document.contains(field)) {
                return false;
            }
        }
        return true;
    }

    // Ordered fields first, then the document path, in the direction of the last order.
    private int compare(DocumentSnapshot first, DocumentSnapshot second) {
        Direction last = Direction.ASCENDING;
        for (int i = 0; i < orderFields.size(); i++) {
            String field = orderFields.get(i);
            last = orderDirections.get(i);
            int result = CustomClassMapper.compareValues(first.field(field), second.field(field));
            if (result != 0) {
                return last == Direction.DESCENDING ? -result : result;
            }
        }
        int result = first.getReference().getPath().compareTo(second.getReference().getPath());
        return last == Direction.DESCENDING ? -result : result;
    }
}

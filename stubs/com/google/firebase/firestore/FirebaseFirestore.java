// Stand-in for Cloud Firestore's FirebaseFirestore (firebase-firestore, not served): an in-process
// document store shared by every instance in the process, playing the server's part, so what one
// writer (the server stand-in, a test) puts in reaches the app's snapshot listeners.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static final String DEFAULT_APP = "[DEFAULT]";

    // Document data by full path, e.g. "characters/c1/chatrooms/r1"; kept across instances.
    private static final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private static final Map<String, FirebaseFirestore> instances = new HashMap<>();

    final CustomClassMapper mapper = new CustomClassMapper(this);
    private final String appName;
    private final List<Watch> watches = new CopyOnWriteArrayList<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    private volatile boolean networkEnabled = true;
    private boolean started;
    private boolean terminated;

    private FirebaseFirestore(String appName) {
        this.appName = appName;
    }

    public static FirebaseFirestore getInstance() {
        return instanceFor(DEFAULT_APP);
    }

    public static FirebaseFirestore getInstance(FirebaseApp app) {
        return instanceFor(app.getName());
    }

    private static synchronized FirebaseFirestore instanceFor(String appName) {
        FirebaseFirestore firestore = instances.get(appName);
        if (firestore == null) {
            firestore = new FirebaseFirestore(appName);
            instances.put(appName, firestore);
        }
        return firestore;
    }

    /** Runs the function and then its writes under the store's lock, as one step. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        synchronized (FirebaseFirestore.class) {
            Transaction transaction = new Transaction();
            try {
                TResult result = updateFunction.apply(transaction);
                transaction.commit();
                return Tasks.forResult(result);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public synchronized void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (started) {
            throw new IllegalStateException(
                    "FirebaseFirestore has already been started and its settings can no longer be changed.");
        }
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        start();
        return new CollectionReference(this, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        start();
        return new DocumentReference(this, documentPath);
    }

    // While the network is off the listeners of this instance hear nothing; turning it on again
    // brings them up to date.
    public Task<Void> enableNetwork() {
        networkEnabled = true;
        post(new ArrayList<>(watches));
        return Tasks.forResult(null);
    }

    public Task<Void> disableNetwork() {
        networkEnabled = false;
        return Tasks.forResult(null);
    }

    // The stand-in has no local cache of its own: the documents are the server's.
    public Task<Void> clearPersistence() {
        return Tasks.forResult(null);
    }

    public Task<Void> terminate() {
        synchronized (FirebaseFirestore.class) {
            instances.remove(appName);
        }
        synchronized (this) {
            terminated = true;
        }
        watches.clear();
        return Tasks.forResult(null);
    }

    private synchronized void start() {
        if (terminated) {
            throw new IllegalStateException("The client has already been terminated");
        }
        started = true;
    }

    // The store

    static Map<String, Object> read(String path) {
        synchronized (FirebaseFirestore.class) {
            return documents.get(path);
        }
    }

    /** Documents directly under the collection, by path. */
    static Map<String, Map<String, Object>> readCollection(String collectionPath) {
        String prefix = collectionPath + "/";
        Map<String, Map<String, Object>> result = new TreeMap<>();
        synchronized (FirebaseFirestore.class) {
            for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
                String path = entry.getKey();
                if (path.startsWith(prefix) && path.indexOf('/', prefix.length()) < 0) {
                    result.put(path, entry.getValue());
                }
            }
        }
        return result;
    }

    /** What the server does on a write (as its triggers do), set by the server stand-in. */
    public static volatile java.util.function.BiConsumer<String, Map<String, Object>> onWrite;

    /** Stores the data (null deletes), lets every listening instance look again, then runs onWrite. */
    static void write(String path, Map<String, Object> data) {
        synchronized (FirebaseFirestore.class) {
            if (data == null) {
                documents.remove(path);
            } else {
                documents.put(path, data);
            }
        }
        List<FirebaseFirestore> listening;
        synchronized (FirebaseFirestore.class) {
            listening = new ArrayList<>(instances.values());
        }
        for (FirebaseFirestore firestore : listening) {
            if (firestore.networkEnabled) {
                firestore.post(new ArrayList<>(firestore.watches));
            }
        }
        java.util.function.BiConsumer<String, Map<String, Object>> trigger = onWrite;
        if (trigger != null) {
            trigger.accept(path, data);
        }
    }

    // Listeners: each looks at its document or query again on the main thread, as Firestore calls
    // back there, and reports only what changed.

    ListenerRegistration listen(Watch watch) {
        watches.add(watch);
        List<Watch> first = new ArrayList<>();
        first.add(watch);
        post(first);
        return watch;
    }

    private void post(List<Watch> targets) {
        if (targets.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Watch watch : targets) {
                if (watches.contains(watch)) {
                    watch.refresh();
                }
            }
        });
    }

    abstract static class Watch implements ListenerRegistration {
        private final FirebaseFirestore firestore;

        Watch(FirebaseFirestore firestore) {
            this.firestore = firestore;
        }

        abstract void refresh();

        @Override
        public void remove() {
            firestore.watches.remove(this);
        }
    }
}

// Stands in for Realm's io.realm.RealmObject: the base of the stored model classes.
package io.realm;

import java.util.List;
import java.util.Map;

public abstract class RealmObject {
    // The store that holds this object, or null for an object not in a Realm
    transient Map<Class<?>, List<RealmObject>> store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        synchronized (store) {
            store.get(getClass()).remove(this);
        }
        store = null;
    }
}

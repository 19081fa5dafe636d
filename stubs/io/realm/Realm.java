// Stands in for Realm's io.realm.Realm: keeps the objects in memory, one store per Realm file name, for as long as the process runs.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm implements java.io.Closeable {
    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    final Map<Class<?>, List<RealmObject>> store;

    private Realm(Map<Class<?>, List<RealmObject>> store) {
        this.store = store;
    }

    /**
     * The context is not used, even when null, where Realm rejects a null context.
     */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    /**
     * Each call makes a new handle on the shared store, where Realm gives back its cached instance
     * for the thread.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Map<Class<?>, List<RealmObject>> store = STORES.get(configuration.getRealmFileName());
        if (store == null) {
            store = new HashMap<>();
            STORES.put(configuration.getRealmFileName(), store);
        }
        return new Realm(store);
    }

    /** Runs the writes under the store's lock. Unlike Realm, a throwing transaction is not rolled back. */
    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            transaction.execute(this);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Stores a copy of the object and returns the stored copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        // No write transaction is required here, though Realm throws IllegalStateException outside
        // one; fields are copied by reference, so lists and linked objects stay shared with the
        // argument.
        synchronized (store) {
            Field key = primaryKey(object.getClass());
            if (key != null && find(object, key) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + read(key, object));
            }
            E copy = copy(object);
            copy.store = store;
            objects(object.getClass()).add(copy);
            return copy;
        }
    }

    /** Like copyToRealm, but an object with the same primary key takes the new field values. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        synchronized (store) {
            Field key = primaryKey(object.getClass());
            if (key == null) {
                throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
            }
            E existing = find(object, key);
            if (existing == null) {
                return copyToRealm(object);
            }
            copyFields(object, existing);
            return existing;
        }
    }

    /** Returns a copy that is no longer tied to this Realm. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        // Any object is copied, even one never stored, where Realm rejects objects that are not
        // valid managed ones.
        return copy(object);
    }

    /**
     * This also runs outside a write transaction, which Realm does not allow.
     */
    public void deleteAll() {
        synchronized (store) {
            for (List<RealmObject> objects : store.values()) {
                for (RealmObject object : objects) {
                    object.store = null;
                }
            }
            store.clear();
        }
    }

    /** The stores live on after close; only the handle is given up. */
    public void close() {
    }

    List<RealmObject> objects(Class<?> clazz) {
        List<RealmObject> objects = store.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            store.put(clazz, objects);
        }
        return objects;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E find(E object, Field key) {
        Object value = read(key, object);
        for (RealmObject stored : objects(object.getClass())) {
            if (Objects.equals(read(key, stored), value)) {
                return (E) stored;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object) {
        try {
            java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(object.getClass().getName() + " needs a constructor without arguments", e);
        }
    }

    private static void copyFields(RealmObject from, RealmObject to) {
        for (Class<?> c = from.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(to, field.get(from));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}

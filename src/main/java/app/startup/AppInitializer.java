/*
 * Runs app startup initializers listed in a metadata bundle, creating each one's dependencies
 * before the component itself. A single shared instance comes from getInstance.
 * discoverAndInitialize picks the class names whose bundle value equals the startup marker string
 * and keeps those that implement Initializer. It then passes each one to initializeComponent,
 * which recurses through dependencies() and stores each created result in initializedComponents so
 * it is built once. One "initializing" set is shared by a whole discovery pass, and a class found
 * in it again is treated as a dependency cycle.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.R;
import androidx.startup.Initializer;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    public static final Object lock = new Object();
    public static volatile AppInitializer instance;

    public final HashSet discoveredInitializers;
    public final HashMap initializedComponents;
    public final Context appContext;

    /**
     * Double-checked locking: the volatile field is read again under the lock, so two threads
     * racing on first use still create only one instance.
     */
    public static AppInitializer getInstance(Context context) {
        AppInitializer currentInstance = instance;
        if (currentInstance == null) {
            synchronized (lock) {
                currentInstance = instance;
                if (currentInstance == null) {
                    currentInstance = new AppInitializer(context);
                    instance = currentInstance;
                }
            }
        }
        return instance;
    }

    public AppInitializer(Context context) {
        // Only the application context is kept, so passing an activity does not tie the singleton
        // to that activity's lifetime.
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        // Stays filled across calls, so a later discovery pass goes over earlier classes again,
        // but they come back from initializedComponents and are not recreated.
        this.discoveredInitializers = new HashSet();
        this.initializedComponents = new HashMap();
    }

    // Collects the initializer classes whose metadata value matches the startup marker and runs them.
    public final void discoverAndInitialize(Bundle metadata) {
        String key = this.appContext.getString(R.string.androidx_startup);
        if (metadata == null) {
            return;
        }
        try {
            HashSet<Class<?>> initializing = new HashSet<>();
            for (String str : metadata.keySet()) {
                // Only entries whose value equals the startup marker count. Matching classes that
                // do not implement Initializer are skipped without error.
                if (key.equals(metadata.getString(str, null))) {
                    // A listed name with no matching class throws ClassNotFoundException, which is
                    // wrapped in StartupException below and ends the whole pass.
                    Class cls = Class.forName(str);
                    if (Initializer.class.isAssignableFrom(cls)) {
                        this.discoveredInitializers.add(cls);
                    }
                }
            }

            Iterator it = this.discoveredInitializers.iterator();

            while (it.hasNext()) {
                Class cls1 = (Class) it.next();
                this.initializeComponent(cls1, initializing);
            }
        } catch (ClassNotFoundException cnfe) {
            throw new StartupException(cnfe);
        }
    }

    // Creates the component after its dependencies; classes still in "initializing" indicate a cycle.
    public final synchronized Object initializeComponent(Class<?> component, HashSet<Class<?>> initializing) {
        boolean traceSupported = Trace.isEnabled();
        try {
            if (traceSupported) {
                Trace.beginSection(component.getSimpleName());
            }
            // That exception is raised inside B's try block, so the catch below wraps it, and the
            // caller sees a StartupException.
            if (!initializing.contains(component)) {
                if (!initializedComponents.containsKey(component)) {
                    initializing.add(component);
                    try {
                        Initializer initializerInstance = (Initializer) component.getDeclaredConstructor().newInstance();
                        List dependencies = initializerInstance.dependencies();
                        if (!dependencies.isEmpty()) {
                            for (Object dependency : dependencies) {
                                Class<?> dependencyClass = (Class<?>) dependency;
                                // Dependencies that are already built are skipped. Each list entry
                                // must be a Class, or the cast throws and is wrapped like any
                                // other failure.
                                if (!this.initializedComponents.containsKey(dependencyClass)) {
                                    this.initializeComponent(dependencyClass, initializing);
                                }
                            }
                        }
                        Object componentInstance = initializerInstance.create(this.appContext);
                        // The class leaves the in-progress set only after create succeeds, so a
                        // later request for it is not taken as a cycle.
                        initializing.remove(component);
                        this.initializedComponents.put(component, componentInstance);
                        return componentInstance;
                    } catch (Throwable e) {
                        throw new StartupException(e);
                    }
                }
                // Already-built components return the stored instance without running their
                // initializer again.
                return this.initializedComponents.get(component);
            }
            String message = String.format("Cannot initialize %s. Cycle detected.", component.getName());
            throw new IllegalStateException(message);
        } finally {
            Trace.endSection();
        }
    }

}

/*
 * Creates an object of one fixed class by passing it to Gson's UnsafeAllocator.INSTANCE, which
 * builds the object without calling any of its constructors.
 */
package app.dao;

import com.google.gson.internal.UnsafeAllocator;

public final class ClassInstanceCreator implements DatabaseReader<Object>
{
    public final Class instanceType;

    public ClassInstanceCreator(Class instanceType) {
        this.instanceType = instanceType;
    }

    @Override
    public final Object createInstance() {
        Class<?> clazz = instanceType;
        try {
            // Creation is delegated to Gson's UnsafeAllocator.INSTANCE.
            return UnsafeAllocator.INSTANCE.newInstance(clazz);
        } catch (Exception e) {
            // Any failure during allocation is wrapped in an unchecked exception that keeps the
            // original exception as its cause.
            throw new RuntimeException("Unable to create instance of " + clazz + ". "
                    + "Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args "
                    + "constructor may fix this problem.", e);
        }
    }
}

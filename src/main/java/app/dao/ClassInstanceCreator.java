package app.dao;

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
            // Creation is delegated to MuteAction.INSTANCE.
            return MuteAction.INSTANCE.newInstance(clazz);
        } catch (Exception e) {
            throw new RuntimeException("Unable to create instance of " + clazz + ". "
                    + "Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args "
                    + "constructor may fix this problem.", e);
        }
    }
}

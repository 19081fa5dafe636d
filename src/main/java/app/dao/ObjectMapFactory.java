package app.dao;

public final class ObjectMapFactory implements DatabaseReader<Object>{
    @Override
    public final Object createInstance() {
        // Each call returns a new ObjectMap; nothing is shared between calls.
        return new ObjectMap<>();
    }
}

package app.dao;

import com.google.gson.internal.LinkedTreeMap;

public final class ObjectMapFactory implements DatabaseReader<Object>{
    @Override
    public final Object createInstance() {
        // Each call returns a new LinkedTreeMap; nothing is shared between calls.
        return new LinkedTreeMap<>();
    }
}

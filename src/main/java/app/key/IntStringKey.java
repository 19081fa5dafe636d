/*
 * Pairs a code with a name, but equality and hashing use the code alone, so keys with equal codes
 * and different names act as one map key. Both methods unbox code, so it must not be null.
 */
package app.key;

import java.io.Serializable;

public final class IntStringKey implements Serializable {
    public final Integer code;
    public final String name;

    public IntStringKey(String name, Integer code) {
        this.code = code;
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o != null && IntStringKey.class == o.getClass()) {
            IntStringKey k = (IntStringKey) o;
            return code.equals(k.code);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 31 + code;
    }
}

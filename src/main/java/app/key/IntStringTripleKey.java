/*
 * Holds a code with a name, title and description. Only code decides equality and the hash, which
 * is 31 plus the code, so two keys that differ only in their text count as equal. code must be
 * non-null for equals and hashCode.
 */
package app.key;

import java.io.Serializable;

public final class IntStringTripleKey implements Serializable {
    public final Integer code;
    public final String name;
    public final String title;
    public final String description;

    public IntStringTripleKey(Integer code, String name, String title, String description) {
        this.code = code;
        this.name = name;
        this.title = title;
        this.description = description;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o != null && IntStringTripleKey.class == o.getClass()) {
            IntStringTripleKey k = (IntStringTripleKey) o;
            return code.equals(k.code);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 31 + code;
    }
}

/*
 * Holds a code, a name and a title; equals and hashCode read only code, so name and title never
 * affect map or set lookups. A null code makes both methods throw NullPointerException.
 */
package app.key;

import java.io.Serializable;

public final class IntStringPairKey implements Serializable {
    public final Integer code;
    public final String name;
    public final String title;

    public IntStringPairKey(String name, Integer code, String title) {
        this.code = code;
        this.name = name;
        this.title = title;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o != null && IntStringPairKey.class == o.getClass()) {
            IntStringPairKey k = (IntStringPairKey) o;
            return code.equals(k.code);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 31 + code;
    }
}

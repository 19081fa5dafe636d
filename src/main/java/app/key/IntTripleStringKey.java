/*
 * Holds three integers and a label, but equals and hashCode look only at primary, so keys sharing
 * primary match whatever secondary, tertiary and label hold. primary must be non-null, since both
 * methods unbox or dereference it.
 */
package app.key;

import java.io.Serializable;

public final class IntTripleStringKey implements Serializable {
    public final Integer primary;
    public final Integer secondary;
    public final Integer tertiary;
    public final String label;

    public IntTripleStringKey(Integer primary, Integer secondary, Integer tertiary, String label) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.label = label;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o != null && IntTripleStringKey.class == o.getClass()) {
            IntTripleStringKey k = (IntTripleStringKey) o;
            return primary.equals(k.primary);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 31 + primary;
    }
}

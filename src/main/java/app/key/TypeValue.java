package app.key;

import java.io.Serializable;

/**
 * One bonus of an item: the parameter type and its amount.
 */
public final class TypeValue implements Serializable {
    public final int type;
    public int value;

    public TypeValue(int type, int value) {
        this.type = type;
        this.value = value;
    }
}

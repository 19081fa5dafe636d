/*
 * Carries one item UI category row as immutable public fields, with its kind, display name,
 * priority and icon; getId returns the same key for code that reads categories by id.
 */
package app.key;

import java.io.Serializable;

/**
 * A row of ItemUICategory together with its kind.
 */
public final class ItemCategory implements Serializable {
    public final Integer key;
    public final IntStringPairKey kind;
    public final String name;
    public final Integer priority;
    public final String icon;

    public ItemCategory(Integer key, IntStringPairKey kind, String name, Integer priority, String icon) {
        this.key = key;
        this.kind = kind;
        this.name = name;
        this.priority = priority;
        this.icon = icon;
    }

    public Integer getId() {
        return key;
    }
}

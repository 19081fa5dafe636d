package app.key;

import java.io.Serializable;

/**
 * A currency: its key (the typeName of a history entry), label and icon name.
 */
public final class CurrencyEntry implements Serializable {
    public final String key;
    public final String label;
    public final String iconName;

    public CurrencyEntry(String key, String label, String iconName) {
        this.key = key;
        this.label = label;
        this.iconName = iconName;
    }
}

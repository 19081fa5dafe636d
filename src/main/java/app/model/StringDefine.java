package app.model;

import java.io.Serializable;

/**
 * A string define of sight.sqlite: its name and value.
 */
public final class StringDefine implements Serializable {
    public final String key;
    public final String value;
    /** The define name again, under the name the warning view reads for its pattern. */
    public final String name;

    public StringDefine(String key, String value) {
        this.key = key;
        this.value = value;
        this.name = key;
    }
}

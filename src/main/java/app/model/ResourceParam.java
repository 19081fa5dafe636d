package app.model;

import java.io.Serializable;

/**
 * An app skin of sight.sqlite: its key (e.g. "Param00"), the string resource naming it and the
 * name of its mode (e.g. "Dark"; empty for none).
 */
public final class ResourceParam implements Serializable {
    public final String param;
    public final String name;
    public final String modeName;

    public ResourceParam(String param, String name, String modeName) {
        this.param = param;
        this.name = name;
        this.modeName = modeName;
    }
}

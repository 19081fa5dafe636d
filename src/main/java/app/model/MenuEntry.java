package app.model;

import java.io.Serializable;

/**
 * A message of sight.sqlite (SightMessage): the error it belongs to (null when none), its tag, its kind (pattern, e.g. "dialog" or "announce") and the key of its text.
 */
public final class MenuEntry implements Serializable {
    public final ApiError world;
    public final String id;
    public final String kind;
    public final int key;

    public MenuEntry(ApiError world, String id, String kind, int key) {
        this.world = world;
        this.id = id;
        this.kind = kind;
        this.key = key;
    }

    /** The error define that this message belongs to, or null. */
    public ApiError getError() {
        return world;
    }
}

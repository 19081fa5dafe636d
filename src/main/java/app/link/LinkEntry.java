package app.link;

import java.io.Serializable;

/**
 * A web link allowed in the app's web views (SightLink): its white-list name and URL pattern.
 */
public final class LinkEntry implements Serializable {
    public final String key;
    public final String pattern;

    public LinkEntry(String key, String pattern) {
        this.key = key;
        this.pattern = pattern;
    }
}

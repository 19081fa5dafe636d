package app.model;

import java.io.Serializable;

/**
 * An announcement of sight.sqlite (SightAnnounce): key, pattern and message.
 */
public final class AnnounceMessage implements Serializable {
    public final int key;
    public final String pattern;
    public final String message;

    public AnnounceMessage(int key, String pattern, String message) {
        this.key = key;
        this.pattern = pattern;
        this.message = message;
    }
}

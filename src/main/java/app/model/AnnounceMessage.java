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

    /** The pattern names the look: "success", "alert" or "guide". */
    public String getType() {
        return pattern;
    }

    /** The message key, resolved with the announcement's values. */
    public String getText() {
        return message;
    }
}

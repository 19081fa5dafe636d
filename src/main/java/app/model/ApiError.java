package app.model;

import java.io.Serializable;

/**
 * An error define of sight.sqlite (SightAppErrorDefine): its name, value and display pattern.
 */
public final class ApiError implements Serializable {
    public final String name;
    public final int id;
    public final String pattern;

    public ApiError(String name, int id, String pattern) {
        this.name = name;
        this.id = id;
        this.pattern = pattern;
    }

    /** The error's number, which the error dialog shows. */
    public int getCode() {
        return id;
    }

    /** What the error dialog does when closed (boot, home, retry, token, internal, recycle, view). */
    public String getAction() {
        return pattern;
    }

    /** The number the error's message and announcement are looked up by. */
    public int getMessageId() {
        return id;
    }
}

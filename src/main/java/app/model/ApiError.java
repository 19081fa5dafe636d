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
}

package app.model;

import java.io.Serializable;

/**
 * A messenger icon category of sight.sqlite: key and tag.
 */
public final class CategoryInfo implements Serializable {
    public final Integer key;
    public final String tag;

    public CategoryInfo(Integer key, String tag) {
        this.key = key;
        this.tag = tag;
    }

    /** The string key of the category's name. */
    public String getName() {
        return tag;
    }
}

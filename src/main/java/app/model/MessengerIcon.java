package app.model;

import java.io.Serializable;

/**
 * A messenger icon of sight.sqlite: key, tag, category and image.
 */
public final class MessengerIcon implements Serializable {
    public final Integer key;
    public final String tag;
    public final CategoryInfo category;
    public final String image;

    public MessengerIcon(Integer key, String tag, CategoryInfo category, String image) {
        this.key = key;
        this.tag = tag;
        this.category = category;
        this.image = image;
    }
}

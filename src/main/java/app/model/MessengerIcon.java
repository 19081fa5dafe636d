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

    /** The number a room stores as its icon (groupIconNo). */
    public int getId() {
        return key;
    }

    /** The theme attribute naming the icon's drawable. */
    public String getResName() {
        return image;
    }

    /** The icon's image as the group settings screen names it. */
    public String getImageName() {
        return image;
    }

    /** The string key of the icon's name. */
    public String getNameKey() {
        return tag;
    }
}

package app.model;

import java.io.Serializable;

/**
 * A chat stamp of sight.sqlite (SightStamp): key, display order and image.
 */
public final class Quest implements Serializable {
    public final int key;
    public final int order;
    public final String image;

    public Quest(int key, int order, String image) {
        this.key = key;
        this.order = order;
        this.image = image;
    }
}

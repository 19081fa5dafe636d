package app.model;

import java.io.Serializable;

/**
 * A category define (e.g. ITEM_CATEGORY_STAIN or LOGIN_ROLE_OK_PREMIUM): its id and name.
 */
public final class Category implements Serializable {
    public final int id;
    public final String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }
}

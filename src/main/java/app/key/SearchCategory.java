package app.key;

import java.io.Serializable;

/**
 * A market search category tile: id, label, icon name and the two colours of its gradient.
 */
public final class SearchCategory implements Serializable {
    public final Integer id;
    public final String label;
    public final String iconName;
    public final Colors colors;
    /** The item kind (ItemUIKind) of the category; equipment kinds get the class/level filter. */
    public Kind type;
    /** The class/job the category is for; 0 stands for the character's current one. */
    public Integer classJobId;

    public SearchCategory(Integer id, String label, String iconName, Colors colors) {
        this.id = id;
        this.label = label;
        this.iconName = iconName;
        this.colors = colors;
    }

    // The names the market search screen reads the tile by
    public Integer getKey() {
        return id;
    }

    public String getName() {
        return label;
    }

    public String getIcon() {
        return iconName;
    }

    public Colors getColorTheme() {
        return colors;
    }

    /** The item kind under the names the category and refresh code read it by. */
    public Kind getSubCategory() {
        return type;
    }

    public Kind getFilter() {
        return type;
    }

    /**
     * An item kind: its ItemUIKind key, which is also the filter mode (3 armor, 4 accessories).
     */
    public static final class Kind implements Serializable {
        public final Integer id;

        public Kind(Integer id) {
            this.id = id;
        }

        public Integer getMode() {
            return id;
        }
    }

    /**
     * Colour resource names.
     */
    public static final class Colors implements Serializable {
        public final String startColor;
        public final String endColor;

        public Colors(String startColor, String endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
        }
    }
}

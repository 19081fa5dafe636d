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

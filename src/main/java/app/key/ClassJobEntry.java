package app.key;

import gamedata.ClassJobRole;

import java.io.Serializable;

/**
 * A class or job of game.sqlite with its role and its cell in the detail and schedule grids.
 */
public final class ClassJobEntry implements Serializable {
    public final Integer key;
    public final String label;
    public final Integer mainClass;
    public final ClassJobRole role;
    public final String name;
    public final String abbreviation;
    public final String fontIcon;
    public final String image;
    public final Integer detailX;
    public final Integer detailY;
    public final Integer scheduleX;
    public final Integer scheduleY;

    /**
     * An empty grid cell.
     */
    public ClassJobEntry() {
        this(null, null, null, null, null, null, null, null, null, null, null, null);
    }

    public ClassJobEntry(Integer key, String label, Integer mainClass, ClassJobRole role, String name, String abbreviation, String fontIcon, String image, Integer detailX, Integer detailY, Integer scheduleX, Integer scheduleY) {
        this.key = key;
        this.label = label;
        this.mainClass = mainClass;
        this.role = role;
        this.name = name;
        this.abbreviation = abbreviation;
        this.fontIcon = fontIcon;
        this.image = image;
        this.detailX = detailX;
        this.detailY = detailY;
        this.scheduleX = scheduleX;
        this.scheduleY = scheduleY;
    }

    /** The class/job code (Label) that the server sends as classJob. */
    public String getClassJob() {
        return label;
    }

    public String getIconKey() {
        return fontIcon;
    }
}

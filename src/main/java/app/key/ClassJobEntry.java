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
    /** The image again, under the name the skill grid reads. */
    public final String icon;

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
        this.icon = image;
    }

    /** The key, image and (already localised) name under the names the schedule screens use. */
    public Integer getJobId() {
        return key;
    }

    public Integer getId() {
        return key;
    }

    public String getIcon() {
        return image;
    }

    public String getIconName() {
        return image;
    }

    public String getNameJa() {
        return name;
    }

    public String getNameEn() {
        return name;
    }

    /** The job's place in the schedule job grid. */
    public Integer getColumn() {
        return scheduleX;
    }

    public Integer getRow() {
        return scheduleY;
    }

    /** 0 for the "unspecified" entry; the job code an answer stores. */
    public Integer getType() {
        return key;
    }

    public String getValue() {
        return label;
    }

    /** The colour attribute of the job's role, for icons tinted by role. */
    public String getColorKey() {
        return role != null ? role.bgColor : null;
    }

    /** The role the class or job belongs to; the class spinner groups by it. */
    public ClassJobRole getCategory() {
        return role;
    }

    /** The class/job code (Label) that the server sends as classJob. */
    public String getClassJob() {
        return label;
    }

    public String getIconKey() {
        return fontIcon;
    }
}

package gamedata;

import java.io.Serializable;

/**
 * The role (tank, healer…) of a class or job: its key and background colour.
 */
public final class ClassJobRole implements Serializable {
    public final String bgColor;
    public final Integer key;

    public ClassJobRole(String bgColor, Integer key) {
        this.bgColor = bgColor;
        this.key = key;
    }
}

package app.dto2;

import java.io.Serializable;
import java.util.List;

/**
 * A character's profile as the server returns it.
 */
public final class EntryData implements Serializable {
    public final Payload payload;

    public EntryData(Payload payload) {
        this.payload = payload;
    }

    /**
     * The character: id (empty for the user's own character), name, world and data centre, the
     * Lodestone id, the current job, free company, the unlocked classes (keys) with their levels,
     * and the colours of the current role.
     */
    public static final class Payload implements Serializable {
        public final String id;
        public final String name;
        public final String world;
        public final String dcName;
        public final String lodestonecid;
        public final String jobCode;
        public final String freeCompanyName;
        public final List<Integer> activeClasses;
        public final List<SkillEntry> levels;
        public final RoleColors roleColors;

        public Payload(String id, String name, String world, String dcName, String lodestonecid, String jobCode, String freeCompanyName, List<Integer> activeClasses, List<SkillEntry> levels, RoleColors roleColors) {
            this.id = id;
            this.name = name;
            this.world = world;
            this.dcName = dcName;
            this.lodestonecid = lodestonecid;
            this.jobCode = jobCode;
            this.freeCompanyName = freeCompanyName;
            this.activeClasses = activeClasses;
            this.levels = levels;
            this.roleColors = roleColors;
        }

        public String getName() {
            return name;
        }

        public String getFreeCompanyName() {
            return freeCompanyName;
        }
    }

    /**
     * The level of one class or job (key).
     */
    public static final class SkillEntry implements Serializable {
        public final Integer key;
        public final int level;

        public SkillEntry(Integer key, int level) {
            this.key = key;
            this.level = level;
        }
    }

    public static final class RoleColors implements Serializable {
        public final Colors colors;

        public RoleColors(Colors colors) {
            this.colors = colors;
        }
    }

    /**
     * Colour values of a role.
     */
    public static final class Colors implements Serializable {
        public final String primary;
        public final String secondary;
        public final String accent;

        public Colors(String primary, String secondary, String accent) {
            this.primary = primary;
            this.secondary = secondary;
            this.accent = accent;
        }
    }
}

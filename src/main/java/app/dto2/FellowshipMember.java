package app.dto2;

import java.io.Serializable;

/**
 * A member of a fellowship as kept in t_fellowship_members: character, name, world, when they
 * joined and when they were last seen.
 */
public final class FellowshipMember implements Serializable {
    public final String characterId;
    public final String name;
    public final String world;
    public final long joinedAt;
    public final long lastSeenAt;

    public FellowshipMember(String characterId, String name, String world, long joinedAt, long lastSeenAt) {
        this.characterId = characterId;
        this.name = name;
        this.world = world;
        this.joinedAt = joinedAt;
        this.lastSeenAt = lastSeenAt;
    }
}

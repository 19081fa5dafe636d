package app.dto2;

import java.io.Serializable;

/**
 * A fellowship in the character's list: id, category, name, comment and the character's status
 * in it.
 */
public final class FellowshipSummary implements Serializable {
    public final String fid;
    public final Integer category;
    public final String name;
    public final String comment;
    public final Integer status;

    public FellowshipSummary(String fid, Integer category, String name, String comment, Integer status) {
        this.fid = fid;
        this.category = category;
        this.name = name;
        this.comment = comment;
        this.status = status;
    }
}

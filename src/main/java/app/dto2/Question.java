package app.dto2;

import java.io.Serializable;

/**
 * One choice of a fellowship enquete: its position, its text and whether it is checked.
 */
public final class Question implements Serializable {
    public final int index;
    public final String text;
    public boolean selected;

    public Question(int index, String text, boolean selected) {
        this.index = index;
        this.text = text;
        this.selected = selected;
    }
}

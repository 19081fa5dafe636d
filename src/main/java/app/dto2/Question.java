package app.dto2;

import java.io.Serializable;

/**
 * One choice of a fellowship enquete: its position, its text, whether it has a text (Questionnaire
 * skips blank choices, so always true) and whether it is checked (not until the user picks it).
 */
public final class Question implements Serializable {
    public final int index;
    public final String text;
    public final boolean hasText;
    public boolean selected;

    public Question(int index, String text, boolean hasText) {
        this.index = index;
        this.text = text;
        this.hasText = hasText;
    }
}

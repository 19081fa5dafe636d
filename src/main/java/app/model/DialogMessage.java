package app.model;

import java.io.Serializable;

/**
 * A dialog of sight.sqlite (SightDialog): its key and the string names of its title, messages and
 * buttons.
 */
public final class DialogMessage implements Serializable {
    public final int key;
    public final String title;
    public final String mainMessage;
    public final String subMessage;
    public final String positiveButton;
    public final String negativeButton;

    public DialogMessage(int key, String title, String mainMessage, String subMessage, String positiveButton, String negativeButton) {
        this.key = key;
        this.title = title;
        this.mainMessage = mainMessage;
        this.subMessage = subMessage;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }
}

package app.model;

import java.io.Serializable;

/**
 * A warning banner of sight.sqlite: key, pattern, icon, image, main and sub message, and the action run on tap (null when none).
 */
public final class Banner implements Serializable {
    public final int key;
    public final StringDefine pattern;
    public final String icon;
    public final String image;
    public final String mainMessage;
    public final String subMessage;
    public final StringDefine action;

    public Banner(int key, StringDefine pattern, String icon, String image, String mainMessage, String subMessage, StringDefine action) {
        this.key = key;
        this.pattern = pattern;
        this.icon = icon;
        this.image = image;
        this.mainMessage = mainMessage;
        this.subMessage = subMessage;
        this.action = action;
    }
}

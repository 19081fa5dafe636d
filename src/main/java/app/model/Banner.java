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
    public final String mainText;
    public final String subText;
    public final StringDefine action;

    public Banner(int key, StringDefine pattern, String icon, String image, String mainText, String subText, StringDefine action) {
        this.key = key;
        this.pattern = pattern;
        this.icon = icon;
        this.image = image;
        this.mainText = mainText;
        this.subText = subText;
        this.action = action;
    }
}

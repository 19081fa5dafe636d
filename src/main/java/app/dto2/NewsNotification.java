package app.dto2;

import java.io.Serializable;

/**
 * A news article the user was notified of (t_news_notifications): when it arrived, its category,
 * URL, when its dialog was shown and its title.
 */
public final class NewsNotification implements Serializable {
    public final long createdAt;
    public final String category;
    public final String url;
    public final long dialogDisplayTime;
    public final String title;

    public NewsNotification(long createdAt, String category, String url, long dialogDisplayTime, String title) {
        this.createdAt = createdAt;
        this.category = category;
        this.url = url;
        this.dialogDisplayTime = dialogDisplayTime;
        this.title = title;
    }
}

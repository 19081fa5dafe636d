package app.dto2;

import java.io.Serializable;
import java.util.List;

/**
 * A fellowship enquete as stored in t_fellowship_enquete: when it started, the question, the
 * answer choices (up to five, blank ones unused) and until when it can be answered.
 */
public final class CachedItem implements Serializable {
    public final long startedAt;
    public final String sentence;
    public final List<String> answerItems;
    public final long answerPeriod;

    public CachedItem(long startedAt, String sentence, List<String> answerItems, long answerPeriod) {
        this.startedAt = startedAt;
        this.sentence = sentence;
        this.answerItems = answerItems;
        this.answerPeriod = answerPeriod;
    }
}

package app.dto2;

import java.io.Serializable;
import java.util.List;

/**
 * A fellowship enquete with its results: the enquete, the vote count of each choice and the
 * choice the character voted for.
 */
public final class CachedItemRow implements Serializable {
    public final long startedAt;
    public final String sentence;
    public final List<String> answerItems;
    public final long answerPeriod;
    public final List<Integer> answerResult;
    public final int answerNumber;

    public CachedItemRow(long startedAt, String sentence, List<String> answerItems, long answerPeriod, List<Integer> answerResult, int answerNumber) {
        this.startedAt = startedAt;
        this.sentence = sentence;
        this.answerItems = answerItems;
        this.answerPeriod = answerPeriod;
        this.answerResult = answerResult;
        this.answerNumber = answerNumber;
    }
}

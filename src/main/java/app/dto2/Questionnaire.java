/*
 * Builds a questionnaire from a CachedItem. It copies the start time, sentence and answer period,
 * and turns the non-empty answer items among the first five into Question objects.
 */
package app.dto2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Questionnaire implements Serializable {
    @SerializedName("startedAt")
    public long startedAt;
    @SerializedName("sentence")
    public String sentence;
    @SerializedName("answerPeriod")
    public long answerPeriod;
    @SerializedName("question")
    public List<Question> questions;

    /**
     * item and its answerItems list must be non-null.
     */
    public Questionnaire(CachedItem item) {
        this.startedAt = item.startedAt;
        this.sentence = item.sentence;
        this.answerPeriod = item.answerPeriod;
        this.questions = new ArrayList();
        // At most the first five questions are taken; empty ones are skipped.
        int count = 5 > item.answerItems.size() ? item.answerItems.size() : 5;

        for (int index = 0; count > index; ++index) {
            if (!item.answerItems.get(index).isEmpty()) {
                // Each question keeps its original position, so with the second item empty the
                // indexes are 0, 2, 3, 4; the third argument is always true here.
                this.questions.add(new Question(index, item.answerItems.get(index), !item.answerItems.get(index).isEmpty()));
            }
        }
    }
}

/*
 * Models a schedule list response: a response time plus Schedule entries, each with ids, title,
 * times, category, status flags, timestamps, an owning Participant and AnswerCounts. Schedule's
 * constructor sets every field except pushStatus, hiddenAt, archivedAt, localState and
 * localSetting, which stay null until assigned or filled by deserialization. The hidden and
 * archived times are private and read through getters that turn null into 0. AnswerCounts.total
 * adds the four counts, treating null the same way.
 */
package app.dto2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike its nested classes, this wrapper does not implement Serializable, so Java serialization
 * applies to the Schedule objects and not to the whole response.
 */
public final class ScheduleList {
    @SerializedName("responseTime")
    public Long responseTime;
    @SerializedName("schedules")
    public List<Schedule> schedules;

    public final static class Schedule implements Serializable {
        @SerializedName("sid")
        public final String sid;
        @SerializedName("cid")
        public final String cid;
        @SerializedName("title")
        public final String title;
        @SerializedName("startTime")
        public final Long startTime;
        @SerializedName("endTime")
        public final Long endTime;
        @SerializedName("category")
        public final Integer category;
        @SerializedName("comment")
        public String comment;
        @SerializedName("rid")
        public String rid;
        @SerializedName("closed")
        public final Boolean closed;
        @SerializedName("canceled")
        public final Boolean canceled;
        @SerializedName("updatedAt")
        public final Long updatedAt;
        @SerializedName("modifiedAt")
        public final Long modifiedAt;
        @SerializedName("deletedAt")
        public final Long deletedAt;
        @SerializedName("censoredAt")
        public final Long censoredAt;
        @SerializedName("titleCensoredAt")
        public final Long titleCensoredAt;
        @SerializedName("commentCensoredAt")
        public final Long commentCensoredAt;
        @SerializedName("scheduleDeletedAt")
        public final Long scheduleDeletedAt;
        @SerializedName("character")
        public final Participant character;
        @SerializedName("joinStatus")
        public final AnswerCounts joinStatus;
        @SerializedName("repetition")
        public Boolean repetition;
        @SerializedName("lastViewed")
        public Long lastViewed;
        @SerializedName("pushStatus")
        public Boolean pushStatus;
        /**
         * Not set by the constructor, so within this class its value comes only from
         * deserialization; read it through getHiddenAt.
         */
        @SerializedName("hiddenAt")
        private Long hiddenAt;
        @SerializedName("archivedAt")
        private Long archivedAt;
        /** Kept on this device only; a fresh copy from the server takes them from the stored one. */
        @SerializedName("localState")
        public Integer localState;
        @SerializedName("localSetting")
        public Integer localSetting;

        /** When the user hid or archived the schedule; 0 when not. */
        public long getHiddenAt() {
            // Mapping null to 0 lets callers compare against a long without unboxing a null, which
            // would throw NullPointerException. As a result, 0 and a missing value look the same.
            return hiddenAt != null ? hiddenAt : 0L;
        }

        public long getArchivedAt() {
            return archivedAt != null ? archivedAt : 0L;
        }

        /**
         * Takes 21 values in field order. Ten of them are Long and five are String, so passing two
         * of the same type in swapped positions still compiles.
         */
        public Schedule(String sid, String cid, String title, Long startTime, Long endTime, Integer category, String comment, String rid, Boolean closed, Boolean canceled, Long updatedAt, Long modifiedAt, Long deletedAt, Long censoredAt, Long titleCensoredAt, Long commentCensoredAt, Long scheduleDeletedAt, Participant character, AnswerCounts joinStatus, Boolean repetition, Long lastViewed) {
            this.sid = sid;
            this.cid = cid;
            this.title = title;
            this.startTime = startTime;
            this.endTime = endTime;
            this.category = category;
            this.comment = comment;
            this.rid = rid;
            this.closed = closed;
            this.canceled = canceled;
            this.updatedAt = updatedAt;
            this.modifiedAt = modifiedAt;
            this.deletedAt = deletedAt;
            this.censoredAt = censoredAt;
            this.titleCensoredAt = titleCensoredAt;
            this.commentCensoredAt = commentCensoredAt;
            this.scheduleDeletedAt = scheduleDeletedAt;
            this.character = character;
            this.joinStatus = joinStatus;
            this.repetition = repetition;
            this.lastViewed = lastViewed;
        }
    }

    public static final class Participant implements Serializable {
        @SerializedName("role")
        public String role;
        /**
         * May be null; getType returns it unchanged, so callers that unbox it must check first.
         */
        @SerializedName("join")
        public Integer join;

        /** The participation (join) value as the schedule list reads it: 1 for a joined member. */
        public Integer getType() {
            return join;
        }
    }

    public final static class AnswerCounts implements Serializable {
        @SerializedName("unanswered")
        public Integer unanswered;
        @SerializedName("yes")
        public Integer yes;
        @SerializedName("no")
        public Integer no;
        @SerializedName("declined")
        public Integer declined;

        // Sum of all answer counts, treating missing ones as zero.
        public final int total() {
            int unansweredCount = this.unanswered != null ? this.unanswered : 0;
            int yesCount = this.yes != null ? this.yes : 0;
            int noCount = this.no != null ? this.no : 0;
            return unansweredCount + yesCount + noCount + (this.declined != null ? this.declined : 0);
        }
    }
}

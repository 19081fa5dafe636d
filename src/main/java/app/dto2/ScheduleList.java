package app.dto2;

import da.b_2;

import java.io.Serializable;
import java.util.List;

public final class ScheduleList {
    @b_2("responseTime")
    public Long responseTime;
    @b_2("schedules")
    public List<Schedule> schedules;

    /**
     * Most fields are final and set only by the constructor. Comment, rid, repetition, lastViewed
     * and pushStatus can be changed afterwards.
     */
    public final static class Schedule implements Serializable {
        @b_2("sid")
        public final String sid;
        @b_2("cid")
        public final String cid;
        @b_2("title")
        public final String title;
        @b_2("startTime")
        public final Long startTime;
        @b_2("endTime")
        public final Long endTime;
        @b_2("category")
        public final Integer category;
        @b_2("comment")
        public String comment;
        @b_2("rid")
        public String rid;
        @b_2("closed")
        public final Boolean closed;
        @b_2("canceled")
        public final Boolean canceled;
        @b_2("updatedAt")
        public final Long updatedAt;
        @b_2("modifiedAt")
        public final Long modifiedAt;
        /**
         * These timestamps are boxed and may be null.
         */
        @b_2("deletedAt")
        public final Long deletedAt;
        @b_2("censoredAt")
        public final Long censoredAt;
        @b_2("titleCensoredAt")
        public final Long titleCensoredAt;
        @b_2("commentCensoredAt")
        public final Long commentCensoredAt;
        @b_2("scheduleDeletedAt")
        public final Long scheduleDeletedAt;
        @b_2("character")
        public final Participant character;
        @b_2("joinStatus")
        public final AnswerCounts joinStatus;
        @b_2("repetition")
        public Boolean repetition;
        @b_2("lastViewed")
        public Long lastViewed;
        @b_2("pushStatus")
        public Boolean pushStatus;

        /**
         * pushStatus is not a constructor parameter and stays null until assigned.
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

    /**
     * Both fields are boxed and are null when absent.
     */
    public static final class Participant implements Serializable {
        @b_2("role")
        public String role;
        @b_2("join")
        public Integer join;
    }

    /**
     * Answer counts, each of which may be null.
     */
    public final static class AnswerCounts implements Serializable {
        @b_2("unanswered")
        public Integer unanswered;
        @b_2("yes")
        public Integer yes;
        @b_2("no")
        public Integer no;
        @b_2("declined")
        public Integer declined;

        // Sum of all answer counts, treating missing ones as zero.
        public final int total() {
            int unansweredCount = this.unanswered != null ? this.unanswered : 0;
            int yesCount = this.yes != null ? this.yes : 0;
            int noCount = this.no != null ? this.no : 0;
            // With unanswered 1, yes 3, no null and declined 2, the total is 6. The sum is a plain
            // int, so very large counts would wrap around.
            return unansweredCount + yesCount + noCount + (this.declined != null ? this.declined : 0);
        }
    }
}

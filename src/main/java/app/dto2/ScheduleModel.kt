package app.dto2

import java.io.Serializable

/**
 * One schedule as the server returns it. schedule is null when the server has none; members are
 * the answers an answer request returns.
 */
class ScheduleModel(val schedule: Schedule?, val members: List<MemberAnswer>? = null) : Serializable {

    /** A member's answer to one occurrence, as the answer request returns them. */
    data class MemberAnswer(
        val memberId: String,
        val reply: ScheduleAnswer
    ) : Serializable

    /**
     * A schedule. cid is the host; scheduleId is the occurrence shown, repeatId the series it
     * belongs to.
     */
    data class Schedule(
        val sid: String,
        val rid: String?,
        var scheduleId: String?,
        val repeatId: String?,
        val cid: String,
        val title: String,
        val comment: String?,
        val category: Int?,
        var startTime: Long,
        var endTime: Long,
        var closed: Boolean,
        var canceled: Boolean,
        val pushStatus: Boolean,
        val characters: List<Member>,
        val repeat: Repeat
    ) : Serializable {
        val members: List<Member> get() = characters
        val memo: String? get() = comment
        val id: String get() = scheduleId ?: sid
        /** The series this occurrence belongs to, and its repeat, as the drawer listeners read them. */
        val parentSid: String? get() = repeatId
        val detail: Repeat get() = repeat
        val container: Repeat get() = repeat
        val model: Repeat get() = repeat
        /** The chat room the schedule is shared to, if any. */
        val sharedRoomId: String? get() = rid
        val shareFlag: Boolean get() = !rid.isNullOrEmpty()
        /** The members as the repeat list counts them. */
        val members2: List<Member> get() = characters
        /** The series this occurrence belongs to (its first occurrence). */
        val ownerId: String? get() = repeatId
    }

    /**
     * The rule of a repeated schedule and its occurrences.
     */
    data class Repeat(
        val rule: RecurrenceRule,
        val schedules: List<ScheduleMember>
    ) : Serializable {
        /** The occurrences as the repeat list reads them. */
        val members: List<ScheduleMember> get() = schedules
        /** The first occurrence of the series. */
        val ownerId: String? get() = schedules.firstOrNull()?.scheduleId
        val repeat: RecurrenceRule get() = rule
    }

    /**
     * One occurrence of a schedule, with the current character's answer for it.
     */
    data class ScheduleMember(
        val scheduleId: String,
        val startTime: Long,
        val endTime: Long?,
        val closed: Boolean,
        val canceled: Boolean,
        var answer: ScheduleAnswer?
    ) : Serializable {
        val sid: String get() = scheduleId
        val id: String get() = scheduleId
        /** A canceled occurrence is left out of repeat-wide changes. */
        val excluded: Boolean get() = canceled

        /** A closed occurrence takes no new answer; a canceled one none either. */
        val isLocked: Boolean get() = closed
        val isDisabled: Boolean get() = canceled
        val joinInfo: ScheduleAnswer get() = answer ?: ScheduleAnswer("", 0, null)

        /** The occurrence has ended (or started, when it has no end). */
        val expired: Boolean get() = (endTime ?: startTime) < System.currentTimeMillis()
    }

    /**
     * How a schedule repeats: loop occurrences, of type 0 or 1 (daily), 2 (weekly, on the given
     * weekdays: positions in DateTimeUtil.DAYS_OF_WEEK) or 3 (monthly), in the given time zone.
     * monthlyType says how a monthly rule picks its day: 1 the same day, 2 the same weekday of the
     * same week, 3 the last day, 4 the same weekday of the last week.
     */
    class RecurrenceRule(
        var loop: Int,
        var type: Int,
        weekdays: List<Int>,
        var monthlyType: Int?,
        var timezone: String
    ) : Serializable {
        var weekdays: MutableList<Int> = weekdays.toMutableList()

        constructor(other: RecurrenceRule) : this(
            other.loop, other.type, other.weekdays, other.monthlyType, other.timezone
        )

        /** The monthly type as the monthly radio group sets it. */
        var value: Int?
            get() = monthlyType
            set(value) { monthlyType = value }

        /** The repeat type as the repeat screen's OK button reads it: 0 becomes daily (1). */
        var startDay: Int
            get() = type
            set(value) { type = value }
    }

    /**
     * The repeat settings being edited: time zone id, occurrences and rule.
     */
    data class RepeatInfo(
        val timezoneId: String,
        var schedules: List<ScheduleMember>,
        val rule: RecurrenceRule
    ) : Serializable {
        val type: Int get() = rule.type
        val recurrenceRule: RecurrenceRule get() = rule
        /** The occurrences sent with an answer, each with its message: the answer goes with each occurrence the request sends. */
        var entries: List<RepeatEntry> = emptyList()
            set(value) { field = value; value.firstOrNull()?.let { e -> schedules.forEach { it.answer = e.answer } } }
    }

    /**
     * An answer: the job taken, status (1 yes, 2 no, 0 or 3 not answered) and a comment; message
     * is the text sent with it.
     */
    data class ScheduleAnswer(
        val jobCode: String,
        var status: Int?,
        val comment: String?
    ) : Serializable {
        var message: String? = null
        /** The status under the name the answer screen compares. */
        val attendance: Int? get() = status
        /** The status as the attendance rows' radio buttons show it. */
        val join: Int get() = status ?: 0
        /** The job code under the name the job matcher compares. */
        val value: String get() = jobCode
        /** The job code, which the detail screen's footer matches against the job labels. */
        val role: String get() = jobCode
    }

    /**
     * A member of a schedule and the comment of their answer.
     */
    data class Member(
        val cid: String,
        val comment: String?,
        /** The member's answer: 0 or 3 unanswered, 1 yes, 2 or 4 no. */
        val answer: Int? = null
    ) : Serializable {
        val id: String get() = cid
    }

    /**
     * One occurrence sent with an answer: the message, its times and the answer.
     */
    data class RepeatEntry(
        val message: String,
        val startTime: Long,
        val endTime: Long?,
        val answer: ScheduleAnswer
    ) : Serializable

    /**
     * Where a new schedule is shared: a tell or party (type, name, settings, member count) or a
     * private group member (id).
     */
    data class ReminderSetting(
        val type: String?,
        val name: String?,
        val settings: String?,
        val count: Int?,
        val id: String?
    ) : Serializable {
        constructor(type: String, name: String?, settings: String?, count: Int?) : this(type, name, settings, count, null)
        constructor(id: String) : this(null, null, null, null, id)
    }

    /**
     * A schedule's detail: its id and its occurrences.
     */
    data class Detail(
        val id: String?,
        val entries: List<Schedule>?
    ) : Serializable
}

package app.message

import android.os.Parcel
import android.os.Parcelable
import app.dto2.ScheduleModel

/**
 * What the schedule settings screen opens with ("INTENT_DATA"): a new schedule (all defaults) or
 * the schedule being edited, the occurrences and rule carried with it, and preset participants.
 */
class ScheduleData() : Parcelable {
    var isEdit = false
    /** Only one occurrence of a repeated series is edited. */
    var isRepeatEdit = false
    /** The schedule or series id the edit targets. */
    var targetId: String? = null
    var schedule: ScheduleModel.Schedule? = null
    var repeatSchedules: MutableList<ScheduleModel.ScheduleMember> = ArrayList()
    var rule: ScheduleModel.RecurrenceRule? = null
    var timezoneId: String? = null
    var rid: String? = null
    var participantIds: List<String> = emptyList()

    var isIndependent: Boolean
        get() = isRepeatEdit
        set(value) { isRepeatEdit = value }
    val repeatRule: ScheduleModel.RecurrenceRule? get() = rule
    val sid: String? get() = targetId

    private constructor(source: Parcel) : this() {
        val loader = javaClass.classLoader
        isEdit = source.readValue(loader) as Boolean
        isRepeatEdit = source.readValue(loader) as Boolean
        targetId = source.readValue(loader) as String?
        schedule = source.readValue(loader) as ScheduleModel.Schedule?
        repeatSchedules = source.readValue(loader) as MutableList<ScheduleModel.ScheduleMember>
        rule = source.readValue(loader) as ScheduleModel.RecurrenceRule?
        timezoneId = source.readValue(loader) as String?
        rid = source.readValue(loader) as String?
        participantIds = source.readValue(loader) as List<String>
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(isEdit)
        dest.writeValue(isRepeatEdit)
        dest.writeValue(targetId)
        dest.writeValue(schedule)
        dest.writeValue(repeatSchedules)
        dest.writeValue(rule)
        dest.writeValue(timezoneId)
        dest.writeValue(rid)
        dest.writeValue(participantIds)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScheduleData> {
            override fun createFromParcel(source: Parcel) = ScheduleData(source)
            override fun newArray(size: Int) = arrayOfNulls<ScheduleData>(size)
        }
    }
}

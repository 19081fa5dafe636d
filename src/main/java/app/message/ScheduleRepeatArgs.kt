/*
 * Carries the repeat settings screen's arguments across a Parcel. writeToParcel writes the eight
 * fields with writeValue in a fixed order. The private Parcel constructor, reached through
 * CREATOR, reads them back in the same order and casts each one. The two sequences must change
 * together: a field moved in only one of them is read into the wrong property, or fails its cast.
 */
package app.message

import android.os.Parcel
import android.os.Parcelable
import app.dto2.ScheduleModel
import java.util.Date

/**
 * What the repeat settings screen opens with ("INTENT_DATA"): the start and end of the first
 * occurrence, the repeat as edited so far and, when editing, the occurrences and rule as stored.
 */
class ScheduleRepeatArgs() : Parcelable {
    var isEdit = false
    var repeatType = 0
    /** The occurrence the edit started from. */
    var parentSid: String = ""
    var repeatSchedules: List<ScheduleModel.ScheduleMember> = emptyList()
    var originalRule: ScheduleModel.RecurrenceRule? = null
    var startDate: Date? = null
    var endDate: Date? = null
    var repeatInfo: ScheduleModel.RepeatInfo? = null

    /**
     * The same object as repeatInfo, read-only, under another name.
     */
    val repeatSchedule: ScheduleModel.RepeatInfo? get() = repeatInfo

    private constructor(source: Parcel) : this() {
        // The loader readValue uses to resolve the classes of the values it rebuilds.
        val loader = javaClass.classLoader
        isEdit = source.readValue(loader) as Boolean
        // writeValue boxed the Int, so it comes back as an Integer and is unboxed here.
        repeatType = source.readValue(loader) as Int
        // parentSid is never null, since its type forbids it, so the non-null cast holds for
        // anything this class wrote.
        parentSid = source.readValue(loader) as String
        repeatSchedules = source.readValue(loader) as List<ScheduleModel.ScheduleMember>
        originalRule = source.readValue(loader) as ScheduleModel.RecurrenceRule?
        startDate = source.readValue(loader) as Date?
        endDate = source.readValue(loader) as Date?
        repeatInfo = source.readValue(loader) as ScheduleModel.RepeatInfo?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(isEdit)
        dest.writeValue(repeatType)
        dest.writeValue(parentSid)
        dest.writeValue(repeatSchedules)
        dest.writeValue(originalRule)
        dest.writeValue(startDate)
        dest.writeValue(endDate)
        dest.writeValue(repeatInfo)
    }

    /**
     * Zero: the contents hold no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScheduleRepeatArgs> {
            override fun createFromParcel(source: Parcel) = ScheduleRepeatArgs(source)
            override fun newArray(size: Int) = arrayOfNulls<ScheduleRepeatArgs>(size)
        }
    }
}

package app.message

import android.os.Parcel
import android.os.Parcelable
import app.chatlog.GroupInfo
import app.dto2.ScheduleModel
import java.util.Date

/**
 * What the schedule answer screens open with and send back ("INTENT_DATA", "RESULT_DATA"): the
 * schedule shown, the current answer, the repeat, the invited members and how the screen was
 * reached. The screens read some fields under other names; those are the properties at the end.
 */
class ScheduleIntentData() : Parcelable {
    var scheduleId: String? = null
    var ownerId: String? = null
    var repeatId: String? = null
    var title: String? = null
    var memo: String? = null
    var category: Int = 0
    var startDate: Date = Date()
    var endDate: Date? = null
    var answer: ScheduleModel.ScheduleAnswer? = null
    var repeatInfo: ScheduleModel.RepeatInfo? = null
    var invitedMembers: MutableList<String>? = null
    var groupInfo: GroupInfo? = null
    var isChangedToShare = false
    var isTimeChanged = false
    var isIndependent = false
    var isRequestOpen: Boolean? = null
    var allowEdit: Boolean? = null
    var fromGroupFlag: Boolean? = null
    /** Opened from the group answer screen. */
    var fromGroupResponse = false
    /** The schedule is shared to a chat room, and which. */
    var shareFlag = false
    var sharedRoomId: String? = null

    /**
     * The answer screen's name for the series the detail screen opens it with: an existing
     * schedule is answered alone; a new or edited one (no series given) is saved whole.
     */
    var message: String?
        get() = ownerId
        set(value) { ownerId = value }
    /** The detail screen hands on the schedule's repeat; the group answer screen reads it as repeatInfo. */
    var repeat: ScheduleModel.Repeat?
        get() = repeatInfo?.let { ScheduleModel.Repeat(it.rule, it.schedules) }
        set(value) { repeatInfo = value?.let { ScheduleModel.RepeatInfo(it.rule.timezone, it.schedules, it.rule) } }
    var id: String?
        get() = scheduleId
        set(value) { scheduleId = value }
    var name: String?
        get() = title
        set(value) { title = value }
    var scheduleName: String?
        get() = title
        set(value) { title = value }
    var detail: String?
        get() = memo
        set(value) { memo = value }
    var description: String?
        get() = memo
        set(value) { memo = value }
    var startTime: Date
        get() = startDate
        set(value) { startDate = value }
    var endTime: Date?
        get() = endDate
        set(value) { endDate = value }
    var membership: ScheduleModel.ScheduleAnswer?
        get() = answer
        set(value) { answer = value }
    var originalResponse: ScheduleModel.ScheduleAnswer?
        get() = answer
        set(value) { answer = value }
    var group: GroupInfo?
        get() = groupInfo
        set(value) { groupInfo = value }
    val fromGroupResponseActivity: Boolean get() = fromGroupResponse

    private constructor(source: Parcel) : this() {
        val loader = javaClass.classLoader
        scheduleId = source.readValue(loader) as String?
        ownerId = source.readValue(loader) as String?
        repeatId = source.readValue(loader) as String?
        title = source.readValue(loader) as String?
        memo = source.readValue(loader) as String?
        category = source.readValue(loader) as Int
        startDate = source.readValue(loader) as Date
        endDate = source.readValue(loader) as Date?
        answer = source.readValue(loader) as ScheduleModel.ScheduleAnswer?
        repeatInfo = source.readValue(loader) as ScheduleModel.RepeatInfo?
        invitedMembers = source.readValue(loader) as MutableList<String>?
        groupInfo = source.readValue(loader) as GroupInfo?
        isChangedToShare = source.readValue(loader) as Boolean
        isTimeChanged = source.readValue(loader) as Boolean
        isIndependent = source.readValue(loader) as Boolean
        isRequestOpen = source.readValue(loader) as Boolean?
        allowEdit = source.readValue(loader) as Boolean?
        fromGroupFlag = source.readValue(loader) as Boolean?
        fromGroupResponse = source.readValue(loader) as Boolean
        shareFlag = source.readValue(loader) as Boolean
        sharedRoomId = source.readValue(loader) as String?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(scheduleId)
        dest.writeValue(ownerId)
        dest.writeValue(repeatId)
        dest.writeValue(title)
        dest.writeValue(memo)
        dest.writeValue(category)
        dest.writeValue(startDate)
        dest.writeValue(endDate)
        dest.writeValue(answer)
        dest.writeValue(repeatInfo)
        dest.writeValue(invitedMembers)
        dest.writeValue(groupInfo)
        dest.writeValue(isChangedToShare)
        dest.writeValue(isTimeChanged)
        dest.writeValue(isIndependent)
        dest.writeValue(isRequestOpen)
        dest.writeValue(allowEdit)
        dest.writeValue(fromGroupFlag)
        dest.writeValue(fromGroupResponse)
        dest.writeValue(shareFlag)
        dest.writeValue(sharedRoomId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScheduleIntentData> {
            override fun createFromParcel(source: Parcel) = ScheduleIntentData(source)
            override fun newArray(size: Int) = arrayOfNulls<ScheduleIntentData>(size)
        }
    }
}

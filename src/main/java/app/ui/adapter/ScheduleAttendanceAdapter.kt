/*
 * Binds schedule members to attendance rows. Each row shows a start date, a three-way
 * yes/no/unanswered radio group, a job icon, a comment and a next or status icon.
 * onCreateViewHolder inflates a row into an AttendanceViewHolder. onBindViewHolder fully resets
 * and refills that recycled row from one ScheduleModel.ScheduleMember. Canceled or closed members
 * get a status label, alternate click handlers and a dimmed radio group. AttendanceListener needs
 * only three methods; its default methods route every other event name into those three.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.UtilityHelpers
import androidx.recyclerview.widget.RecyclerView
import app.common.data.SightRepository
import app.dto2.ScheduleModel
import app.key.ClassJobEntry
import app.menu.ClickDispatcher
import app.ui.TypefaceCache
import app.ui.handlers.ClickHandler
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.util.CollectionUtil

/**
 * The superclass starts from a list built from the context, and init then replaces its contents
 * with the given members through setItems.
 */
class ScheduleAttendanceAdapter(
    val context: Context,
    items: List<ScheduleModel.ScheduleMember>,
    val listener: AttendanceListener
) : ItemListAdapter(UtilityHelpers.createEmptyList(context, "mContext")) {

    init {
        setItems(items)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A row holder of any other type is left unbound.
        val item = items[position] as ScheduleModel.ScheduleMember
        val h = holder as? AttendanceViewHolder ?: return
        h.startTimeText.text = ResourceHelper.ResourceLookup.resolveWithDates(context, "format_schedule_start_date", null, listOf(item.startTime))
        // The tags mirror getButtonId: yes is 1, no is 2 and unanswered is 0.
        h.yesButton.tag = 1
        h.noButton.tag = 2
        h.unansweredButton.tag = 0
        val typeface = TypefaceCache.loadTypeface(context, context.getString(R.string.font_app))
        h.yesButton.typeface = typeface
        h.noButton.typeface = typeface
        h.unansweredButton.typeface = typeface
        // Detaching the listener first keeps clearCheck on a recycled row from reaching the
        // previous listener. The new listener is attached before the answer is checked, so that
        // check does reach it.
        h.attendanceGroup.setOnCheckedChangeListener(null)
        h.attendanceGroup.clearCheck()
        h.attendanceGroup.setOnCheckedChangeListener(ReviewCompleteListener(this, item, h))
        // A member with no answer is left with no button checked. Status 0 or 3 checks unanswered,
        // 1 checks yes, 2 checks no, and any other status asks for id 0.
        item.answer?.let { h.attendanceGroup.check(h.getButtonId(it.status)) }
        val tabList: Iterable<ClassJobEntry> = SightRepository.scheduleJobs
        val currentQ = item.answer
        // Takes the first job whose label equals the answer's jobCode. With no answer or a null
        // jobCode nothing matches, and resource 0 leaves the image empty.
        val tab = CollectionUtil.findFirst(tabList) { t ->
            currentQ != null && currentQ.jobCode != null && t.label == currentQ.jobCode
        } as ClassJobEntry?
        h.jobImage.setImageResource(tab?.let { ResourceHelper.ResourceLookup.getAttrId(context, it.image) } ?: 0)
        // The placeholder text covers three cases: no answer, a null comment or an empty comment.
        if (currentQ == null || currentQ.comment.isNullOrEmpty()) {
            h.commentText.text = ResourceHelper.ResourceLookup.resolveString(context, "s014_comment_empty", null)
        } else {
            h.commentText.text = currentQ.comment
        }
        // Both flags are nullable, and only an explicit true counts.
        val isDisabled = item.canceled == true
        val isLocked = item.closed == true
        // Every bind first restores the defaults: next arrow, hidden status view, full alpha and
        // no button click listeners. A recycled row that was canceled would otherwise keep its
        // alert icon and handlers.
        val nextIcon = h.nextIcon
        nextIcon.setText(R.string.ICON_app_action_next)
        nextIcon.setBackground(null)
        // The next icon dispatches code 29 together with this member.
        nextIcon.setOnClickListener(ClickDispatcher(29, this, item))
        h.statusView.visibility = View.GONE
        h.attendanceGroup.alpha = 1.0f
        h.yesButton.setOnClickListener(null)
        h.noButton.setOnClickListener(null)
        h.unansweredButton.setOnClickListener(null)
        if (isDisabled) {
            nextIcon.setText(R.string.ICON_app_symbol_alert_triangle)
            nextIcon.setBackground(null)
            nextIcon.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, "ScheduleStatusIconCancelColor"))
            nextIcon.setTextSize(12.0f)
            h.statusView.visibility = View.VISIBLE
            h.statusText.text = ResourceHelper.ResourceLookup.resolveString(context, "schedule_repeat_group_date_cancel", null)
        }
        // When a member is both canceled and closed, this block runs second, so the lock icon and
        // the close text win.
        if (isLocked) {
            nextIcon.setText(R.string.ICON_app_symbol_lock)
            nextIcon.setBackground(null)
            nextIcon.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, "ScheduleStatusIconCloseColor"))
            nextIcon.setTextSize(12.0f)
            h.statusView.visibility = View.VISIBLE
            h.statusText.text = ResourceHelper.ResourceLookup.resolveString(context, "schedule_repeat_group_date_close", null)
        }
        // Canceled or closed: swap the answer handlers and dim the radio group
        if (isDisabled || isLocked) {
            // None of these replacement handlers receives the member. The next icon gets
            // ActionClickListener code 0, yes gets ClickHandler code 11, and no and unanswered
            // share ActionClickListener code 1.
            nextIcon.setOnClickListener(ActionClickListener(this, 0))
            h.yesButton.setOnClickListener(ClickHandler(this, 11))
            h.noButton.setOnClickListener(ActionClickListener(this, 1))
            h.unansweredButton.setOnClickListener(ActionClickListener(this, 1))
            h.attendanceGroup.alpha = 0.3f
        }
        // The whole-row click handler is given the holder, not the adapter, with code 12.
        h.itemView.setOnClickListener(ClickHandler(h, 12))
    }

    /**
     * Inflating against the parent without attaching lets the row take the RecyclerView's layout
     * params while RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return AttendanceViewHolder(LayoutInflater.from(context).inflate(R.layout.row_schedule_attendance_list, parent, false))
    }

    class AttendanceViewHolder(view: View) : RecyclerView.ViewHolder(view), RowListener {
        /**
         * The views are looked up once per holder and then reused on every rebind.
         */
        val startTimeText: TextView = view.findViewById(R.id.txt_start_time)
        val statusView: View = view.findViewById(R.id.view_schedule_status)
        val statusText: TextView = view.findViewById(R.id.txt_schedule_status)
        val attendanceGroup: RadioGroup = view.findViewById(R.id.group_radio_attendance)
        val yesButton: RadioButton = view.findViewById(R.id.btn_radio_status_yes)
        val noButton: RadioButton = view.findViewById(R.id.btn_radio_status_no)
        val unansweredButton: RadioButton = view.findViewById(R.id.btn_radio_status_unanswered)
        val jobImage: ImageView = view.findViewById(R.id.img_job)
        val nextIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_next)
        val commentText: TextView = view.findViewById(R.id.txt_comment)

        /**
         * Status 0 and status 3 both map to the unanswered button; for example, status 2 gives
         * noButton.id and 7 gives 0.
         */
        fun getButtonId(type: Int): Int {
            return when (type) {
                0, 3 -> unansweredButton.id
                1 -> yesButton.id
                2 -> noButton.id
                else -> 0
            }
        }

        /** An answer without a status selects the unanswered button. */
        fun getButtonId(type: Int?): Int = getButtonId(type ?: 0)

        /**
         * Satisfies RowListener by sending the join value through the same status-to-button
         * mapping.
         */
        override fun radioIdFor(join: Int): Int = getButtonId(join)
    }

    /** A row's radio buttons: the id of the button that shows a join value. */
    interface RowListener {
        fun radioIdFor(join: Int): Int
    }

    interface AttendanceListener {
        /** The screen's own names for the three row events below. */
        fun onStartTimeSelected(member: ScheduleModel.ScheduleMember)
        fun onCloseReaction()
        fun setAttendanceStatus(member: ScheduleModel.ScheduleMember, status: Int)

        /**
         * Each alias chains down to an abstract method. For example, onAttendanceChanged goes to
         * onStatusChanged and then to setAttendanceStatus, and onScheduleClicked goes to
         * onItemClick and then to onStartTimeSelected.
         */
        fun onItemClick(item: ScheduleModel.ScheduleMember) = onStartTimeSelected(item)
        fun onScheduleClicked(item: ScheduleModel.ScheduleMember) = onItemClick(item)
        fun onRefresh() = onCloseReaction()
        fun onStatusChanged(item: ScheduleModel.ScheduleMember, type: Int) = setAttendanceStatus(item, type)
        fun onAttendanceChanged(item: ScheduleModel.ScheduleMember, join: Int) = onStatusChanged(item, join)
    }
}

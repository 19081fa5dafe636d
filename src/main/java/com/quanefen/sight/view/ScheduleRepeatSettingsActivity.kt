/*
 * Runs a screen for editing how a schedule repeats: the repeat count, a daily, weekly or monthly
 * cycle, the weekday set and the monthly pattern. Its inputs come from a ScheduleRepeatArgs
 * parcelable stored under "INTENT_DATA". onCreate copies those arguments and works out
 * startTimeMillis, timeZone and calendar before filling any view, because the labels, the locked
 * weekday and the monthly options all depend on the start date in that zone. The rule inside
 * repeatSchedule is shared mutable state that is read back by updateRepeatTypeSelection and
 * updateGuideText. The listeners built from this activity and a numeric code can reach that rule
 * and both methods through public members. In edit mode, updateGuideText regenerates the
 * occurrences, diffs them against the existing ones and chooses the guide text and alert icon.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import animation.RepeatUtil

import app.chatlog.FavoriteListDiff
import app.common.data.SightRepository
import app.dto2.ScheduleModel.RecurrenceRule
import app.dto2.ScheduleModel.RepeatInfo
import app.dto2.ScheduleModel.ScheduleMember
import app.quanefen.listener.EventDispatcher
import app.menu.ConfirmDialog
import app.message.ScheduleRepeatArgs
import app.ui.adapter.RepeatScheduleAdapter
import app.ui.handlers.RepeatDailyClickListener
import app.ui.handlers.ScheduleRadioListener
import app.ui.handlers.ScheduleRepeatClickListener
import app.ui.handlers.ScheduleRepeatItemSelectedListener
import app.ui.handlers.ScheduleRepeatSettingsClickListener

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.WeekDaysToggle
import com.quanefen.sight.common.util.DateTimeUtil
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.TimeZone
import androidx.recyclerview.widget.LinearLayoutManager

class ScheduleRepeatSettingsActivity : BaseDrawerActivity() {

    /**
     * Set in onCreate to Calendar.DAY_OF_WEEK minus 1 for the start date, so Sunday (1) becomes 0
     * and Saturday (7) becomes 6.
     */
    var selectedWeekday = DEFAULT_VALUE
    /**
     * In edit mode this is the start time of the member whose sid equals parentSid; otherwise it
     * is startDate's time. updateGuideText compares it with startDate to detect a moved start.
     */
    var startTimeMillis: Long = DEFAULT_VALUE.toLong()

    var repeatSchedule: RepeatInfo? = null
    /**
     * Upper bound of the repeat-count spinner entries; a value of 0 leaves the spinner with no
     * items.
     */
    var maxRepeatCount = 0
    var timeZone: TimeZone? = null
    /**
     * Holds the start date in timeZone once onCreate has set it; both the weekday and the
     * week-of-month checks read from it.
     */
    var calendar: Calendar? = null


    //region Views

    var repeatCountLayout: RelativeLayout? = null
    var repeatCountSpinner: Spinner? = null
    var repeatCycleLayout: LinearLayout? = null
    var dailyRadio: RadioButton? = null
    var weeklyRadio: RadioButton? = null
    var monthlyRadio: RadioButton? = null
    var weeklyToggles: WeekDaysToggle? = null

    var monthlyRadioGroup: RadioGroup? = null
    var dayOfMonthRadio: RadioButton? = null
    var lastDayOfMonthRadio: RadioButton? = null
    var weekOfMonthRadio: RadioButton? = null
    var lastWeekdayOfMonthRadio: RadioButton? = null

    var repeatScheduleLayout: RelativeLayout? = null
    var guideText: TextView? = null
    var scheduleList: RecyclerView? = null
    var changedAlertIcon: QUANEFENAppIcon? = null
    var unchangedAlertIcon: QUANEFENAppIcon? = null
    var resetButton: Button? = null

    var repeatAdapter: RepeatScheduleAdapter? = null

    var footer: Footer? = null

    var scheduleRepository: ConfirmDialog? = null

    //endregion

    //region Variables

    var isEdit = false
    /**
     * Baseline rule for change detection. Its weekdays are sorted in onCreate so they can be
     * compared against the sorted updated weekdays.
     */
    var originalRule: RecurrenceRule? = null
    var startDate: Date? = null
    var endDate: Date? = null

    /**
     * Rebuilt on each edit-mode updateGuideText call. Its entries pair an oldItem with a newItem
     * and feed both the list adapter and the add/remove check.
     */
    val repeatDiffer = FavoriteListDiff()
    var parentSid: String = ""
    /**
     * Existing occurrences of the series; they are passed on as fresh ArrayList copies, never as
     * this list itself.
     */
    var repeatSchedules: List<ScheduleMember> = emptyList()

    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The value read here sets how many repeat counts the spinner offers.
        maxRepeatCount = SightRepository.getCategoryId("SCHEDULE_REPEAT_MAX")

        // If the extra is absent, every field keeps its default. A non-edit launch needs startDate
        // in the args, because the else branch below dereferences it with !!.
        intent.getParcelableExtra<ScheduleRepeatArgs>("INTENT_DATA")?.let {
            isEdit = it.isEdit
            parentSid = it.parentSid
            repeatSchedules = it.repeatSchedules
            originalRule = it.originalRule

            startDate = it.startDate
            endDate = it.endDate
            repeatSchedule = it.repeatSchedule
        }

        // Sorting in place makes the later weekday comparison ignore order: [3, 1] and [1, 3] both
        // become [1, 3].
        this.originalRule?.let {
            it.weekdays.also { days ->
                if (days.isNotEmpty()) {
                    days.sort()
                }
            }
        }

        // When several members share parentSid, the last match wins. If none matches,
        // startTimeMillis stays DEFAULT_VALUE.
        if (isEdit && repeatSchedules.isNotEmpty()) {
            for (schedule in repeatSchedules) {
                if (schedule.sid == parentSid) {
                    startTimeMillis = schedule.startTime
                }
            }
        } else {
            startTimeMillis = startDate!!.time
        }

        // java.util.TimeZone returns GMT for an id it does not recognise.
        timeZone = TimeZone.getTimeZone(repeatSchedule?.rule?.timezone)

        setContentView(R.layout.activity_schedule_repeat_settings)

        repeatCountLayout = findViewById(R.id.view_repeat_count)

        repeatCycleLayout = findViewById(R.id.view_repeat_cycle)

        dailyRadio = findViewById(R.id.btn_radio_repeat_daily)

        weeklyRadio = findViewById(R.id.btn_radio_repeat_weekly)
        weeklyToggles = findViewById(R.id.view_repeat_weekly_toggles)

        monthlyRadio = findViewById(R.id.btn_radio_repeat_monthly)
        monthlyRadioGroup = findViewById(R.id.group_radio_repeat_monthly)
        dayOfMonthRadio = findViewById(R.id.btn_radio_repeat_day_month)
        lastDayOfMonthRadio = findViewById(R.id.btn_radio_repeat_last_day_month)
        weekOfMonthRadio = findViewById(R.id.btn_radio_repeat_week_month)
        lastWeekdayOfMonthRadio = findViewById(R.id.btn_radio_repeat_last_weekday_month)

        repeatScheduleLayout = findViewById(R.id.view_repeat_schedules)
        repeatScheduleLayout?.visibility = View.VISIBLE

        guideText = findViewById(R.id.txt_repeat_guide)
        scheduleList = findViewById(R.id.view_repeat_schedule_list)
        changedAlertIcon = findViewById(R.id.icon_alert_changed)
        unchangedAlertIcon = findViewById(R.id.icon_alert_unchanged)

        footer = findViewById(R.id.footer)
        footer?.setButtonLabel(R.string.common_button_done)
        footer?.setButtonBackground(R.drawable.ripple_button_primary_20dp)
        footer?.setButtonOnClickListener(ScheduleRepeatClickListener(this, 0))

        //region開始
        val startTimeText = findViewById<TextView>(R.id.txt_start_time)

        // Start Schedule
        val startCal = Calendar.getInstance()
        // The year is read before the start date is applied, so thisYear is the current year in
        // the zone and scheduleYear is the start's year. Their equality picks which start-time
        // format key is used.
        this.calendar = startCal
        timeZone?.let { calendar?.timeZone = it }

        val thisYear = calendar?.get(Calendar.YEAR)
        startDate?.let { calendar?.timeInMillis = it.time }
        val scheduleYear: Int? = calendar?.get(Calendar.YEAR)

        startTimeText?.let {
            it.text = ResourceHelper.ResourceLookup.resolveWithDatesZone(this,
                if (scheduleYear == thisYear) "format_schedule_start_time" else "format_schedule_start_time_not_this_year",
                null,
                listOf(startDate?.time),
                timeZone)
        }

        findViewById<TextView>(R.id.txt_time_zone)?.let {
            val tz: TimeZone? = timeZone
            it.text = if (tz != null) {
                // The DST flag is taken at the start date, so a summer start shows the daylight
                // short name and a winter start shows the standard one.
                tz.getDisplayName(tz.inDaylightTime(startDate), TimeZone.SHORT)
            } else null
        }

        findViewById<TextView>(R.id.txt_guide)?.let {
            val tz: TimeZone? = timeZone
            val dateName = if (tz != null) {
                tz.getDisplayName(tz.inDaylightTime(startDate), TimeZone.LONG, com.quanefen.sight.common.util.SettingUtil.getAppLocale())
            } else null
            it.text = ResourceHelper.ResourceLookup.resolveString(this,
                "s025_guide",
                java.util.Collections.singletonList(dateName))
        }

        //endregion

        repeatCountSpinner = findViewById(R.id.spinner_repeat_count)

        // Spinner position p stands for a count of p + 1. For example, position 0 means one
        // occurrence, which RepeatCountItem labels with the "none" key.
        val repeatCounts = ArrayList<RepeatCountItem>()
        for (i in 1..maxRepeatCount) {
            repeatCounts.add(RepeatCountItem(i))
        }

        val adapter = ArrayAdapter(this,
            R.layout.spinner_list_item,
            repeatCounts)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        repeatCountSpinner?.adapter = adapter

        // A loop of 5 selects position 4. A null loop, or one of 0 or less, selects position 0.
        val loopCount = repeatSchedule?.rule?.loop
        repeatCountSpinner?.setSelection(if (loopCount != null && loopCount > DEFAULT_VALUE)
            loopCount - 1
        else
            DEFAULT_VALUE
        )
        repeatCountSpinner?.onItemSelectedListener = ScheduleRepeatItemSelectedListener(this)

        repeatCountLayout?.setOnClickListener(ScheduleRepeatSettingsClickListener(this, 3))

        val loop = repeatSchedule?.rule?.loop
        // The cycle choices appear only when the rule repeats more than once, e.g. they are shown
        // for loop 2 and hidden for loop 1.
        repeatCycleLayout?.visibility = if (loop != null && loop > 1) View.VISIBLE else View.GONE

        val dailyButton = findViewById<RelativeLayout>(R.id.view_repeat_daily)
        dailyButton?.setOnClickListener(ScheduleRepeatSettingsClickListener(this, 0))
        dailyRadio?.setOnClickListener(RepeatDailyClickListener(this, DEFAULT_VALUE))

        val weeklyButton = findViewById<RelativeLayout>(R.id.view_repeat_weekly)
        weeklyButton?.setOnClickListener(ScheduleRepeatClickListener(this, 1))
        weeklyRadio?.setOnClickListener(ScheduleRepeatSettingsClickListener(this, 1))

        // calendar already holds the start date in timeZone, so a Wednesday start gives
        // DAY_OF_WEEK 4 and a selectedWeekday of 3.
        selectedWeekday = calendar!!.get(Calendar.DAY_OF_WEEK) - 1
        val weekdays = repeatSchedule?.rule
        // An empty or null weekday list is filled with the start's weekday, so a weekly rule
        // always has at least one day.
        if (weekdays != null) {
            val selected = weekdays.weekdays
            if (selected == null || selected.isEmpty()) {
                weekdays.weekdays = arrayListOf(selectedWeekday)
            }
        }

        // The toggle for the start's weekday is disabled and dimmed so it cannot be unchecked.
        weeklyToggles?.let {
            if (selectedWeekday <= it.dayContainer.childCount) {
                val toggle: View = it.getDayButton(selectedWeekday)
                toggle.isEnabled = false
                toggle.alpha = 0.3f
            }
        }

        weeklyToggles?.setOnCheckChangedListener(EventDispatcher(this, 17))
        weeklyToggles?.setChecked(repeatSchedule?.rule?.weekdays)

        val monthlyButton = findViewById<RelativeLayout>(R.id.view_repeat_monthly)
        monthlyButton?.setOnClickListener(ScheduleRepeatClickListener(this, 2))
        monthlyRadio?.setOnClickListener(ScheduleRepeatSettingsClickListener(this, 2))

        val tz: TimeZone? = timeZone
        val today: Date? = startDate
        if (today != null) {
            RepeatUtil.getRepeatDateText(this, today.time, 1, tz)
        }

        // Each monthly radio's label comes from RepeatUtil using the start date and modes 1 to 4.
        // A null startDate leaves the text null.
        dayOfMonthRadio?.text = startDate?.let { RepeatUtil.getRepeatDateText(this, it.time, 1, tz) }
        // Tags 1 to 4 match the monthly type values stored in rule.monthlyType and read back in
        // updateRepeatTypeSelection.
        dayOfMonthRadio?.tag = 1

        weekOfMonthRadio?.text = startDate?.let { RepeatUtil.getRepeatDateText(this, it.time, 2, tz) }
        weekOfMonthRadio?.tag = 2

        lastDayOfMonthRadio?.text = startDate?.let { RepeatUtil.getRepeatDateText(this, it.time, 3, tz) }
        lastDayOfMonthRadio?.tag = 3

        // Shown only when DateTimeUtil.isSameMonthAsNextDay returns true for the start. A null
        // startDate hides it, because null == true is false.
        lastDayOfMonthRadio?.visibility = if (startDate?.let { DateTimeUtil.isSameMonthAsNextDay(it.time, tz) } == true) View.VISIBLE else View.GONE

        lastWeekdayOfMonthRadio?.text = startDate?.let { RepeatUtil.getRepeatDateText(this, it.time, 4, tz) }
        lastWeekdayOfMonthRadio?.tag = 4

        // Same rule as the last-day option, using DateTimeUtil.isSameMonthAfterWeek.
        lastWeekdayOfMonthRadio?.visibility = if (startDate?.let { DateTimeUtil.isSameMonthAfterWeek(it.time, tz) } == true) View.VISIBLE else View.GONE

        // A value of 5 means the start is the fifth such weekday of its month (day 29 to 31). Not
        // every month has a fifth one, so the nth-week option is hidden.
        if (calendar!!.get(Calendar.DAY_OF_WEEK_IN_MONTH) == 5) {
            weekOfMonthRadio?.visibility = View.GONE
        }

        monthlyRadioGroup?.setOnCheckedChangeListener(ScheduleRadioListener(this, 1))

        // Brings the radios and the sections they reveal into line with the loaded rule before the
        // list is set up.
        updateRepeatTypeSelection()

        scheduleList?.also {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
        }

        // The adapter is created only when a time zone exists; otherwise the list gets a null
        // adapter. parentSid is passed only when editing.
        repeatAdapter = tz?.let { RepeatScheduleAdapter(this, if (isEdit) parentSid else "", it) }
        scheduleList?.adapter = repeatAdapter

        // This overrides the VISIBLE set earlier, so the occurrence area starts hidden for new
        // schedules.
        repeatScheduleLayout?.visibility = if (isEdit) View.VISIBLE else View.GONE

        resetButton = findViewById(R.id.btn_reset_setting)
        resetButton?.visibility = View.GONE
        resetButton?.setOnClickListener(ScheduleRepeatClickListener(this, 3))

        // The first call also regenerates repeatSchedule.schedules from the loaded rule.
        updateGuideText()

        setTitleRes(R.string.s025_title)
    }

    /**
     * ArrayAdapter shows toString() for each item. A count of 1 or less uses the "none" string;
     * any other count is formatted into the num string, e.g. 3 gives the text with "3".
     */
    inner class RepeatCountItem(i: Int) {
        val text: String = if (i <= 1) {
            ResourceHelper.ResourceLookup.resolveString(this@ScheduleRepeatSettingsActivity, "select_schedule_repeat_count_none", null)
        } else {
            ResourceHelper.ResourceLookup.resolveString(this@ScheduleRepeatSettingsActivity,
                "select_schedule_repeat_count_num",
                Collections.singletonList(i.toString()))
        }

        override fun toString(): String {
            return text
        }
    }

    /**
     * Returns with nothing changed if any of the three cycle radios or the rule type is null.
     * Types 0 and 1 select daily, 2 selects weekly and 3 selects monthly; any other type leaves
     * every view as it was.
     */
    fun updateRepeatTypeSelection() {

        val dailyRadioButton: RadioButton? = dailyRadio
        if (dailyRadioButton != null) {
            val weeklyRadioButton: RadioButton? = weeklyRadio
            if (weeklyRadioButton != null) {
                val monthlyRadioButton: RadioButton? = monthlyRadio
                if (monthlyRadioButton != null) {
                    val repeatType = repeatSchedule?.rule?.type ?: return

                    if (repeatType == 0 || repeatType == 1) {
                        // 日おき
                        dailyRadioButton.isChecked = true
                        weeklyRadioButton.isChecked = false
                        monthlyRadioButton.isChecked = false
                        weeklyToggles?.visibility = View.GONE
                        monthlyRadioGroup?.visibility = View.GONE

                    } else if (repeatType == 2) {
                        // 週おき
                        dailyRadioButton.isChecked = false
                        weeklyRadioButton.isChecked = true
                        monthlyRadioButton.isChecked = false
                        monthlyRadioGroup?.visibility = View.GONE
                        weeklyToggles?.visibility = View.VISIBLE

                    } else if (repeatType == 3) {
                        // 月おき
                        dailyRadioButton.isChecked = false
                        weeklyRadioButton.isChecked = false
                        monthlyRadioButton.isChecked = true
                        weeklyToggles?.visibility = View.GONE
                        monthlyRadioGroup?.visibility = View.VISIBLE

                        // A missing monthly type is written back into the rule as 1, so the
                        // day-of-month option becomes the stored choice as well as the checked
                        // one.
                        if (repeatSchedule?.rule?.monthlyType == null) {
                            repeatSchedule?.rule?.monthlyType = 1
                        }

                        val monthlyType: Int? = repeatSchedule?.rule?.monthlyType
                        // Type 0 is treated the same as 1. Calling RadioGroup.check can fire the
                        // group's ScheduleRadioListener when the checked id changes.
                        if (monthlyType == 0 || monthlyType == 1) {
                            dayOfMonthRadio?.let {
                                monthlyRadioGroup?.check(it.id)
                            }
                        } else if (monthlyType == 2) {
                            weekOfMonthRadio?.let {
                                monthlyRadioGroup?.check(it.id)
                            }

                        } else if (monthlyType == 3) {
                            lastDayOfMonthRadio?.let {
                                monthlyRadioGroup?.check(it.id)
                            }

                        } else if (monthlyType == 4) {
                            lastWeekdayOfMonthRadio?.let {
                                monthlyRadioGroup?.check(it.id)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Always reveals the occurrence area and shows exactly one of the two alert icons.
     */
    fun showChangeAlert(showAlert: Boolean) {
        repeatScheduleLayout?.visibility = View.VISIBLE
        changedAlertIcon?.visibility = if (showAlert) View.VISIBLE else View.GONE
        unchangedAlertIcon?.visibility = if (showAlert) View.GONE else View.VISIBLE
    }

    /**
     * Regenerates the preview occurrences, then in edit mode decides the guide text in this order:
     * a rule change with a count change, a rule change alone, a count change alone, and finally a
     * moved start date. Each branch returns after setting text and icon.
     */
    fun updateGuideText() {
        val startDate: Date? = this.startDate
        val endDate: Date? = this.endDate

        val openedRepeat = repeatSchedule
        val updatedRule = openedRepeat?.rule

        if (startDate != null && endDate != null && openedRepeat != null && updatedRule != null) {
            // This runs only when start, end, repeatSchedule and rule are all present; otherwise
            // the previous schedules are kept.
            this.repeatSchedule?.schedules = RepeatUtil.buildRepeatSchedules(ArrayList<ScheduleMember>(repeatSchedules),
                startDate.time,
                endDate.time,
                updatedRule)
        }

        // For a new schedule only the regeneration above applies; the guide text and icons are
        // left untouched.
        if (!isEdit) {
            // 新規作成は繰り返しスケジュールのアラートエリアを非表示
            return
        }

        // 元の繰り返し情報を取得
        repeatDiffer.rebuild(ArrayList<ScheduleMember>(repeatSchedules), this.repeatSchedule?.schedules)
        repeatAdapter?.submitList(repeatDiffer.entries)

        val originalRule: RecurrenceRule? = this.originalRule
        val originalLoop: Int? = originalRule?.loop
        val updatedLoop: Int? = updatedRule?.loop

        // Despite its name, this is true only when the rule types differ and the loops are not
        // both 1. For example, daily to weekly with loops 1 and 3 gives true.
        val isLoopChanged: Boolean = if (originalLoop == 1 && updatedLoop == 1) {
            false
        } else {
            originalRule?.type != updatedRule?.type
        }

        // 繰り返しルール変更
        val isRuleChanged: Boolean = when {
            originalLoop == 1 && updatedLoop == 1 -> false
            isLoopChanged -> true
            updatedRule?.type == 2 -> {
                updatedRule.weekdays.also { it.sort() }
                updatedRule.weekdays != originalRule?.weekdays
            }
            repeatSchedule!!.rule.type == 3 -> updatedRule?.monthlyType != originalRule?.monthlyType
            else -> false
        }

        if (isRuleChanged) {
            // When the rule changed and the count rose (say from 3 to 5) or fell, a count-specific
            // rule-change text is used and the alert is shown.
            if (updatedRule?.loop != null && originalRule?.loop != null && updatedRule.loop > originalRule.loop) {
                guideText?.text = ResourceHelper.ResourceLookup.resolveString(this, "s025_guide_repeat_rule_change_count_increase", null)
                showChangeAlert(true)
                return
            } else if (updatedRule?.loop != null && originalRule?.loop != null && updatedRule.loop < originalRule.loop) { // 繰り返し回数を元より少なくする
                guideText?.text = ResourceHelper.ResourceLookup.resolveString(this, "s025_guide_repeat_rule_change_count_reduce", null)
                showChangeAlert(true)
                return
            }

            // スケジュールが追加・削除されている場合
            val isAddSchedule = repeatDiffer.entries.any {
                !(it.oldItem != null && it.newItem != null && it.oldItem?.startTime == it.newItem?.startTime)
            }

            // A rule change that yields the same occurrences at the same times shows the "equal"
            // text with the unchanged icon.
            if (isAddSchedule) {
                guideText?.text = ResourceHelper.ResourceLookup.resolveString(this, "s025_guide_repeat_rule_change", null)
                showChangeAlert(true)
            } else {
                guideText?.text = ResourceHelper.ResourceLookup.resolveString(this, "s025_guide_repeat_rule_change_equal", null)
                showChangeAlert(false)
            }
            return
        }

        // The rule is unchanged here, so only the repeat count is compared.
        val newCount = repeatSchedule?.rule?.loop
        val originCount = originalRule?.loop

        if (newCount != null && originCount != null && newCount > originCount) {
            guideText?.text = ResourceHelper.ResourceLookup.resolveString(this, "s025_guide_repeat_count_increase", null)
            showChangeAlert(true)
            return
        } else if (newCount != null && originCount != null && newCount < originCount) {
            // 繰り返し回数を元より少なくする
            guideText?.text = ResourceHelper.ResourceLookup.resolveString(this, "s025_guide_repeat_count_reduce", null)
            showChangeAlert(true)
            return
        }

        // With neither the rule nor the count changed, the area is hidden entirely if the start is
        // the same as the parent's; otherwise the date-change guide is shown with the alert.
        if (startTimeMillis == startDate?.time) {
            repeatScheduleLayout?.visibility = View.GONE
        } else {
            guideText?.text = ResourceHelper.ResourceLookup.resolveString(this, "s025_guide_repeat_date_change", null)
            showChangeAlert(true)
        }
    }

    companion object {
        /**
         * Used as the initial weekday, the initial start time, the fallback spinner position, the
         * threshold for a valid loop, and the argument for the daily radio listener.
         */
        const val DEFAULT_VALUE = 0
    }
}

/*
 * Backs the screen for creating or editing one alarm and keeps two copies of it in the view model:
 * `birthClock`, the baseline as loaded or as built with defaults, and `clock`, the working copy
 * that the UI handlers change. `onCreate` fills both copies, then fills every widget from the
 * baseline and attaches the click, toggle and spinner listeners. `updateRepeatButtons` and
 * `updateTimeDisplay` redraw parts of the form and are called again as the user changes options.
 * When the screen closes, the two copies are compared field by field, and a discard confirmation
 * appears only if they differ.
 */
package com.quanefen.sight.view

import app.ui.adapter.AlarmCategoryAdapter
import app.alarm.AlarmScheduler
import app.alarm.AlarmTimeFormat
import app.alarm.isScheduled
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.compat3.CallbackDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.BuildConfig
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.db.SightDatabaseProvider
import app.ui.binding.ActivityAlarmSettingBinding
import app.menu.ConfirmDialog
import app.dto.EorzeaAlarmDto
import app.ui.TypefaceCache
import app.ui.handlers.AlarmSettingClickListener
import app.ui.handlers.CheckedChangeHandler
import app.ui.handlers.EorzeaAlarmSettingClickListener
import app.ui.handlers.EorzeaAlarmOptionClickListener
import app.ui.handlers.ToggleListener
import app.model.AlarmCategory
import app.common.data.SightRepository
import util001.framework.init.SharedConstants
import app.blocklist.HomeClockViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class EorzeaAlarmSettingActivity : BaseDrawerActivity(),
    AlarmCategoryAdapter.CategorySelectionListener {
    /**
     * `finishWithoutConfirm` calls the private `superFinishWithAnimation`, which reaches the
     * base-class close directly and so skips the comparison in the overridden
     * `finishWithAnimation`.
     */
    companion object {
        // Closes the screen without the unsaved-changes check.
        @JvmStatic
        fun finishWithoutConfirm(activity: EorzeaAlarmSettingActivity) {
            activity.superFinishWithAnimation()
        }
    }

    /**
     * Holds the binding from inflation in `onCreate` until `onDestroy` clears it; every
     * `binding!!` access in this class throws if it runs outside that window.
     */
    var binding: ActivityAlarmSettingBinding? = null
    val viewModel: HomeClockViewModel by viewModels()

    /**
     * Starts empty and is filled from `SightRepository` in `onCreate`; it is used only to find the
     * category matching the loaded alarm.
     */
    var categories: List<AlarmCategory> = listOf()

    var categoryAdapter: AlarmCategoryAdapter? = null

    /**
     * Keeps the default -1 when the intent has no `ALARM_ID` extra; `onCreate` treats any value
     * `<= 0` as a new alarm.
     */
    var alarmId: Int = -1

    /**
     * Runs when a category is picked from the list: it shows that category's icon and label,
     * collapses the list again and stores the category id in `viewModel.minute`.
     */
    override fun showCategory(category: AlarmCategory) {
        binding!!.categoryIcon.setImageResource(
            ResourceHelper.ResourceLookup.getAttrId(
                this,
                category.iconAttr
            )
        )
        binding!!.categoryIcon.visibility = View.VISIBLE
        binding!!.categoryText.text =
            ResourceHelper.ResourceLookup.resolveString(this, category.labelKey, null)
        binding!!.categoryList.visibility = View.GONE
        viewModel.minute = category.id
    }

    /**
     * With no baseline (`birthClock` is null) the screen closes at once; the working copy is
     * checked only after that.
     */
    override fun finishWithAnimation() {
        val birthClock: EorzeaAlarmDto = viewModel.birthClock ?: run {
            super.finishWithAnimation()
            return
        }
        val clock: EorzeaAlarmDto? = viewModel.clock
        // Only these nine fields count as edits; the id and aid are not compared. A null working
        // copy counts as changed and leads to the dialog.
        if (clock != null
            && birthClock.baseTime == clock.baseTime
            && birthClock.repeat == clock.repeat
            && birthClock.hours == clock.hours
            && birthClock.mins == clock.mins
            && birthClock.description == clock.description
            && birthClock.sound == clock.sound
            && birthClock.minutesBefore == clock.minutesBefore
            && birthClock.category == clock.category
            && birthClock.active == clock.active
        ) {
            super.finishWithAnimation()
            return
        }
        val dialogMessage = SightRepository.instance.findMenuEntry(SharedConstants.COMMON_EDIT_DISCARD_CONFIRM)
        val confirmDialog =
            ConfirmDialog(this, dialogMessage, null)
        // The dialog's buttons are handled by the shared listener class, built with index 2.
        confirmDialog.listener = EorzeaAlarmSettingClickListener(
            this,
            2
        )
        confirmDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base class may already have finished the activity during `super.onCreate`, so setup
        // stops before any views are inflated.
        if (isFinishing) {
            return
        }
        val inflate: ActivityAlarmSettingBinding =
            ActivityAlarmSettingBinding.inflate(layoutInflater)
        binding = inflate
        setContentView(inflate.root)
        binding!!.executePendingBindings()
        binding!!.lifecycleOwner = this
        setTitleText(
            ResourceHelper.ResourceLookup.resolveString(
                this@EorzeaAlarmSettingActivity,
                "ea011_title",
                null,
            )
        )
        alarmId = intent.getIntExtra(SharedConstants.ALARM_ID, -1)
        // For a new alarm, `c` is the session key, or an empty string when the key is null.
        // `running` marks this path as true and the edit path as false.
        val alarmDto = if (alarmId <= 0) {
            val c: String = SightApplication.instance.sessionKey ?: ""
            AlarmScheduler()
            // New alarms default to the next full local hour
            val calendar = Calendar.getInstance()
            // `Calendar.add` rolls the day over as needed, so at 23:40 the hour becomes 0, and at
            // 14:35 it becomes 15.
            calendar.add(Calendar.HOUR_OF_DAY, 1)
            val d = calendar.get(Calendar.HOUR_OF_DAY)
            val id = TimeZone.getDefault().id
            viewModel.birthClock = EorzeaAlarmDto(
                c,
                "lt",
                d,
                "",
                "se00",
                id,
                true
            ).copy()
            viewModel.running = true
            viewModel.birthClock
        } else {
            // A stored alarm is loaded by id. Its `hours` is then replaced with `localHour`, so
            // both the baseline and the edit form show the local-hour value.
            viewModel.birthClock =
                SightDatabaseProvider.getInstance().getDatabase().alarmDao()
                    .findById(alarmId)
            val localHour = viewModel.birthClock!!.localHour
            viewModel.birthClock = viewModel.birthClock!!.copy(hours = localHour)
            viewModel.running = false
            viewModel.birthClock
        }
        // The working copy is a separate `copy()`, so edits to `clock` leave `birthClock`
        // unchanged for the discard check. This assignment must come before `updateRepeatButtons`,
        // which reads `clock!!`.
        viewModel.clock = alarmDto!!.copy()
        binding!!.activeSwitch.isChecked = alarmDto.active
        binding!!.activeSwitch.setOnCheckedChangeListener(CheckedChangeHandler(this@EorzeaAlarmSettingActivity, 0))
        // A network clock time of zero or less shows a warning. The message key depends on whether
        // the global base-time setting is "lt".
        val string: String = if (viewModel.sntpClock.currentTimeMillis() <= 0L) {
            if (SettingUtil.getEorzeaBaseTime() == "lt") "warning_alarm_sntp_error_st" else "warning_alarm_sntp_error"
        } else {
            ""
        }
        if (string != "") {
            binding!!.warningText.text =
                ResourceHelper.ResourceLookup.resolveString(
                    this@EorzeaAlarmSettingActivity,
                    string,
                    null,
                )
            binding!!.warningLayout.visibility = View.VISIBLE
        } else {
            binding!!.warningLayout.visibility = View.GONE
        }
        updateTimeDisplay(alarmDto.hours, alarmDto.mins)
        binding!!.timeButton.setOnClickListener(EorzeaAlarmOptionClickListener(this@EorzeaAlarmSettingActivity, 0))
        binding!!.etButton.setOnClickListener(AlarmSettingClickListener(this@EorzeaAlarmSettingActivity, 0))
        binding!!.ltButton.setOnClickListener(
            EorzeaAlarmSettingClickListener(
                this@EorzeaAlarmSettingActivity,
                0
            )
        )
        binding!!.stButton.setOnClickListener(
            EorzeaAlarmOptionClickListener(this@EorzeaAlarmSettingActivity, 1)
        )
        updateRepeatButtons(alarmDto.baseTime)
        // Builds 61 reminder choices, 0 through 60 minutes. Each one's position equals its
        // `count`.
        val arrayList = ArrayList<ReminderOption>()
        for (i in 0..60) {
            arrayList.add(
                ReminderOption(
                    i,
                    this@EorzeaAlarmSettingActivity
                )
            )
        }
        val arrayAdapter: ArrayAdapter<ReminderOption> =
            ArrayAdapter<ReminderOption>(
                this@EorzeaAlarmSettingActivity,
                R.layout.spinner_list_item,
                arrayList
            )
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding!!.minutesBeforeSpinner.setAdapter(arrayAdapter)
        val minutesBefore: Int = viewModel.clock!!.minutesBefore
        // A stored `minutesBefore` outside 0..60 finds no match, so the spinner falls back to the
        // first entry, 0.
        var i2 = arrayList.indexOfFirst { it.count == minutesBefore }
        if (i2 == -1) {
            i2 = 0
        }
        binding!!.minutesBeforeSpinner.setSelection(i2)
        binding!!.minutesBeforeSpinner.onItemSelectedListener =
            AlarmSettingItemListener(this@EorzeaAlarmSettingActivity, arrayList)
        binding!!.repeatSwitch.isChecked = alarmDto.repeat
        binding!!.repeatSwitch.setOnCheckedChangeListener(ToggleListener(this@EorzeaAlarmSettingActivity, 0))
        val description: String = alarmDto.description
        binding!!.nameEdit.setTypeface(
            TypefaceCache.loadTypeface(
                this@EorzeaAlarmSettingActivity,
                getString(R.string.font_axis)
            )
        )
        binding!!.nameEdit.setHint(R.string.alarm_setting_name)
        binding!!.nameEdit.setText(description)
        // The sound label key is built from the sound id, so the default "se00" resolves
        // "select_alarm_se00".
        binding!!.soundText.text = ResourceHelper.ResourceLookup.resolveString(
            this@EorzeaAlarmSettingActivity,
            "select_alarm_" + alarmDto.sound,
            null,
        )
        binding!!.soundButton.setOnClickListener(
            EorzeaAlarmSettingClickListener(
                this@EorzeaAlarmSettingActivity,
                1
            )
        )
        val id2: Int? = alarmDto.id
        val category: Int = alarmDto.category
        val ad: AlarmCategoryAdapter =
            AlarmCategoryAdapter(this@EorzeaAlarmSettingActivity, this@EorzeaAlarmSettingActivity)
        categoryAdapter = ad
        binding!!.categoryList.adapter = ad
        binding!!.categoryList.setExpanded(true)
        binding!!.categoryButton.setOnClickListener(EorzeaAlarmOptionClickListener(this@EorzeaAlarmSettingActivity, 3))
        // The placeholder icon and text are used when the alarm has no id, its id is -1, or its
        // category id matches no known category; otherwise the matching category is shown.
        categories = SightRepository.instance.alarmCategories
        val entry: AlarmCategory? = categories.firstOrNull({ it.id == category })
        if (id2 == null || id2 == -1 || entry == null) {
            binding!!.categoryIcon.setImageResource(
                ResourceHelper.ResourceLookup.getAttrId(
                    this@EorzeaAlarmSettingActivity,
                    SharedConstants.EORZEA_ALARM_CATEGORY_IMAGE_NONE
                )
            )
            binding!!.categoryText.text = ResourceHelper.ResourceLookup.resolveString(
                this@EorzeaAlarmSettingActivity,
                "alarm_setting_category",
                null,
            )
        } else {
            binding!!.categoryIcon.setImageResource(
                ResourceHelper.ResourceLookup.getAttrId(this@EorzeaAlarmSettingActivity, entry.iconAttr)
            )
            binding!!.categoryText.text = ResourceHelper.ResourceLookup.resolveString(
                this@EorzeaAlarmSettingActivity,
                entry.labelKey,
                null,
            )
        }
        binding!!.saveButton.setOnClickListener(EorzeaAlarmOptionClickListener(this@EorzeaAlarmSettingActivity, 2))
        // The delete button appears for any `alarmId` other than -1, and that includes ids loaded
        // from the database.
        if (alarmId != -1) {
            binding!!.deleteButton.visibility = View.VISIBLE
            binding!!.deleteButton.setOnClickListener(AlarmSettingClickListener(this@EorzeaAlarmSettingActivity, 1))
        }
        // Debug builds show the scheduling state of the alarm
        if (BuildConfig.BUILD_TYPE == "debug") {
            // Shows the aid and whether `AlarmScheduler` reports it as scheduled. When it is
            // scheduled, the text also shows the baseline's `nextAlarmTime` in MM/dd HH:mm:ss.SSS
            // format.
            val view = binding!!.debugText
            view.visibility = View.VISIBLE
            if (!AlarmScheduler().isScheduled(viewModel.clock!!.aid)) {
                view.text = "aid = " + viewModel.clock!!.aid +
                    " \u306e\u4e88\u7d04\u306f\u898b\u3064\u304b\u308a\u307e\u305b\u3093"
            } else {
                val nextTime: String = SimpleDateFormat("MM/dd HH:mm:ss.SSS", Locale.getDefault())
                    .format(Date(alarmDto.nextAlarmTime))
                view.text = "aid = " + viewModel.clock!!.aid +
                    " \u306f\u4e88\u7d04\u6e08\u3067\u3059 \n\u6b21\u56de\u901a\u77e5\u6642\u9593\uff1a" +
                    nextTime
            }
        }
        // Registers the result callback with the dispatcher, built with index 11.
        this@EorzeaAlarmSettingActivity.registerResultCallback(
            CallbackDispatcher(
                this@EorzeaAlarmSettingActivity,
                11
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding so the destroyed view tree is not kept alive by this activity.
        binding = null
    }

    /**
     * Forwards a tap on the surrounding view to the spinner so that its drop-down opens; the
     * `view` argument is not used.
     */
    fun onMinutesBeforeSpinnerClicked(view: View) {
        binding!!.minutesBeforeSpinner.performClick()
    }

    /**
     * Called with one of "et", "lt" or "st". Only the matching button gets the highlight drawable
     * and the accent text color; the other two get no background and the disabled color. Any other
     * value leaves all three unhighlighted.
     */
    fun updateRepeatButtons(selectedBaseTime: String) {
        val unselected: Drawable? = ContextCompat.getDrawable(
            this@EorzeaAlarmSettingActivity,
            R.drawable.radio_attendance_selected
        )
        binding!!.etButton.background =
            if (selectedBaseTime == "et") unselected else null
        binding!!.ltButton.background =
            if (selectedBaseTime == "lt") unselected else null
        binding!!.stButton.background =
            if (selectedBaseTime == "st") unselected else null
        binding!!.etButton.setTextColor(
            ResourceHelper.ResourceLookup.getColorValue(
                this@EorzeaAlarmSettingActivity,
                if (selectedBaseTime == "et") SharedConstants.THEME_ACCENT_COLOR else SharedConstants.COMMON_TXT_DISABLE_COLOR
            )
        )
        binding!!.ltButton.setTextColor(
            ResourceHelper.ResourceLookup.getColorValue(
                this@EorzeaAlarmSettingActivity,
                if (selectedBaseTime == "lt") SharedConstants.THEME_ACCENT_COLOR else SharedConstants.COMMON_TXT_DISABLE_COLOR
            )
        )
        binding!!.stButton.setTextColor(
            ResourceHelper.ResourceLookup.getColorValue(
                this@EorzeaAlarmSettingActivity,
                if (selectedBaseTime == "st") SharedConstants.THEME_ACCENT_COLOR else SharedConstants.COMMON_TXT_DISABLE_COLOR
            )
        )
        // "et" shows the daily repeat label; "lt", "st" and any other value show the hourly one.
        binding!!.repeatText.text = ResourceHelper.ResourceLookup.resolveString(
            this@EorzeaAlarmSettingActivity,
            if (selectedBaseTime == "et") "alarm_select_repeat_daily" else "alarm_select_repeat_hourly",
            null
        )
        // Writes the chosen base time into the working copy, redraws the time for it, and enables
        // the active switch only when `isDue` accepts that base time. During `onCreate` this
        // rewrites the same base time, so nothing differs from the baseline.
        viewModel.clock = viewModel.clock!!.copy(baseTime = selectedBaseTime)
        updateTimeDisplay(viewModel.clock!!.hours, viewModel.clock!!.mins)
        binding!!.activeSwitch.isEnabled = AlarmScheduler().isDue(viewModel.clock!!.baseTime)
    }

    /**
     * When `viewModel.isActive` is false, the time is formatted with a false flag. An AM/PM marker
     * is shown only if "time_format_24_hour" is off; that setting defaults to true. For example,
     * hours 15 in 12-hour mode gets the PM string, and hours 9 gets AM. When `isActive` is true,
     * the flag is passed as true and the marker is hidden.
     */
    fun updateTimeDisplay(hours: Int, minutes: Int) {
        if (!viewModel.isActive) {
            binding!!.timeText.text = AlarmTimeFormat.formatAlarmTime(hours, minutes, false)
            binding!!.amPmText.text =
                if (!SettingUtil.getBoolean2("time_format_24_hour", true)) {
                    if (hours >= 12) getString(R.string.common_time_pm) else getString(R.string.common_time_am)
                } else {
                    ""
                }
            binding!!.amPmText.setVisibility(
                if (!SettingUtil.getBoolean2(
                        "time_format_24_hour",
                        true
                    )
                ) View.VISIBLE else View.GONE
            )
        } else {
            binding!!.timeText.text =
                AlarmTimeFormat.formatAlarmTime(hours, minutes, viewModel.isActive)
            binding!!.amPmText.visibility = View.GONE
        }
    }

    /**
     * Gives the companion object access to the base-class `finishWithAnimation`, which the
     * override in this class would otherwise hide.
     */
    private fun superFinishWithAnimation() {
        super.finishWithAnimation()
    }

    /**
     * One spinner entry for a reminder of `count` minutes. The label is resolved once, at
     * construction, with the count as its only argument.
     */
    inner class ReminderOption(val count: Int, context: Context) {
        /**
         * Only a count of exactly 1 uses the singular key; 0 and 2 through 60 use the plural key.
         */
        val label: String = if (count != 1) {
            ResourceHelper.ResourceLookup.resolveString(
                context,
                "alarm_reminder_plural",
                listOf(count.toString())
            )
        } else {
            ResourceHelper.ResourceLookup.resolveString(
                context,
                "alarm_reminder_singular",
                listOf(count.toString())
            )
        }

        /**
         * `ArrayAdapter` shows each item's `toString()`, so the spinner rows display `label`.
         */
        override fun toString(): String = this.label
    }
}
